// Stands in for the watch vendor SDK's com.tdtech.iwearkit.data.store.HiHealthDataStore (closed AAR that talks to
// the vendor's wear-service app; neither can be had): ONE simulated watch, [HiHealthDataStore.watch], whose state a
// run or test sets. Calls answer through ResultCallback in the JSON shapes the app parses, and connecting sends the
// wear service's CONNECTION_STATE_CHANGED broadcast to the app.
package com.tdtech.iwearkit.data.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tdtech.iwear.HiHealthDataQuery
import com.tdtech.iwear.listener.ResultCallback
import com.tdtech.iwearkit.data.HiHealthUserInfoDatas
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.zip.CRC32

object HiHealthDataStore {

    /** 模拟的手环。name 同时是它的蓝牙广播名；connectState 0 未连接 1 连接中 2 已连接（已绑定到穿戴服务） */
    class Watch {
        var name = "HUAWEI WATCH HAY10-B2C1"
        var mac = "A4:C1:38:B2:C1:01"
        var sn = "HAY10B2C101"
        var softVersion = "1.0.2.36"
        /** 手机能否连上它 */
        var inRange = true
        var connectState = 0
        var battery = 80

        /** 写到手环上的设置，键为 setDeviceSwitchEnable 的键或 coreSleep、stressAutoMeasurementSwitch、
         * heartRateRemind.raise/down、bloodOxygenDownRemind、continueMeasureHeartRate */
        val settings = linkedMapOf<String, Any>()
        var userInfo: HiHealthUserInfoDatas? = null
        val notifications = mutableListOf<Bundle>()
        val shakes = mutableListOf<List<Int>>()
        val files = mutableListOf<ReceivedFile>()

        // 手环记录的健康数据
        val points = mutableListOf<Point>()
        val stress = mutableListOf<Stress>()
        val sleeps = mutableListOf<Sleep>()
        val workouts = mutableListOf<Workout>()
        val arrhythmias = mutableListOf<Arrhythmia>()
        val apneas = mutableListOf<Apnea>()
    }

    /** 一项分钟数据，startTime 秒；type 1 步数 2 卡路里 3 距离 6 静息心率 7 心率 8 血氧 */
    data class Point(val startTime: Long, val type: Int, val value: Int, val duration: Int = 60)

    /** endTime 秒 */
    data class Stress(val endTime: Long, val score: Double)

    /** 一段睡眠，时间毫秒；status 每分钟一位：1 浅睡 2 REM 3 深睡 4 清醒；nap = 零星小睡 */
    data class Sleep(
        val fallAsleepTime: Long,
        val wakeUpTime: Long,
        val status: String,
        val nap: Boolean = false,
        val sleepScore: Int = 0,
        val sleepScoreOrign: Int = 0,
        val deepSleepPartCnt: Int = 0,
    )

    /** 一次运动，时间秒；record 为记录的其余字段，details 为逐条明细，pace 为配速 */
    data class Workout(
        val recordId: Int,
        val startTime: Long,
        val endTime: Long,
        val record: Map<String, Any> = emptyMap(),
        val details: List<Map<String, Any>> = emptyList(),
        val pace: Map<String, Any>? = null,
    )

    /** 心律失常，measureTime 秒 */
    data class Arrhythmia(val measureTime: Long, val measureType: Int, val measureResult: Int)

    /** 睡眠呼吸暂停风险，generateTime 秒，riskLevel 1-4 */
    data class Apnea(val generateTime: Long, val riskLevel: Int, val ahi: Double)

    /** 手环收到的文件，type 7 文本 2 mp3 */
    class ReceivedFile(val name: String, val type: Int, val cert: String, val bytes: ByteArray)

    var watch = Watch()

    const val ACTION_CONNECTION_STATE_CHANGED = "com.tdtech.wear.action.CONNECTION_STATE_CHANGED"

    /** 设置与发送类调用需要已连接；未连接时按超时失败 */
    private fun connected(cb: ResultCallback): Boolean {
        if (watch.connectState == 2) return true
        cb.onResult(9001, "device not connected")
        return false
    }

    // ---------------- 连接 ----------------

    /** 回调 0 表示开始连接；结果约 1 秒后由穿戴服务以广播送达 */
    fun connectDevice(context: Context, deviceName: String, mac: String, cb: ResultCallback) {
        val w = watch
        if (mac != w.mac) {
            cb.onResult(2, "unknown device $deviceName")
            return
        }
        cb.onResult(0, null)
        w.connectState = 1
        Handler(Looper.getMainLooper()).postDelayed({
            w.connectState = if (w.inRange) 2 else 0
            context.sendBroadcast(
                Intent(ACTION_CONNECTION_STATE_CHANGED)
                    .setPackage(context.packageName)
                    .putExtra("deviceName", w.name)
                    .putExtra("state", w.connectState)
            )
        }, 1000)
    }

    /** 穿戴服务里的设备列表（JSON 数组） */
    fun getDeviceList(context: Context, cb: ResultCallback) {
        val w = watch
        val list = JSONArray()
        if (w.connectState != 0) {
            list.put(
                JSONObject()
                    .put("deviceName", w.name)
                    .put("deviceMac", w.mac)
                    .put("deviceSn", w.sn)
                    .put("softVersion", w.softVersion)
                    .put("deviceConnectState", w.connectState)
            )
        }
        cb.onResult(0, list.toString())
    }

    /** mac 为 null 时解绑当前设备 */
    fun unbindDevice(context: Context, mac: String?, cb: ResultCallback) {
        if (mac == null || mac == watch.mac) watch.connectState = 0
        cb.onResult(0, null)
    }

    // ---------------- 查询 ----------------

    fun execQuery(context: Context, query: HiHealthDataQuery, option: Int, cb: ResultCallback) {
        val w = watch
        when (query.sampleType) {
            4000 -> {
                val frames = w.points.filter { it.startTime in query.startTime..query.endTime }
                    .groupBy { it.startTime - it.startTime % 3600 }
                    .toSortedMap()
                    .map { (frameTime, points) ->
                        JSONObject()
                            .put("data_frame_time_stamp", frameTime)
                            .put("data_point_list", JSONArray(points.map {
                                JSONObject()
                                    .put("data_point_start_time", it.startTime)
                                    .put("data_point_duration", it.duration)
                                    .put("data_point_type", it.type)
                                    .put("data_point_value", it.value)
                            }))
                    }
                // 分批回调，最后一批的 funcName 为 finished
                val batches = frames.chunked(24).ifEmpty { listOf(emptyList()) }
                batches.forEachIndexed { index, batch ->
                    val value = JSONObject().put("data_frame_list", JSONArray(batch).toString())
                    val funcName = if (index == batches.lastIndex) "finished" else "onResult"
                    cb.onResult(0, JSONObject().put("funcName", funcName).put("value", value).toString())
                }
            }

            5000 -> cb.onResult(0, JSONArray(w.stress.filter { it.endTime in query.startTime..query.endTime }.map {
                JSONObject().put("end_time", it.endTime).put("score", it.score)
            }).toString())

            else -> cb.onResult(1003, null)
        }
    }

    /** start/end 秒；返回醒来时间落在该时段内的睡眠 */
    fun execQueryCoreSleepResult(context: Context, start: Long, end: Long, p3: Int, p4: Int, cb: ResultCallback) {
        val errCodeArr = JSONArray()
        val statusInDayArr = JSONArray()
        val statusInMinuteArr = JSONArray()
        watch.sleeps.filter { it.wakeUpTime / 1000 in (start + 1)..end }.forEach {
            errCodeArr.put(JSONObject().put("startTime", it.fallAsleepTime).put("errCode", if (it.nap) 100 else 0))
            if (!it.nap) {
                statusInDayArr.put(
                    JSONObject()
                        .put("startTime", it.fallAsleepTime)
                        .put("fallAsleepTime", it.fallAsleepTime)
                        .put("wakeUpTime", it.wakeUpTime)
                        .put("sleepScore", it.sleepScore)
                        .put("sleepScoreOrign", it.sleepScoreOrign)
                        .put("deepSleepPartCnt", it.deepSleepPartCnt)
                )
            }
            statusInMinuteArr.put(
                JSONObject().put("startTime", it.fallAsleepTime).put("endTime", it.wakeUpTime).put("status", it.status)
            )
        }
        cb.onResult(
            0, JSONObject()
                .put("errCode", 0)
                .put("errCodeArr", errCodeArr)
                .put("statusInDayArr", statusInDayArr)
                .put("statusInMinuteArr", statusInMinuteArr)
                .toString()
        )
    }

    /** start/end 秒；无记录时回 "SUCCESS" */
    fun getWorkoutRecord(context: Context, start: Long, end: Long, cb: ResultCallback) {
        val workouts = watch.workouts.filter { it.startTime in start..end }
        if (workouts.isEmpty()) {
            cb.onResult(0, "SUCCESS")
            return
        }
        val workoutList = JSONArray(workouts.map {
            JSONObject(it.record)
                .put("workoutRecordId", it.recordId)
                .put("workoutDetailCount", it.details.size)
                .put("startTime", it.startTime)
                .put("endTime", it.endTime)
        })
        val paceList = JSONArray(workouts.mapNotNull { workout ->
            workout.pace?.let { JSONObject(it).put("workoutRecordId", workout.recordId) }
        })
        val value = JSONObject()
            .put("data_workout_list", workoutList.toString())
            .put("data_pace_list", paceList.toString())
        cb.onResult(0, JSONObject().put("value", value).toString())
    }

    /** {"item":..,"value":{..}}：pulseWaveData / sleepBreathePauseData（毫秒时段）、workoutDataDetail（code=记录id, count） */
    fun query(context: Context, mac: String, json: String, cb: ResultCallback) {
        val w = watch
        if (mac != w.mac) {
            cb.onResult(2, null)
            return
        }
        val request = JSONObject(json)
        val value = request.getJSONObject("value")
        when (request.getString("item")) {
            "pulseWaveData" -> {
                val range = value.getLong("startTime")..value.getLong("endTime")
                val list = w.arrhythmias.filter { it.measureTime * 1000 in range }.map {
                    JSONObject()
                        .put("measure_time", it.measureTime)
                        .put("measure_type", it.measureType)
                        .put("measure_result", it.measureResult)
                }
                cb.onResult(0, JSONObject().put("data_list", JSONArray(list)).toString())
            }

            "sleepBreathePauseData" -> {
                val range = value.getLong("startTime")..value.getLong("endTime")
                val list = w.apneas.filter { it.generateTime * 1000 in range }.map {
                    JSONObject()
                        .put("risk_level", it.riskLevel)
                        .put("measure_ahi", it.ahi)
                        .put("generate_time", it.generateTime)
                }
                cb.onResult(0, JSONObject().put("data_list", JSONArray(list)).toString())
            }

            "workoutDataDetail" -> {
                val workout = w.workouts.find { it.recordId == value.getInt("code") }
                if (workout == null) {
                    cb.onResult(9000, null)
                    return
                }
                // 逐条返回 100000，最后 200000
                workout.details.take(value.getInt("count")).forEach { cb.onResult(100000, JSONObject(it).toString()) }
                cb.onResult(200000, null)
            }

            else -> cb.onResult(1003, null)
        }
    }

    // ---------------- 文件与消息 ----------------

    /** CZWSendFile：手环读入文件并按 fileCert（CRC32 十六进制）校验；先报进度 300000，再报结果 */
    fun send(context: Context, mac: String, json: String, cb: ResultCallback) {
        if (mac != watch.mac) {
            cb.onResult(2, null)
            return
        }
        if (!connected(cb)) return
        val request = JSONObject(json)
        if (request.optString("item") != "CZWSendFile") {
            cb.onResult(1003, null)
            return
        }
        val value = request.getJSONObject("value")
        val file = File(value.getString("filePath"))
        if (!file.canRead() || file.length() != value.getLong("fileSize")) {
            cb.onResult(2, null)
            return
        }
        val bytes = file.readBytes()
        val crc = CRC32().apply { update(bytes) }.value
        if (value.optString("fileCert").toLongOrNull(16) != crc) {
            cb.onResult(9002, "crc mismatch")
            return
        }
        listOf(30, 60, 100).forEach { cb.onResult(300000, it) }
        watch.files.add(ReceivedFile(value.getString("fileName"), value.getInt("fileType"), value.getString("fileCert"), bytes))
        cb.onResult(0, null)
    }

    /** bundle: title, text, motor */
    fun sendNotificationToDevice(context: Context, bundle: Bundle, cb: ResultCallback) {
        if (!connected(cb)) return
        watch.notifications.add(Bundle(bundle))
        cb.onResult(0, null)
    }

    fun activeShake(context: Context, enable: Boolean, frequency: Int, duration: Int, times: Int, cb: ResultCallback) {
        if (!connected(cb)) return
        if (enable) watch.shakes.add(listOf(frequency, duration, times))
        cb.onResult(0, null)
    }

    fun getBatteryInfo(context: Context, cb: ResultCallback) {
        if (!connected(cb)) return
        cb.onResult(0, watch.battery.toString())
    }

    // ---------------- 设置 ----------------

    fun setDeviceUserInfo(context: Context, userInfo: HiHealthUserInfoDatas, cb: ResultCallback) {
        if (!connected(cb)) return
        watch.userInfo = userInfo
        cb.onResult(0, null)
    }

    private fun setting(key: String, value: Any, cb: ResultCallback) {
        if (!connected(cb)) return
        watch.settings[key] = value
        cb.onResult(0, null)
    }

    fun setCoreSleepEnable(context: Context, enable: Int, cb: ResultCallback) = setting("coreSleep", enable, cb)

    fun setDeviceSwitchEnable(context: Context, key: String, enable: Boolean, cb: ResultCallback) = setting(key, enable, cb)

    /** {"setItem":..,"setValue":{"setEnable":0|1}} */
    fun set(context: Context, deviceId: String, json: String, cb: ResultCallback) {
        if (deviceId != watch.mac) {
            cb.onResult(2, null)
            return
        }
        val request = JSONObject(json)
        val value = request.getJSONObject("setValue")
        setting(request.getString("setItem"), value.opt("setEnable") ?: value.toString(), cb)
    }

    /** type: raise 过高 / down 过低 */
    fun setHeartRateRemind(context: Context, type: String, enable: Boolean, value: Int, cb: ResultCallback) =
        setting("heartRateRemind.$type", enable to value, cb)

    fun setBloodOxygenDownRemind(context: Context, enable: Int, minValue: Int, cb: ResultCallback) =
        setting("bloodOxygenDownRemind", enable to minValue, cb)

    fun setContinueMeasureHeartRateEnable(context: Context, enable: Int, cb: ResultCallback) =
        setting("continueMeasureHeartRate", enable, cb)
}
