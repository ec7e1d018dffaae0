package com.obmenex.bbg.device.hw.entity

/**
 * 待下发的医嘱计划。
 */
data class OrderResult2(
    val id: Long? = null,
    val medicalRecordVoList: List<OrderResult>? = null,
    val msgTitle: String? = null,
    val msgContent: String? = null,
)
