package com.obmenex.bbg.module.device.doudou

class ShowGiveSportTipLambda114(
    private val activity:DouDouSportActivity) : () -> Unit {
    /**
     * When invoked, hides the activity's loading indicator.
     */
    override fun invoke() {
        activity.hideLoading()
    }
}
