package com.obmenex.bbg.module.device.doudou

import com.obmenex.bbg.dialog.SportLevelDialog
import com.obmenex.bbg.entity.BabyInfo
import com.obmenex.bbg.entity.SportLevel
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.postRequest
import httpparam.ResultParsers
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
suspend fun uploadSportResultCoroutine1(activity: DouDouSportActivity, duration: Int) {
    // The device is still running when the result comes in before the planned time
    if (duration < DouDouSportActivity.getTotalSecond(activity)) {
        DouDouSportActivity.getDeviceApi(activity).stopSport()
    }
    // A failure while deleting the record is swallowed, so the result is still sent.
    runCatching {
        DouDouSportActivity.awaitDeleteTrainingRecord(activity)
    }
    val url = "/bbgTrainingPlanRecord/end"
    val params: MutableMap<String, Any?> = HashMap<String, Any?>()
    val baby:BabyInfo? = UserMMKV.getMainBaby()
    // babyId is null when no main baby is stored.
    params["babyId"] = baby?.id
    // The plan's pid is used first; without a plan or pid, the plan id is sent.
    params["trainingPlanPid"] =  DouDouSportActivity.getSportPlan(activity)?.pid ?: DouDouSportActivity.getPlanId(activity)
    params["duration"] = duration
    // Tries the network first and reads the cache only if the request fails.
    val level: SportLevel = postRequest(url, params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        .toAwait(ResultParsers.wrapResultBodyDataParser<SportLevel>(typeOf<SportLevel>().javaType))
        .await()
    val dialog:SportLevelDialog = SportLevelDialog()
    dialog.setSportLevel(level)
    // The dialog's confirm action closes the activity.
    dialog.setOnGotIt { activity.finish() }
    dialog.show(activity.supportFragmentManager, null)
}
