package com.obmenex.bbg.module.device.doudou

/**
 * When invoked, shows the activity's loading indicator.
 */
class BindEvent15Lambda2(
    private val activity:DouDouSportActivity) : () -> Unit {
    override fun invoke() {
        activity.showLoading()
    }
}
