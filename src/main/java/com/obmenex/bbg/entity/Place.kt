/*
 * Value holder for a named place with optional distance and type, all nullable.
 */
package com.obmenex.bbg.entity

data class Place(
    val distance: Distance?,
    val name: String?,
    val type: String?
)
