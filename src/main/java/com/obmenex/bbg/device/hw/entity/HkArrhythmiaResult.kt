/*
 * Mutable holder for one result, with all fields starting at zero.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 一条心律失常结果，recordTime 为毫秒。
 */
class HkArrhythmiaResult {
    var recordTime: Long = 0
    var measureType: Int = 0
    var measureResult: Int = 0
    var source: Int = 0
}
