/*
 * Value holder combining an optional point with accuracy, source and timestamp, each nullable.
 */
package com.obmenex.bbg.entity

data class Position(
    val accuracy: Double?,
    val point: Point?,
    val source: String?,
    val timestamp: Long?
)
