package com.obmenex.bbg.entity

/**
 * 首页底部 tab：标题、选中与未选中的图标
 */
data class HomeTab(
    val title: String,
    val selectIcon: Int,
    val unselectIcon: Int
)
