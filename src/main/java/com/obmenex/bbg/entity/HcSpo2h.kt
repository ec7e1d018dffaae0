package com.obmenex.bbg.entity

/**
 * 血氧的一条小时记录（健康卡片数据），recordTime 为毫秒
 */
data class HcSpo2h (
    val recordTime: Long,
    val minValue: Double,
    val avgValue: Double,
    val maxValue: Double
)
