/*
 * Fills an AlgorithmApi with arrhythmia records parsed from a wearable callback, then resumes the
 * waiting coroutine.
 */
package com.obmenex.bbg.device.hw

import com.app.tools.AppLogger
import com.obmenex.bbg.device.hw.entity.AlgorithmApi
import com.obmenex.bbg.device.hw.entity.HkArrhythmiaResult
import com.obmenex.bbg.entity.AlgorithmSdk
import com.obmenex.bbg.entity.MeasureDataWrapper
import com.google.gson.Gson
import com.tdtech.iwear.listener.ResultCallback
import kotlin.Result
import kotlin.coroutines.Continuation

class UploadArrDataCallback(
    private val api: AlgorithmApi,
    private val continuation: Continuation<Any?>,
) : ResultCallback {
    override fun onResult(code: Int, result: Any?) {
        CallbackResultMapper.toResultPair(code, result, "获取心律失常数据")
        AppLogger.log(
            "DeviceHwSyncWorker",
            "获取心律失常数据 p0=$code p1=$result",
            true
        )
        // The "data_list" text check skips payloads that hold no records; a failing code or an
        // empty list leaves api unchanged.
        if (code == 0 && result != null && result.toString().contains("data_list")) {
            val type = AlgorithmSdkTypeToken().type
            val value = Gson().fromJson<MeasureDataWrapper<AlgorithmSdk>>(result.toString(), type)
            if (value.data_list != null && value.data_list.isNotEmpty()) {
                api.type = 1
                api.measureDataList = value.data_list.map { item ->
                    HkArrhythmiaResult().apply {
                        // measure_time is multiplied by 1000, so a value of 5 becomes 5000.
                        recordTime = item.measure_time * 1000
                        measureType = item.measure_type
                        measureResult = item.measure_result
                        source = 1
                    }
                }
            }
        }
        // Resumes with true on every path that does not throw, so the value does not show whether
        // data was found; only api.type and measureDataList do.
        continuation.resumeWith(Result.success(true))
    }
}
