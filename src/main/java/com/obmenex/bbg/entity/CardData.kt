/*
 * Holds one stored record whose raw `data` string is read in different shapes on demand: as a JSON
 * array of heart-rate, blood-oxygen or sleep items, or as a single sport object. Each of these
 * getters parses `data` again on every read and returns null on any failure. `sportImgRes` and
 * `sportName` turn the numeric sport code in `value5` into an icon and a display name. Both first
 * check the custom-name override given by `value6` and `value8`.
 */
package com.obmenex.bbg.entity

import com.app.tools.AndroidUtils
import com.app.tools.JsonUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import app.res.DrawableIds
import app.res.StringRes

data class CardData(
    var uid: String? = null,
    val recordTime: Long,
    /**
     * 数据内容
     */
    val data: String?,
    val value1: Double,
    val value2: Double,
    val value3: Double,
    val value4: String?,
    /**
     * 运动类型
     * 户外跑步 1
     * 户外步行 2
     * 骑行 3
     * 跑步机 5
     * 游泳 6
     * 室内骑行 7
     * 步行机 13
     * 跳绳 21
     * 自由运动 255
     */
    val value5: Double,
    /**
     * 为 "1" 且 value8 非空时，value8 作为运动名称
     */
    val value6: String?,
    val value7: Double,
    /**
     * 运动名称，见 value6
     */
    val value8: String?,
    val analyseData: String?) {

    /**
     * 获取运动图标
     */
    val sportImgRes: Int get() {
        // The override is checked before `value5`, so a record with `value6` "1" and a non-empty
        // `value8` always gets the generic record icon, whatever its sport code.
        if ("1".equals(value6)) {
            if (!value8.isNullOrEmpty()) {
                return DrawableIds.img_sport_record
            }
        }
        // `toInt` truncates, so 6.9 maps to 6 and gets the swimming icon; codes 2, 13 and 255
        // share the generic icon, and unlisted codes get the default background.
        return when (value5.toInt()) {
            1 -> DrawableIds.img_run_outdoor
            2 -> DrawableIds.img_sport_record
            3 -> DrawableIds.img_riding_outdoor
            5 -> DrawableIds.img_run_indoor
            6 -> DrawableIds.img_swiming
            7 -> DrawableIds.img_riding_indoor
            21 -> DrawableIds.img_rope_skipping
            255 -> DrawableIds.img_sport_record
            13 -> DrawableIds.img_sport_record
            else -> DrawableIds.xintai_img_home_sport_def_bg
        }
    }

    /**
     * 获取运动名称
     */
    val sportName: String get() {
        // This is the same override as in `sportImgRes`; the `!!` below cannot throw, because
        // `isNullOrEmpty` has already ruled out null.
        if ("1".equals(value6)) {
            if (!value8.isNullOrEmpty()) {
                return value8!!
            }
        }
        // Unlisted codes yield an empty string rather than null, so callers must treat "" as an
        // unknown sport.
        return when (value5.toInt()) {
            1 -> AndroidUtils.getString(StringRes.running_outdoor)
            2 -> AndroidUtils.getString(StringRes.walking_outdoor)
            3 -> AndroidUtils.getString(StringRes.riding_outdoor)
            5 -> AndroidUtils.getString(StringRes.running_indoor)
            6 -> AndroidUtils.getString(StringRes.sport_swimming)
            7 -> AndroidUtils.getString(StringRes.riding_indoor)
            21 -> AndroidUtils.getString(StringRes.skipping)
            255 -> AndroidUtils.getString(StringRes.free_workout)
            13 -> AndroidUtils.getString(StringRes.walking_indoor)
            else -> ""
        }
    }

    /**
     * 心率数据
     */
    val hrList: ArrayList<HcHr>? get() {
        try {
            // Null `data` makes `!!` throw, and non-array JSON fails at `asJsonArray`; both are
            // swallowed below, so the result is null.
            val parseData: JsonElement = JsonParser.parseString(data!!)
            val parseDataArray = parseData.asJsonArray
            val list = ArrayList<HcHr>()
            for (element in parseDataArray) {
                // A single element that fails to map throws, and the whole list is then discarded
                // in favour of null.
                list.add(JsonUtils.gson.fromJson(element, HcHr::class.java))
            }
            // The JSON "[]" returns an empty list, which callers can tell apart from null on
            // failure.
            return list
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * 血氧数据
     */
    val spo2hList: ArrayList<HcSpo2h>? get() {
        try {
            // This getter parses and fails the same way as `hrList`.
            val parseData: JsonElement = JsonParser.parseString(data!!)
            val parseDataArray = parseData.asJsonArray
            val list = ArrayList<HcSpo2h>()
            for (element in parseDataArray) {
                list.add(JsonUtils.gson.fromJson(element, HcSpo2h::class.java))
            }
            return list
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * 睡眠数据
     */
    val sleepList: ArrayList<HcSleep>? get() {
        try {
            // This getter parses and fails the same way as `hrList`.
            val parseData: JsonElement = JsonParser.parseString(data!!)
            val parseDataArray = parseData.asJsonArray
            val list = ArrayList<HcSleep>()
            for (element in parseDataArray) {
                list.add(JsonUtils.gson.fromJson(element, HcSleep::class.java))
            }
            return list
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * 运动数据
     */
    val sportData: HcSport? get() {
        try {
            // Here `data` is read as one JSON object, not an array, and any parse failure returns
            // null.
            return JsonUtils.gson.fromJson(data!!, HcSport::class.java)
        } catch (e: Throwable) {
        }
        return null
    }
}
