package com.obmenex.bbg.module.device.doudou

@Suppress("UNCHECKED_CAST")
suspend fun startContinueSportCoroutine11(activity: DouDouSportActivity) {
    // Posts the start-training action and does nothing else.
    DouDouSportActivity.postStartTrainingAction(activity)
}
