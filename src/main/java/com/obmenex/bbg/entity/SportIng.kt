/*
 * Value holder linking babyId and trainingPlanId with an optional mac string.
 */
package com.obmenex.bbg.entity

data class SportIng(
    val babyId: Long, val mac: String?, val trainingPlanId: Long
)
