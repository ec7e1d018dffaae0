/*
 * Mutable page of AreaCode records with paging counters; records may be null rather than empty, so
 * callers must check it.
 */
package com.obmenex.bbg.entity

data class AreaCodePage(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: MutableList<AreaCode>?,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
