package com.obmenex.bbg.module.device.doudou

/**
 * When invoked, hides the activity's loading indicator.
 */
class BindEvent15Lambda3(
    private val activity:DouDouSportActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
    }
}
