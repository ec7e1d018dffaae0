/*
 * Carries motor status fields parsed from a reply frame; exeStatus 1 or 3 counts as running.
 */
package com.obmenex.bbg.entity

// 电机状态信息
data class MotorStatus(
    val exeStatus: Int,
    val speed: Int,
    val totalMinute: Int,
    val totalSecond: Int,
    val reMinute: Int,
    val reSecond: Int) {

    // 电动机是否在工作.
    fun isRunning(): Boolean {
        return exeStatus == 1 || exeStatus == 3
    }
}
