/*
 * One timed record of minimum, average and maximum values; all four fields are required.
 */
package com.obmenex.bbg.entity

data class HcHr (
    val recordTime: Long,
    val minValue: Double,
    val avgValue: Double,
    val maxValue: Double
)
