package com.obmenex.bbg.entity

/**
 * “我的”页的功能行；subtitle 显示在行尾，如缓存大小
 */
data class MineFun(
    val icon: Int,
    val title: String,
    var subtitle: String = ""
)
