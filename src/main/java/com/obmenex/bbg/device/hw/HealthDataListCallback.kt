/*
 * Collects pages of health data items from a wearable callback into a shared list, and resumes a
 * coroutine when the last page or a failure arrives.
 */
package com.obmenex.bbg.device.hw

import com.app.tools.AppLogger
import com.app.tools.JsonUtils
import com.obmenex.bbg.device.hw.entity.HealthDataItem
import com.google.gson.JsonParser
import com.tdtech.iwear.listener.ResultCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONException
import org.json.JSONObject

class HealthDataListCallback(
    private val results: MutableList<HealthDataItem>,
    private val continuation: Continuation<Boolean>,
) : ResultCallback {

    override fun onResult(code: Int, result: Any?) {
        // A failed call may carry null or no JSON at all; that ends the wait with false.
        val json = try {
            JSONObject(result.toString())
        } catch (e: JSONException) {
            continuation.resume(false)
            return
        }
        // Parsing runs before the code is checked, so a page that arrives with a failing code is
        // still added to results before the coroutine resumes with false.
        val funcName = json.getString("funcName")
        val value = json.getJSONObject("value")
        val listValue = value.getString("data_frame_list")
        val jsonElement = JsonParser.parseString(listValue)
        val dataList = jsonElement.asJsonArray.map {
            JsonUtils.gson.fromJson(it, HealthDataItem::class.java)
        }
        results.addAll(dataList)
        if (code == 0 && result != "null") {
            AppLogger.info(
                "DeviceHwSyncWorker",
                "获取历史常规健康数据 size=${dataList.size} $funcName",
            )
            // A successful page named anything other than "finished" leaves the continuation
            // suspended, so the coroutine waits for further onResult calls.
            if (funcName == "finished") {
                continuation.resume(true)
            }
        } else {
            continuation.resume(false)
        }
    }
}
