package com.obmenex.bbg.entity

/**
 * 上报的一条测量数据：measureTime 为毫秒，endTime 为毫秒（Double）；整段记录放在 measureData（JSON）中。
 */
data class MeasureData(
    val type: Int,
    val measureTime: Long,
    val rawNum: Double? = null,
    val rawNum1: Double? = null,
    val rawNum2: Double? = null,
    val endTime: Double? = null,
    val measureData: String? = null,
)
