/*
 * Coordinate pair in which latitude may be null but longitude never is.
 */
package com.obmenex.bbg.entity

data class Point(
    val latitude: Double?,
    val longitude: Double
)
