/*
 * Immutable record of one measurement: a Long time, an Int type and an Int result.
 */
package com.obmenex.bbg.entity

data class AlgorithmSdk(val measure_time: Long, val measure_type: Int, val measure_result: Int) {
}
