package com.obmenex.bbg.entity

/**
 * A place's distance: the value in the given unit.
 */
data class Distance(
    val value: Double?,
    val unit: String?
)
