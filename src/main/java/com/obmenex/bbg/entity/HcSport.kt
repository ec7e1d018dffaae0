package com.obmenex.bbg.entity

/**
 * 步数卡片数据：当日步数与目标步数
 */
data class HcSport(
    val totalStep: Double?,
    val targetStep: Double?
)
