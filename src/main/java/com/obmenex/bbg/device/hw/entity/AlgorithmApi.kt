/*
 * Plain mutable holder for one upload, with every field nullable and null by default.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 心律失常（type 1）与睡眠呼吸暂停（type 2）的上报体。
 */
class AlgorithmApi {
    var type: Int? = null
    var measureDataList: List<Any>? = null
    var uid: String? = null
    var deviceUuid: String? = null
    var deviceModelDuid: String? = null
}
