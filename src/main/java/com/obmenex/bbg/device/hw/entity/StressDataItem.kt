package com.obmenex.bbg.device.hw.entity

/**
 * 一次压力结果，end_time 为秒。
 */
data class StressDataItem(val end_time: Long = 0, val score: Double = 0.0)
