package com.obmenex.bbg.device.hw.entity

/**
 * 待下发的医嘱计划。
 */
data class OrderPlan(
    val id: Long? = null,
    val medicalRecordVoList: List<OrderResult>? = null,
    val msgTitle: String? = null,
    val msgContent: String? = null,
)
