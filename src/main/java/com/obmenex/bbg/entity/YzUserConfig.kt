package com.obmenex.bbg.entity

/**
 * 用户在平台上的手环设置：开关 1 开 0 关，门限为数值。
 */
data class YzUserConfig(
    val sleepSwitch: Int? = null,
    val bluetoothReminderSwitch: Int? = null,
    val turnLightSwitch: Int? = null,
    val sedentarySwitch: Int? = null,
    val spo2MeasureSwitch: Int? = null,
    val stressMeasureSwitch: Int? = null,
    val hwHealthSwitch: Int? = null,
    val spo2Switch: Int? = null,
    val spo2Min: Int? = null,
    val restHeartMeasureMode: Int? = null,
    val restHeartSwitch: Int? = null,
    val restHeartMax: Int? = null,
    val restHeartMin: Int? = null,
)
