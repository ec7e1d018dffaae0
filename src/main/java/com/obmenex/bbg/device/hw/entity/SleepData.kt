/*
 * Query result made of a top-level code and three optional parallel lists matched by startTime:
 * codes, daily summaries and minute-by-minute status strings. Every field has a default, so each
 * class can also be built without arguments.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 科学睡眠查询结果。三个数组按 startTime 对应：errCode 0 为主睡眠，100 为零星小睡。
 */
data class SleepData(
    val errCode: Int = 0,
    val errCodeArr: List<ErrCode>? = null,
    val statusInDayArr: List<DayStatus>? = null,
    val statusInMinuteArr: List<MinuteStatus>? = null,
) {
    data class ErrCode(val startTime: Long = 0, val errCode: Int = 0)

    /** 入睡、醒来时间为毫秒 */
    data class DayStatus(
        val startTime: Long = 0,
        val fallAsleepTime: Long = 0,
        val wakeUpTime: Long = 0,
        val sleepScoreOrign: Int = 0,
        val deepSleepPartCnt: Int = 0,
        val sleepScore: Int = 0,
    )

    /** status 每分钟一位：1 浅睡 2 REM 3 深睡 4 清醒；endTime 为毫秒 */
    data class MinuteStatus(val startTime: Long = 0, val endTime: Long = 0, val status: String = "")
}
