package com.obmenex.bbg.entity

/**
 * 设备序列号对应的型号信息。
 */
data class DeviceModelInfo(
    val deviceAlias: String? = null,
    val deviceModelDuid: String? = null,
)
