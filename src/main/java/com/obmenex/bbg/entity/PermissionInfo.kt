/*
 * Value holder pairing a mutable permission list with title, subtitle and integer status.
 */
package com.obmenex.bbg.entity

data class PermissionInfo(
    val permissions: MutableList<String>, val title: String, val subtitle: String, val status: Int
)
