package com.obmenex.bbg.module.device.doudou

import kotlinx.coroutines.delay

@Suppress("UNCHECKED_CAST")
suspend fun bindEvent15Coroutine1(activity: DouDouSportActivity) {
    DouDouSportActivity.getDeviceApi(activity).endSport()
    // Holds the caller for 600 ms after endSport before it continues.
    delay(600)
}
