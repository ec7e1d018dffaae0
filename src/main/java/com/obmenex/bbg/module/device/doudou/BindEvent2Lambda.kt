package com.obmenex.bbg.module.device.doudou

import com.app.tools.AppLogger
import kotlin.jvm.internal.Ref

class BindEvent2Lambda(
    private val consumeFlag:Ref.BooleanRef,
    private val activity:DouDouSportActivity) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        AppLogger.log(
            "DouDouSportActivity",
            "接收到结束信号 duration=$p1 consumeFlag=${consumeFlag.element}")
        // Only a positive duration is uploaded, and the shared flag lets that happen once; later
        // signals are only logged.
        if (p1!! > 0) {
            if (!consumeFlag.element) {
                consumeFlag.element = true
                DouDouSportActivity.uploadSportResultAction(activity, p1)
            }
        }
    }
}
