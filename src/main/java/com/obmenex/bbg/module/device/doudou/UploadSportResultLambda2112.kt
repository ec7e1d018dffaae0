package com.obmenex.bbg.module.device.doudou

class UploadSportResultLambda2112(
    private val activity:DouDouSportActivity) : () -> Unit {
    /**
     * When invoked, closes the activity without any further step.
     */
    override fun invoke() {
        activity.finish()
    }
}
