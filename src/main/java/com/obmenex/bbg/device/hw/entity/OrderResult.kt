package com.obmenex.bbg.device.hw.entity

/**
 * 一条医嘱，时间为 "yyyy-MM-dd HH:mm:ss"。
 */
data class OrderResult(
    val id: Long = 0,
    val audioId: String? = null,
    val title: String? = null,
    val content: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val btShow: Boolean = false,
    val clickIntent: String? = null,
)
