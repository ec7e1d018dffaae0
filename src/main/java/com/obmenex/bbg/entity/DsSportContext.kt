/*
 * Immutable sport-session state for a baby and a device; every field has a default, so a blank
 * instance needs no arguments.
 */
package com.obmenex.bbg.entity

data class DsSportContext(
    val babyId: Long = 0,
    val deviceMac: String = "",
    val psd: PlatformSupportDevice? = null,
    val lastTrainPlanId: Long = 0,
    val sportPlan: SportPlan? = null,
    val startFlag: Boolean = false,
    val deviceTotalSecond: Int = 0,
    val deviceRemainSecond: Int = 0,
    val deviceReceive: MotorReceive? = null,
    val uploadResult : SportLevel? =null
)
