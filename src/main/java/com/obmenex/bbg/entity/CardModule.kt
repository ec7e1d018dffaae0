/*
 * Describes one card: its background, icon, type, names and optional `CardData` record, plus the
 * card's sort position and visibility flag.
 */
package com.obmenex.bbg.entity

data class CardModule(
    var uid: String,
    /**
     * 背景
     */
    var cardBg: String? = null,
    /**
     * 图标
     */
    var cardImg: String? = null,
    /**
     * 卡片类型
     */
    var cardType: String = "",
    /**
     * 卡片名称
     */
    var cardName: String = "",
    /**
     * 卡片子名称
     */
    var cardSubName: String = "",
    /**
     * 卡片数据
     */
    var cardData: CardData? = null,
    /**
     * 排序
     */
    var orderNum: Int,
    /**
     * 是否可见
     */
    var visible: Int
)
