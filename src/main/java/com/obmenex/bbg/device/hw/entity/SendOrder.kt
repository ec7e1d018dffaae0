package com.obmenex.bbg.device.hw.entity

/**
 * 写进医嘱文件交给手环的一条医嘱：时间为秒，btShow 0/1。
 */
class SendOrder(
    val id: Long,
    val audioId: String,
    var title: String?,
    var content: String?,
    val startTime: Long,
    val endTime: Long,
    val btShow: Int,
    val clickIntent: String?,
    val audioName: String?,
)
