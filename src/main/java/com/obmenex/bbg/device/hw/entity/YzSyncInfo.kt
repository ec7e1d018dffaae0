package com.obmenex.bbg.device.hw.entity

/**
 * 各类数据上一次同步的时间（毫秒）。
 */
data class YzSyncInfo(
    val minSyncTime: Long = 0,
    val stepSyncTime: Long = 0,
    val restHeartSyncTime: Long = 0,
    val heartSyncTime: Long = 0,
    val spo2SyncTime: Long = 0,
    val stressSyncTime: Long = 0,
    val sleepSyncTime: Long = 0,
    val sportSingleTime: Long = 0,
    val arrhythmiaSyncTime: Long = 0,
    val osaSyncTime: Long = 0,
)
