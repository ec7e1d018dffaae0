/*
 * Pairs of a name string and a number, one per data kind, kept as values rather than enum
 * constants.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 上报的数据类型：first 为服务端的 measureItemType，second 为同步日志里的类型码。
 */
object HwRequestMeasureDataType {
    val SPORT = "SPORT" to 1
    val HEART_RATE = "HEART_RATE" to 2
    val SPO2H = "SPO2H" to 3
    val SLEEP_STANDARD = "SLEEP_STANDARD" to 4
    val SPORT_SINGLE = "SPORT_SINGLE" to 5
    val STRESS = "STRESS" to 6
}
