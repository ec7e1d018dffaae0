package com.obmenex.bbg.module.device.doudou

import kotlinx.coroutines.delay

@Suppress("UNCHECKED_CAST")
suspend fun showGiveSportTipCoroutine111(activity: DouDouSportActivity) {
    // Stops the sport, waits 500 ms, deletes the training record, then closes the activity.
    DouDouSportActivity.getDeviceApi(activity).stopSport()
    delay(500)
    DouDouSportActivity.awaitDeleteTrainingRecord(activity)
    activity.finish()
}
