/*
 * Holds a plan record whose stageData JSON array is parsed into MotorStage items, whose
 * durationSec values are summed into a plan total.
 */
package com.obmenex.bbg.entity

import com.app.tools.JsonUtils
import com.google.gson.JsonParser

data class SportPlan(
    val babyId: Long,
    val createTime: String?,
    val createUserUid: String?,
    val duration: Int,
    val endDate: String?,
    val pid: Long,
    val stageData: String?,
    val startDate: String?,
    val updateTime: String?,
    val updateUserUid: String?
) {
    fun getStageDataList(): ArrayList<MotorStage>? {
        // Any failure, such as null stageData or JSON that is not an array, yields null rather
        // than a partial list.
        return kotlin.runCatching {
            val dataList = ArrayList<MotorStage>()
            val parseString = JsonParser.parseString(stageData!!)
            parseString.asJsonArray.forEach {
                dataList.add(JsonUtils.gson.fromJson(it, MotorStage::class.java))
            }
            dataList
        }.getOrNull()
    }

    fun getTotalSecond(): Int {
        var totalDuration = 0
        // A null stage list adds nothing, so unparseable or missing stageData gives a total of 0.
        getStageDataList()?.forEach {
            totalDuration += it.durationSec
        }

        return totalDuration
    }
}
