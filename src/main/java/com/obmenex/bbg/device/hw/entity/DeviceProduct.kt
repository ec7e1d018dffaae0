/*
 * Enum whose single constant carries the product string "HUAWEI".
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 平台设备的 product 字段。
 */
enum class DeviceProduct(val product: String) {
    HUAWEI("HUAWEI"),
}
