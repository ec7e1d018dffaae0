/*
 * Immutable agreement record: every text field may be null, while type and version are non-null
 * Ints.
 */
package com.obmenex.bbg.entity

data class Agreement(
    val channelName: String?,
    val content: String?,
    val createTime: String?,
    val language: String?,
    val link: String?,
    val name: String?,
    val remarks: String?,
    val type: Int,
    val version: Int
)
