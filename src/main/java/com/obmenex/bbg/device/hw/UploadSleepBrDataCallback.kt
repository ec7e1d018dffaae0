/*
 * Converts risk records from a wearable callback into RiskFactorGrade entries on an AlgorithmApi,
 * then resumes the waiting coroutine.
 */
package com.obmenex.bbg.device.hw

import com.obmenex.bbg.device.hw.entity.AlgorithmApi
import com.obmenex.bbg.device.hw.entity.RiskFactorGrade
import com.obmenex.bbg.entity.MeasureDataWrapper
import com.obmenex.bbg.entity.RiskSdk
import com.google.gson.Gson
import com.tdtech.iwear.listener.ResultCallback
import kotlin.Result
import kotlin.coroutines.Continuation

class UploadSleepBrDataCallback(
    private val api: AlgorithmApi,
    private val continuation: Continuation<Any?>,
) : ResultCallback {
    override fun onResult(code: Int, result: Any?) {
        CallbackResultMapper.toResultPair(code, result, "获取睡眠呼吸暂停数据")
        // This is the same guard as in UploadArrDataCallback: unless the code is 0 and the payload
        // contains "data_list", api keeps its earlier values.
        if (code == 0 && result != null && result.toString().contains("data_list")) {
            val type = RiskSdkTypeToken().type
            val value = Gson().fromJson<MeasureDataWrapper<RiskSdk>>(result.toString(), type)
            if (!value.data_list.isNullOrEmpty()) {
                // Sets type 2 here, where UploadArrDataCallback sets type 1.
                api.type = 2
                api.measureDataList = value.data_list.map { item ->
                    RiskFactorGrade().apply {
                        // measure_ahi is stored as text, and generate_time is multiplied as a
                        // Long, so 7 becomes 7000 in both the creation and the update field.
                        gradeReason = item.measure_ahi.toString()
                        creatTimeMillis = item.generate_time * 1000L
                        updateTimeMillis = item.generate_time * 1000L
                        riskType = 11000
                        gradeType = "OSASGradeEnum"
                        source = 11
                        // Level 1 gives status 1, and levels 2 to 4 give status 2; each level
                        // gives gradeCode 50000 plus the level, so level 3 gives 50003. Any other
                        // level leaves status and gradeCode at their defaults.
                        when (item.risk_level) {
                            1 -> {
                                status = 1
                                gradeCode = 50001
                            }

                            2 -> {
                                status = 2
                                gradeCode = 50002
                            }

                            3 -> {
                                status = 2
                                gradeCode = 50003
                            }

                            4 -> {
                                status = 2
                                gradeCode = 50004
                            }
                        }
                    }
                }
            }
        }
        // Resumes with true whether or not any records were found.
        continuation.resumeWith(Result.success(true))
    }


}
