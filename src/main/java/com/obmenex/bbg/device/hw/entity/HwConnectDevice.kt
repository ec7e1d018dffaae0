package com.obmenex.bbg.device.hw.entity

/**
 * 穿戴服务设备列表中的一项。deviceConnectState：1 连接中，2 已连接。
 */
data class HwConnectDevice(
    val deviceSn: String = "",
    val deviceName: String? = null,
    val deviceMac: String = "",
    val softVersion: String? = null,
    val deviceConnectState: Int = 0,
)
