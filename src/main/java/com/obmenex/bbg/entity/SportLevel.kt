/*
 * Value holder for a level record with count, duration, end time, level and plan pid.
 */
package com.obmenex.bbg.entity

data class SportLevel(
    val babyId: Long, val digitCount: Int, val duration: Int, val endTime: Long, val level: Int, val trainingPlanPid: Long
)
