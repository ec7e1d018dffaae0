/*
 * Wraps one page of BabyInfo records with its total, current-page and page-count numbers.
 */
package com.obmenex.bbg.entity

data class BabyInfoSum(
    val records: List<BabyInfo>?,
    val total: Int,
    val current: Int,
    val pages: Int
)
