package com.obmenex.bbg.module.device.doudou

class ShowGiveSportTipLambda113(
    private val activity:DouDouSportActivity) : () -> Unit {
    /**
     * When invoked, shows the activity's loading indicator.
     */
    override fun invoke() {
        activity.showLoading()
    }
}
