package com.obmenex.bbg.module.device.doudou

class UploadSportResultLambda2111(
    private val activity:DouDouSportActivity,
    private val duration:Int) : () -> Unit {
    override fun invoke() {
        // postValue lets this run off the main thread; observers see the latest duration.
        DouDouSportActivity.getDurationLiveData(activity).postValue(duration)
    }
}
