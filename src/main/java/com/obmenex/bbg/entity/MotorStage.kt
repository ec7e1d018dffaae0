/*
 * Holds one timed motor stage; getLevelInt truncates level times 100, so 0.456 gives 45.
 */
package com.obmenex.bbg.entity

data class MotorStage(
    val durationSec: Int,
    var level: Float,
    val date: String?,
){
    fun getLevelInt(): Int = (level * 100).toInt()
}
