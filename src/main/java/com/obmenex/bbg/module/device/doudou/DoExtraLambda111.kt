package com.obmenex.bbg.module.device.doudou

class DoExtraLambda111(
    private val activity:DouDouSportActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Clears the OTA dialog flag first; true continues to setupData, false closes the
        // activity.
        DouDouSportActivity.setOtaDialogShown(activity, false)
        if (p1) {
            activity.setupData()
        } else {
            activity.finish()
        }
    }
}
