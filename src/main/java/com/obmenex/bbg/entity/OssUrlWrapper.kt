/*
 * Wraps a single URL string in a data class.
 */
package com.obmenex.bbg.entity

data class OssUrlWrapper(
        val url: String
)
