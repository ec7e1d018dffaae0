/*
 * Mutable holder for one sleep upload. The nap fields sit beside the main-sleep ones, and every
 * field starts at zero or an empty string.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 上报的一段睡眠。时长为秒，时间为毫秒；type 0 主睡眠，1 零星小睡。
 */
class HwStandardSleep {
    var lightSleepTime: Int = 0
    var remSleepTime: Int = 0
    var deepSleepTime: Int = 0
    var wakeTime: Int = 0
    var sleepDown: Long = 0
    var sleepUp: Long = 0
    var sleepLine: String = ""
    var sleepDate: String = ""
    var type: Int = 0
    var breathingQualityScore: Int = 0
    var lightSleepTimeScore: Int = 0
    var sleepScore: Int = 0
    var totalSleepTime: Int = 0
    var napTime: Int = 0
    var napSleepDown: Long = 0
    var napSleepUp: Long = 0
}
