/*
 * Value holder for a risk level, a measure_ahi reading and a generation time.
 */
package com.obmenex.bbg.entity

data class RiskSdk(
    val risk_level: Int, val measure_ahi: Double, val generate_time: Long
)
