package com.obmenex.bbg.module.device.doudou

class ShowGiveSportTipLambda112(
    private val activity:DouDouSportActivity) : (Throwable) -> Unit {
    /**
     * Any error closes the activity.
     */
    override fun invoke(p1: Throwable) {
        activity.finish()
    }
}
