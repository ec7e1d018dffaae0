/*
 * Reads health records from a paired wearable through HiHealthDataStore and uploads them to the
 * app's server as a WorkManager coroutine job. doWork resolves the device address into mac and
 * checks that the device appears in DeviceHwAcKit's list. It then pushes settings, fetches
 * per-category last-sync times (YzSyncInfo) from the server and runs the upload steps in a fixed
 * order: minute health points, stress, sleep, workouts, and for H3Y10 devices arrhythmia and sleep
 * apnea. Each step clamps its query window, turns an SDK callback into a suspend call with
 * suspendCoroutine, builds rows and sends them through batchCommit or a direct post. The steps
 * share mac, a lazily cached platformDevice and syncLog, which collects a marker for each batch
 * the server accepted.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.obmenex.bbg.device.hw

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.device.hw.entity.AlgorithmApi
import com.obmenex.bbg.device.hw.entity.DeviceProduct
import com.obmenex.bbg.device.hw.entity.HealthDataItem
import com.obmenex.bbg.device.hw.entity.HwRequestMeasureDataType
import com.obmenex.bbg.device.hw.entity.HwStandardSleep
import com.obmenex.bbg.device.hw.entity.SleepData
import com.obmenex.bbg.device.hw.entity.StressDataItem
import com.obmenex.bbg.device.hw.entity.YzSyncInfo
import com.obmenex.bbg.entity.MeasureData
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.getErrorCode
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.app.tools.AppLogger
import com.app.tools.DateUtils
import com.app.tools.JsonUtils.gson
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tdtech.iwear.HiHealthDataQuery
import com.tdtech.iwearkit.data.store.HiHealthDataStore
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import rxhttp.tryAwait
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import java.util.Calendar
import java.util.Random
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.app.tools.JsonUtils

/**
 * WorkManager creates a new worker instance for each run, so the fields below hold state for one
 * run only; requests come from enqueueWork.
 */
class DeviceHwSyncWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    /**
     * doWork calls this around each guarded step, so a failing step is logged with its message and
     * the run moves on to the next step.
     */
    private fun logError(e: Throwable) {
        e.printStackTrace()
        AppLogger.error("DeviceHwSyncWorker", e.getErrorMsg(), true)
    }

    /**
     * Filled on first use by batchCommit, uploadArrData or uploadSleepBrData through
     * getPlatformSupportDevice, then reused for the rest of the run; if no enabled bound device
     * matches mac it stays null and uploads carry null device ids.
     */
    private var platformDevice: PlatformSupportDevice? = null

    /**
     * doWork replaces this with a fresh builder seeded with one random digit from 0 to 8; each
     * accepted batch appends its category marker, and the final log line prints the whole string.
     */
    private var syncLog = StringBuilder()

    /**
     * Device address for this run, set at the start of doWork; it is passed to the SDK queries
     * that take a device and is matched against bound-device records.
     */
    var mac = ""

    /**
     * Posts one category of rows to /measure/uploadBatch and returns true only when the server
     * answers with code 200. An empty list returns false without sending a request, so callers add
     * nothing to syncLog for categories with no new data.
     */
    private suspend fun batchCommit(measureDataList : List<MeasureData>, measureItemType : String):Boolean{
        if(measureDataList.isEmpty()){
            return false
        }
        if (platformDevice == null) {
            platformDevice = getPlatformSupportDevice()
        }
        val params = hashMapOf<String, Any?>()
        params["measureDataList"] = measureDataList
        params["measureItemType"] = measureItemType
        params["series"] = "XT001_Pro"
        // uid is the main baby id and may be null when none is stored; the request is still sent.
        params["uid"] = UserMMKV.getMainBaby()?.id
        params["deviceModelDuid"] = platformDevice?.deviceDuid
        params["deviceUuid"] = platformDevice?.imei
        // Only the response code is read, so the body is parsed as Any.
        val resultBodyParser = ResultBodyParser<Any>(typeOf<Any>().javaType)

        // Connect, read and write timeouts are each set to 30000 ms for the batch upload.
        val postRequest = postRequest("/measure/uploadBatch", params).
            connectTimeout(30000).
            readTimeout(30000).
            writeTimeout(30000)
        // tryAwait turns a network or parse failure into null. That is logged as a failure with
        // a null code rather than thrown.
        val response = postRequest.toAwait(resultBodyParser).tryAwait()
        if(response?.code == 200){
            AppLogger.info("DeviceHwSyncWorker", "服务端上报成功 $measureItemType 结果:200  内容:${JsonUtils.toJson(measureDataList)}", true)
        }else{
            AppLogger.error("DeviceHwSyncWorker", "服务端上报失败 $measureItemType 结果:${response?.code}  内容:${JsonUtils.toJson(measureDataList)}", true)
        }
        return response?.code == 200
    }


    /**
     * 计算同步范围
     */
    private fun calcSyncDays(lastSyncTime: Long): Int {
        // Turns the last sleep sync time (ms) into a count of 20:00-to-20:00 days to fetch, from 0
        // to 6.
        val startCalendar = Calendar.getInstance()
        val startTime = startCalendar.timeInMillis
        // A sync within the last 15 minutes returns 0; buildDayRanges(0) then yields no ranges and
        // uploadSleepData sends nothing.
        if (startTime - lastSyncTime <= 15 * 60 * 1000) {
            return 0
        }

        // 以今天20点为界（睡眠按20点到20点统计）
        val todayCalendar = startCalendar.apply {
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // apply changed startCalendar itself, but startTime was read before that, so it still
        // holds the current moment.
        val todayStartTime = todayCalendar.timeInMillis

        // Example: with the last sync yesterday at 08:00, the gap to today's 20:00 is 36 h, or
        // 2160 minutes; 2160 % 1440 = 720, so the result is 1 + 1 = 2 days. A last sync at or
        // after today's 20:00 gives 0 minutes and falls through to 1 day.
        val diffMinutes = if (lastSyncTime < todayStartTime) {
            // 计算间隔分钟数，至少为1
            val diffMs = todayStartTime - lastSyncTime
            val minutes = (diffMs / 60000)
                .coerceAtLeast(1)
            minutes.toInt()
        } else {
            0
        }

        // 分钟数换算为天数，不足一天按一天计
        val syncDays = if (diffMinutes > 1440) {
            // Exactly 2880 minutes gives 2 days; 2881 minutes gives 3.
            if (diffMinutes % 1440 == 0) diffMinutes / 1440 else 1 + diffMinutes / 1440
        } else {
            // Any gap up to a full 1440 minutes, including 0, counts as one day.
            1
        }

        // 最多6天
        return syncDays.let { if (it > 6) 6 else it }
    }

    /**
     * 生成每个同步日对应的时间范围（秒级时间戳），按时间从早到晚排列
     */
    private fun buildDayRanges(syncDays: Int): List<Pair<Long, Long>> {
        // Returns syncDays windows, each from 20:00 on one day to 20:00 the next, ending at
        // today's 20:00, in seconds. Example: syncDays 2 gives [day-2 20:00, day-1 20:00] and
        // [day-1 20:00, today 20:00], oldest first after reversed(). A count of 0 gives an empty
        // list.
        val now = Calendar.getInstance()

        return (1..syncDays).map { dayOffset ->
            // 构建每天的20:00时间
            val startCal = (now.clone() as Calendar).apply {
                // Each offset starts from a clone of now, so building one day never shifts the
                // base calendar for the others.
                add(Calendar.DAY_OF_YEAR, -dayOffset)
                set(Calendar.HOUR_OF_DAY, 20)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            val endCal = (startCal.clone() as Calendar).apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }

            // 转换为秒级时间戳
            Pair(
                startCal.timeInMillis / 1000,
                endCal.timeInMillis / 1000
            )
        }.reversed()
    }

    /**
     * 获取当前设备对应的已启用平台支持设备
     */
    private suspend fun getPlatformSupportDevice(): PlatformSupportDevice? {
        // The address is compared with both mac and imei, so a device stored under either
        // identifier is found; only entries with state 1 count, and the first match wins.
        val devices = DeviceMMKV.getBoundDevices()
        return devices.firstOrNull { (it.mac == mac || it.imei == mac) && it.state == 1 }
    }

    /**
     * 格式化毫秒到年月日
     */
    private fun formatDate(millis: Long): String {
        // Calendar.getInstance uses the default time zone, so the date of a timestamp near
        // midnight follows local time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH) + 1
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        return String.format("%04d-%02d-%02d", year, month, day)
    }

    /**
     * 创建心率对象
     */
    private fun buildHeartRateData(startTime: Long, heartRate: Int): MeasureData {

        // Heart-rate rows use rawNum1 = 0.0 and resting rows use 1.0; this is the only field that
        // tells them apart in the shared heart-rate batch. Every builder covers one minute:
        // endTime is measureTime plus 60000 ms.
        return MeasureData(
            type = 2,
            measureTime = startTime,
            rawNum = heartRate.toDouble(),
            rawNum1 = 0.0,
            endTime = (startTime + 1 * 60 * 1000).toDouble()
        )
    }

    /**
     * 创建静息心率对象
     */
    private fun buildRestHeartRateData(startTime: Long, heartRate: Int): MeasureData {

        // Same shape as buildHeartRateData, except rawNum1 = 1.0 marks the value as resting heart
        // rate.
        return MeasureData(
            type = 2,
            measureTime = startTime,
            rawNum = heartRate.toDouble(),
            rawNum1 = 1.0,
            endTime = (startTime + 1 * 60 * 1000).toDouble()
        )
    }

    /**
     * 创建血氧对象
     */
    private fun buildSpo2Data(startTime: Long, spo2: Int): MeasureData {

        return MeasureData(
            type = 2,
            measureTime = startTime,
            rawNum = spo2.toDouble(),
            endTime = (startTime + 1 * 60 * 1000).toDouble()
        )
    }

    /**
     * 创建运动对象
     */
    private fun buildSportData(startTime: Long, step: Int, calory: Int, distance: Int): MeasureData {

        // A minute's steps, calories and distance go into rawNum, rawNum1 and rawNum2.
        return MeasureData(
            type = 2,
            measureTime = startTime,
            rawNum = step.toDouble(),
            rawNum1 = calory.toDouble(),
            rawNum2 = distance.toDouble(),
            endTime = (startTime + 1 * 60 * 1000).toDouble()
        )
    }

    /**
     * Wraps HiHealthDataStore.execQuery as a suspend call that returns the SDK result code and the
     * data's string form, or null when the SDK passes no data. The start and end times are in
     * seconds.
     */
    private suspend fun queryPointData(sampleType: Int, startTime: Long, end_time: Long): Pair<Int, String?> {
        return suspendCoroutine { continuation ->
            val tag = DeviceHwSyncWorker::class.java.simpleName
            AppLogger.debug(tag, "$sampleType $startTime $end_time")
            // 时间参数为秒级时间
            val query = HiHealthDataQuery()
            query.sampleType = sampleType
            query.startTime = startTime
            query.endTime = end_time
            HiHealthDataStore.execQuery(CommonApp.getInstance(), query, 0) { code, data ->
                continuation.resume(Pair(code, data?.toString()))
            }
        }
    }

    /**
     * Reads pulse-wave data from the device for the span since last_sync_arrhythmia (milliseconds)
     * and posts it as one AlgorithmApi body.
     */
    private suspend fun uploadArrData(last_sync_arrhythmia: Long) {

        val end_time = System.currentTimeMillis()
        val beginTime = last_sync_arrhythmia

        AppLogger.info("DeviceHwSyncWorker", "获取心律失常数据 上次同步时间:${DateUtils.fmtTimeStamp(beginTime, "yyyy-MM-dd HH:mm:ss")}", true)
        // Spans shorter than one minute are skipped.
        if (end_time - beginTime < 60 * 1000) {
            AppLogger.info("DeviceHwSyncWorker", "获取心律失常数据 时间间隔过短${end_time - beginTime}", true)
            return
        }

        var st = beginTime
        // Spans longer than six days (518,400,000 ms) are cut to the last six days before now.
        if (end_time - beginTime > 6 * 1000 * 60 * 60 * 24) {
            AppLogger.info("DeviceHwSyncWorker", "获取心律失常数据 时间范围过大:$st,缩短到6天", true)
            st = end_time - 6 * 1000 * 60 * 60 * 24
        }
        val algorithmApi = AlgorithmApi()
        // UploadArrDataCallback receives algorithmApi and the continuation; the value the
        // coroutine resumes with is not used, and the method reads the results from algorithmApi.
        suspendCoroutine<Any?> { continuation ->
            val value = JSONObject()
            value.put("startTime", st)
            value.put("endTime", end_time)
            val params = JSONObject()
            params.put("value", value)
            params.put("item", "pulseWaveData")
            HiHealthDataStore.query(CommonApp.getInstance(), mac, params.toString(), UploadArrDataCallback(algorithmApi, continuation))
        }
        AppLogger.info("DeviceHwSyncWorker", "获取心律失常数据 上报:${algorithmApi.measureDataList?.size}", true)

        // A missing type or list means the query produced nothing to send.
        if (algorithmApi.type == null || algorithmApi.measureDataList == null) {
            AppLogger.warn("DeviceHwSyncWorker", "uploadArrhythmia 上报数据为空")
            return
        }
        if (platformDevice == null) {
            platformDevice = getPlatformSupportDevice()
        }
        // If no main baby is stored, the nullable id's toString yields the text "null".
        algorithmApi.uid = UserMMKV.getMainBaby()?.id.toString()
        algorithmApi.deviceUuid = platformDevice?.imei
        algorithmApi.deviceModelDuid = platformDevice?.deviceDuid

        val json = Gson().toJson(algorithmApi)
        // Unlike batchCommit, this uses await, so a network or parse error arrives as an
        // exception; it is logged here with getErrorCode instead of leaving the method.
        try {
            val postRequest = postRequest("/measure/uploadArrhythmia", algorithmApi, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            val resultBodyParser = ResultBodyParser<Any>(typeOf<Any>().javaType)
            val response = postRequest.toAwait(resultBodyParser).await()
            val code = response.code
            if (code == 200) {
                AppLogger.info("DeviceHwSyncWorker", "uploadArrhythmia服务端上报成功 ${algorithmApi.type} 结果:$code  内容:$json", true)
            } else {
                AppLogger.error("DeviceHwSyncWorker", "uploadArrhythmia服务端上报失败 ${algorithmApi.type} 结果:$code  内容:$json", true)
            }
        } catch (e: Exception) {
            val code = e.getErrorCode()
            val error = e.message
            AppLogger.error("DeviceHwSyncWorker", "uploadArrhythmia服务端上报 api错误 ${algorithmApi.type} code:$code error:$error 内容:$json", true)
        }
    }

    /**
     * Fetches minute-level points of sample type 4000 from minSyncTime to now, in seconds. It
     * regroups them per minute and uploads three batches: sport, heart rate (resting and normal
     * together) and SpO2.
     */
    private suspend fun uploadNormalData(postSyncTimeBody: YzSyncInfo) {
        val end_time = System.currentTimeMillis() / 1000
        val beginTime = postSyncTimeBody.minSyncTime / 1000

        val mainBaby = UserMMKV.getMainBaby()
        AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 uid:${mainBaby?.id} 开始同步时间:${DateUtils.fmtTimeStamp(postSyncTimeBody.minSyncTime, "yyyy-MM-dd HH:mm:ss")}", true)
        // Spans shorter than 60 s are skipped; spans longer than six days (518,400 s) are cut to
        // the last six days.
        if (end_time - beginTime < 60) {
            AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 时间间隔过短${end_time - beginTime}", true)
            return
        }

        var startTime = postSyncTimeBody.minSyncTime / 1000
        if (end_time - startTime > 6 * 60 * 60 * 24) {
            AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 时间范围过大:$startTime,缩短到6天", true)
            startTime = end_time - 6 * 60 * 60 * 24
        }

        AppLogger.debug("DeviceHwSyncWorker", "queryHwData(HiHealthPointType.DATA_POINT_FITNESS) start=$startTime end=$end_time")

        val dataPointList = mutableListOf<HealthDataItem>()
        val result = suspendCoroutine<Boolean> { continuation ->
            val query = HiHealthDataQuery()
            query.sampleType = 4000
            query.startTime = startTime
            query.endTime = end_time
            // HealthDataListCallback fills dataPointList and resumes with a Boolean, which is only
            // logged.
            HiHealthDataStore.execQuery(CommonApp.getInstance(), query, 0, HealthDataListCallback(dataPointList, continuation))
        }
        AppLogger.info("DeviceHwSyncWorker", "queryHwData(HiHealthPointType.DATA_POINT_FITNESS)=${result} size=${dataPointList.size}", true)

        if (dataPointList.isEmpty()) {
            return
        }

        // 分钟步数
        val sportDataList = mutableListOf<MeasureData>()
        // 分钟心率
        val heartRateList = mutableListOf<MeasureData>()
        // 分钟血氧
        val spo2List = mutableListOf<MeasureData>()

        // Items without points are dropped and the rest are ordered with HealthDataTimeComparator
        // before grouping, so rows are built in that order.
        dataPointList.filter { it.data_point_list.isNotEmpty() }.sortedWith(HealthDataTimeComparator()).forEach { item ->
            // 1min的健康数据，不同属性(步数、血氧、心率)按同一分钟分组
            item.data_point_list.groupBy {
                // Grouping by start time (seconds) collects every type measured in the same
                // minute.
                it.data_point_start_time
            }.forEach { (startTime, list) ->
                val stepTimeMillis = startTime * 1000

                // Zero means not found; any metric still 0 after the scan produces no row.
                var sportSteps = 0
                var sportCalory = 0
                var sportDistance = 0
                var heartRate = 0
                var restHeartRate = 0
                var spo2Value = 0
                // Only one-minute points count; if a type appears twice in the same minute, the
                // later value overwrites the earlier one.
                list.forEach { dataItem ->
                    if (dataItem.data_point_duration == 60) {
                        when (dataItem.data_point_type) {
                            // 步数
                            1 -> {
                                // Each gate compares the minute, in milliseconds, with that
                                // category's last sync time from the server, so minutes already
                                // uploaded are dropped. Example: a point at 1,000 s becomes
                                // 1,000,000 ms and is kept only if stepSyncTime is below that.
                                if (stepTimeMillis > postSyncTimeBody.stepSyncTime) {
                                    sportSteps = dataItem.data_point_value
                                }
                            }

                            // 卡路里
                            2 -> {
                                // Calories and distance have no time gate; they are uploaded only
                                // together with a nonzero step count.
                                sportCalory = dataItem.data_point_value
                            }

                            // 距离
                            3 -> {
                                sportDistance = dataItem.data_point_value
                            }

                            // 静息心率
                            6 -> {
                                if (stepTimeMillis > postSyncTimeBody.restHeartSyncTime) {
                                    restHeartRate = dataItem.data_point_value
                                }
                            }

                            // 心率
                            7 -> {
                                if (stepTimeMillis > postSyncTimeBody.heartSyncTime) {
                                    heartRate = dataItem.data_point_value
                                }
                            }

                            // 血氧
                            8 -> {
                                if (stepTimeMillis > postSyncTimeBody.spo2SyncTime) {
                                    spo2Value = dataItem.data_point_value
                                }
                            }
                        }
                    }
                }
                // A minute with calories or distance but no steps produces no sport row.
                if (sportSteps > 0) {
                    sportDataList.add(buildSportData(stepTimeMillis, sportSteps, sportCalory, sportDistance))
                }

                if (restHeartRate > 0) {
                    heartRateList.add(buildRestHeartRateData(stepTimeMillis, restHeartRate))
                }
                if (heartRate > 0) {
                    heartRateList.add(buildHeartRateData(stepTimeMillis, heartRate))
                }
                if (spo2Value > 0) {
                    spo2List.add(buildSpo2Data(stepTimeMillis, spo2Value))
                }
            }
        }

        // The three batches go out one after another; a failed batch returns false and does not
        // stop the next.
        AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 上报运动:${sportDataList.size}", true)
        if (batchCommit(sportDataList, HwRequestMeasureDataType.SPORT.first)) {
            syncLog.append(HwRequestMeasureDataType.SPORT.second)
        }
        AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 上报心率:${heartRateList.size}", true)
        if (batchCommit(heartRateList, HwRequestMeasureDataType.HEART_RATE.first)) {
            syncLog.append(HwRequestMeasureDataType.HEART_RATE.second)
        }
        AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 上报血氧:${spo2List.size}", true)
        if (batchCommit(spo2List, HwRequestMeasureDataType.SPO2H.first)) {
            syncLog.append(HwRequestMeasureDataType.SPO2H.second)
        }
    }

    /**
     * Follows the same flow as uploadArrData but queries sleepBreathePauseData, fills algorithmApi
     * through UploadSleepBrDataCallback and posts to the same path. The span is in milliseconds
     * and capped at six days.
     */
    private suspend fun uploadSleepBrData(last_sync_sleep_apnea: Long) {
        val end_time = System.currentTimeMillis()
        val beginTime = last_sync_sleep_apnea

        AppLogger.info("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 上次同步时间:${DateUtils.fmtTimeStamp(beginTime, "yyyy-MM-dd HH:mm:ss")}", true,)
        if (end_time - beginTime < 60 * 1000) {
            AppLogger.info("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 时间间隔过短${end_time - beginTime}", true)
            return
        }

        var st = beginTime
        if (end_time - beginTime > 6 * 1000 * 60 * 60 * 24) {
            AppLogger.info("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 时间范围过大:$st,缩短到6天", true)
            st = end_time - 6 * 1000 * 60 * 60 * 24
        }
        val algorithmApi = AlgorithmApi()
        suspendCoroutine<Any?> { continuation ->
            val value = JSONObject()
            value.put("startTime", st)
            value.put("endTime", end_time)
            val params = JSONObject()
            params.put("value", value)
            params.put("item", "sleepBreathePauseData")
            HiHealthDataStore.query(CommonApp.getInstance(), mac, params.toString(), UploadSleepBrDataCallback(algorithmApi, continuation))
        }
        AppLogger.info("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 上报:${algorithmApi.measureDataList?.size}", true)

        if (algorithmApi.type == null || algorithmApi.measureDataList == null) {
            AppLogger.warn("DeviceHwSyncWorker", "uploadArrhythmia 上报数据为空")
            return
        }
        if (platformDevice == null) {
            platformDevice = getPlatformSupportDevice()
        }
        algorithmApi.uid = UserMMKV.getMainBaby()?.id.toString()
        algorithmApi.deviceUuid = platformDevice?.imei
        algorithmApi.deviceModelDuid = platformDevice?.deviceDuid

        val json = Gson().toJson(algorithmApi)
        // Errors from the post are caught and logged here, as in uploadArrData.
        try {
            val postRequest = postRequest("/measure/uploadArrhythmia", algorithmApi, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            val resultBodyParser = ResultBodyParser<Any>(typeOf<Any>().javaType)
            val response = postRequest.toAwait(resultBodyParser).await()
            val code = response.code
            if (code == 200) {
                AppLogger.info("DeviceHwSyncWorker", "uploadArrhythmia服务端上报成功 ${algorithmApi.type} 结果:$code  内容:$json", true)
            } else {
                AppLogger.error("DeviceHwSyncWorker", "uploadArrhythmia服务端上报失败 ${algorithmApi.type} 结果:$code  内容:$json", true)
            }
        } catch (e: Exception) {
            val code = e.getErrorCode()
            val error = e.message
            AppLogger.error("DeviceHwSyncWorker", "uploadArrhythmia服务端上报 api错误 ${algorithmApi.type} code:$code error:$error 内容:$json", true)
        }
    }

    /**
     * Fetches sleep results day by day over the windows from calcSyncDays and buildDayRanges. Only
     * sleeps that ended after last_sync_sleep are kept, and they are sent in one SLEEP_STANDARD
     * batch.
     */
    private suspend fun uploadSleepData(last_sync_sleep: Long) {
        val syncDays = calcSyncDays(last_sync_sleep)
        AppLogger.info("DeviceHwSyncWorker", "获取睡眠数据 获取天数:$syncDays 上次同步时间:${DateUtils.fmtTimeStamp(last_sync_sleep, "yyyy-MM-dd HH:mm:ss")}", true)
        if (syncDays < 0) {
            return
        }
        val dayRanges = buildDayRanges(if (syncDays > 6) 6 else syncDays)

        val measureDataList = mutableListOf<MeasureData>()

        // Days are queried oldest first, with a 500 ms pause after each; a nonzero SDK code or a
        // nonzero errCode in the parsed SleepData skips only that day.
        dayRanges.forEach { (startTime, endTime) ->
            val result = suspendCoroutine { continuation ->
                HiHealthDataStore.execQueryCoreSleepResult(CommonApp.getInstance(), startTime, endTime, 30, 1) { code, data ->
                    continuation.resume(Pair(code, data))
                }
            }
            delay(500)
            AppLogger.info("DeviceHwSyncWorker", "HiHealthDataStore.execQueryCoreSleepResult()=$result", true)

            if (result.first != 0) {
                return@forEach
            }

            val sleepData = gson.fromJson(result.second.toString(), SleepData::class.java)

            AppLogger.info("DeviceHwSyncWorker", "sleepData.errCode=${sleepData.errCode}", true)
            if (sleepData.errCode != 0) {
                return@forEach
            }

            sleepData.errCodeArr?.forEach { codeArr ->
                val sleepDetail = sleepData.statusInDayArr?.lastOrNull { it.startTime == codeArr.startTime }
                // Each errCodeArr entry is matched by startTime to the last day summary and the
                // last minute line with the same start; an entry without a minute line is skipped.
                val sleepLine = sleepData.statusInMinuteArr?.lastOrNull { it.startTime == codeArr.startTime }

                if (sleepLine == null) {
                    return@forEach
                }
                // errCode 0 is stored as main sleep (type 0) and 100 as a nap (type 1); any other
                // code adds nothing.
                when (codeArr.errCode) {
                    0 -> {
                        if (sleepDetail == null) {
                            return@forEach
                        }
                        // Day windows can overlap earlier syncs, so only sleeps that woke after
                        // last_sync_sleep are sent.
                        if (sleepDetail.wakeUpTime > last_sync_sleep) {
                            val standardSleep = HwStandardSleep()

                            val stringBuilder = StringBuilder()
                            val measureArray = sleepLine.status
                            // Each character is one minute's status digit; a non-digit makes toInt
                            // throw, which ends this method and is caught in doWork.
                            for (index in 0 until measureArray.length) {
                                val currentChar = measureArray[index]
                                val currentValue = currentChar.toString().toInt()
                                // Statuses 1 to 4 add 60 seconds to light, REM, deep or awake
                                // time; any other value is neither counted nor written to the
                                // line.
                                when (currentValue) {
                                    1 -> standardSleep.lightSleepTime += 60
                                    2 -> standardSleep.remSleepTime += 60
                                    3 -> standardSleep.deepSleepTime += 60
                                    4 -> standardSleep.wakeTime += 60
                                    else -> continue
                                }
                                // Kept statuses are rewritten by index through the lookup string:
                                // 1→'0', 2→'3', 3→'1', 4→'2'. Example: "1123" gives light 120 s,
                                // REM 60 s, deep 60 s and sleepLine "0031".
                                stringBuilder.append("00312".substring(currentValue, currentValue + 1))
                            }

                            standardSleep.sleepDown = sleepDetail.fallAsleepTime
                            standardSleep.sleepUp = sleepDetail.wakeUpTime
                            standardSleep.sleepLine = stringBuilder.toString()
                            // sleepDate is the local date of waking, so a night's sleep is dated
                            // to the following morning.
                            standardSleep.sleepDate = formatDate(standardSleep.sleepUp)
                            standardSleep.type = 0

                            standardSleep.breathingQualityScore = sleepDetail.sleepScoreOrign
                            standardSleep.lightSleepTimeScore = sleepDetail.deepSleepPartCnt
                            standardSleep.sleepScore = sleepDetail.sleepScore
                            // Total time is the span from falling asleep to waking, in seconds, so
                            // it also includes minutes skipped in the loop above.
                            standardSleep.totalSleepTime = ((standardSleep.sleepUp - standardSleep.sleepDown) / 1000).toInt()

                            measureDataList.add(
                                MeasureData(
                                    type = 2,
                                    measureTime = standardSleep.sleepUp,
                                    measureData = JsonUtils.toJson(standardSleep)
                                )
                            )
                        }
                    }

                    100 -> {
                        // Naps are filtered by the end time of the minute line, not by a wake-up
                        // time.
                        if (sleepLine.endTime > last_sync_sleep) {
                            val standardSleep = HwStandardSleep()

                            // Nap length is one minute per status character, so 25 characters give
                            // 1500 seconds; unlike main sleep, the status string is stored
                            // unconverted.
                            val napTimeInSeconds = sleepLine.status.length * 60
                            standardSleep.napTime = napTimeInSeconds
                            standardSleep.napSleepDown = sleepLine.startTime
                            standardSleep.napSleepUp = sleepLine.endTime
                            standardSleep.sleepLine = sleepLine.status
                            standardSleep.sleepDate = formatDate(standardSleep.napSleepUp)
                            standardSleep.type = 1
                            measureDataList.add(
                                MeasureData(
                                    type = 2,
                                    measureTime = standardSleep.napSleepUp,
                                    measureData = JsonUtils.toJson(standardSleep)
                                )
                            )
                        }
                    }
                }
            }
        }

        AppLogger.info("DeviceHwSyncWorker", "上报睡眠数据:${measureDataList.size}", true)
        // All days go out as one batch; an empty list sends no request.
        if(batchCommit(measureDataList, HwRequestMeasureDataType.SLEEP_STANDARD.first)){
            syncLog.append(HwRequestMeasureDataType.SLEEP_STANDARD.second)
        }

    }

    /**
     * Lists workout records over a span in seconds, at least 2 minutes long and at most the last 7
     * days. It then fetches each record's details one at a time and uploads each record as JSON in
     * a SPORT_SINGLE batch.
     */
    private suspend fun uploadSportData(last_sync_sport_multiple: Long) {
        val end_time = System.currentTimeMillis() / 1000
        val beginTime = last_sync_sport_multiple / 1000

        AppLogger.info("DeviceHwSyncWorker", "获取运动记录数据 上次同步时间:${DateUtils.fmtTimeStamp(last_sync_sport_multiple, "yyyy-MM-dd HH:mm:ss")}", true)
        // Spans under 120 s are skipped.
        if (end_time - beginTime < 2 * 60) {
            AppLogger.info("DeviceHwSyncWorker", "获取运动记录数据 时间间隔过短${end_time - beginTime}", true)
            return
        }

        var startTime = last_sync_sport_multiple / 1000
        // Spans over seven days (604,800 s) are cut to the last seven days.
        if (end_time - startTime > 7 * 60 * 60 * 24) {
            AppLogger.info("DeviceHwSyncWorker", "获取运动记录数据 时间范围过大:$startTime,缩短到7天", true)
            startTime = end_time - 7 * 60 * 60 * 24
        }

        val result = suspendCoroutine { continuation ->
            HiHealthDataStore.getWorkoutRecord(CommonApp.getInstance(), startTime, end_time) { code, data ->
                continuation.resume(Pair(code, data))
            }
        }
        AppLogger.info("DeviceHwSyncWorker", "HiHealthDataStore.getWorkoutRecord()=$result", true)
        // Parsing continues only for a zero code with payload text other than "SUCCESS".
        if (result.first != 0 || result.second == "SUCCESS") {
            return
        }
        // The payload is an object whose value holds the workout list and the pace list as JSON
        // strings, each parsed again into an array; a missing key throws JSONException, which
        // doWork catches.
        val jsonObject = JSONObject(result.second.toString())
        val value = jsonObject.getJSONObject("value")
        val jsonArray = JSONArray(value.getString("data_workout_list"))
        val data_pace_list = JSONArray(value.getString("data_pace_list"))
        AppLogger.info("DeviceHwSyncWorker", "运动记录Json长度=${jsonArray.length()}", true)
        if (jsonArray.length() == 0) {
            return
        }
        val list = mutableListOf<MeasureData>()
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)

            val workoutItem = JSONObject()
            val params = JSONObject()
            // The detail query names the record by workoutRecordId and workoutDetailCount.
            params.put("code", item.getString("workoutRecordId"))
            params.put("count", item.getString("workoutDetailCount"))
            workoutItem.put("value", params)
            workoutItem.put("item", "workoutDataDetail")

            AppLogger.debug("DeviceHwSyncWorker", "查询单次详细的运动 开始 index:$i")
            val jsonArray2 = JSONArray()
            val workoutRecord = JSONObject()
            // Details are looked up by record id and detail count, one workout at a time, with a
            // 500 ms pause after each; the callback also puts them in workoutRecord.
            val detailArray = suspendCoroutine<Any?> { continuation ->
                HiHealthDataStore.query(CommonApp.getInstance(), mac, workoutItem.toString(), WorkoutDetailsCallback(jsonArray2, workoutRecord, continuation))
            } as JSONArray
            delay(500)
            // A workout without details is left out of the upload.
            if (detailArray.length() == 0) {
                continue
            }

            workoutRecord.put("data_workout_list", item)
            // The pace entry with the same workoutRecordId is attached; if several match, the last
            // one stays, because put overwrites.
            if (data_pace_list.length() > 0) {
                for (index in 0 until data_pace_list.length()) {
                    val jsonObject = data_pace_list.getJSONObject(index)
                    if (jsonObject.getInt("workoutRecordId") == item.getInt("workoutRecordId")) {
                        workoutRecord.put("data_pace_list", jsonObject)
                    }
                }
            }
            AppLogger.debug("DeviceHwSyncWorker", "查询单次详细的运动 结束 index:$i")

            // Converting to plain maps and lists first means JsonUtils serializes only Maps, Lists
            // and plain values; measureTime stays 0 for these rows.
            val json = JsonUtils.toJson(jsonObjectToMap(workoutRecord))
            list.add(
                MeasureData(
                    type = 2,
                    measureData = json,
                    measureTime = 0L,
                )
            )
        }
        AppLogger.info("DeviceHwSyncWorker", "上报运动记录:${list.size}", true)
        if(batchCommit(list, HwRequestMeasureDataType.SPORT_SINGLE.first)){
            syncLog.append(HwRequestMeasureDataType.SPORT_SINGLE.second)
        }
    }

    /**
     * Uploads stress scores for the span since last_sync_time, in seconds, with the same 60 s
     * minimum and six-day cap as the minute health data.
     */
    private suspend fun uploadStressData(last_sync_time: Long) {
        val end_time = System.currentTimeMillis() / 1000
        val beginTime = last_sync_time / 1000

        AppLogger.info("DeviceHwSyncWorker", "获取历史压力数据 上次同步时间:${DateUtils.fmtTimeStamp(last_sync_time, "yyyy-MM-dd HH:mm:ss")}", true)
        if (end_time - beginTime < 60) {
            AppLogger.info("DeviceHwSyncWorker", "获取历史压力数据 时间间隔过短${end_time - beginTime}", true)
            return
        }

        var startTime = beginTime
        if (end_time - startTime > 6 * 60 * 60 * 24) {
            AppLogger.info("DeviceHwSyncWorker", "获取历史压力数据 时间范围过大:$startTime,缩短到6天", true)
            startTime = end_time - 6 * 60 * 60 * 24
        }

        // 5000 is the sample type passed to the SDK, logged as DATA_POINT_STRESS.
        val result = queryPointData(5000, startTime, end_time)
        AppLogger.info("DeviceHwSyncWorker", "queryHwData(HiHealthPointType.DATA_POINT_STRESS)=$result", true)

        if (result.first != 0) {
            return
        }

        if (result.second == null) {
            return
        }

        val list = mutableListOf<MeasureData>()
        try {
            // The data must be a JSON array of StressDataItem objects; end_time in seconds becomes
            // measureTime in milliseconds, and score goes into rawNum.
            val jsonArray = JsonParser.parseString(result.second.toString()).asJsonArray
            jsonArray.map { gson.fromJson(it, StressDataItem::class.java) }.forEach { item ->
                list.add(
                    MeasureData(
                        type = 2,
                        measureTime = item.end_time * 1000,
                        rawNum = item.score
                    )
                )

            }
        } catch (e: Exception) {
            // On a parse error, items already added stay in the list and are still uploaded below.
            AppLogger.debug("DeviceHwSyncWorker", "获取历史压力数据 解析失败:${result.second}")
        }
        AppLogger.info("DeviceHwSyncWorker", "获取历史压力数据 上报压力:${list.size}", true)
        if(batchCommit(list, HwRequestMeasureDataType.STRESS.first)){
            syncLog.append(HwRequestMeasureDataType.STRESS.second)
        }
    }

    /**
     * Runs the whole sync. It fails early when no address, no matching device or no sync times are
     * available, and otherwise returns success once the steps have run.
     */
    override suspend fun doWork(): Result {
        val arg1 = inputData.getString("arg1") ?: ""
        mac = arg1

        // With no address in the input, the first bound device whose product is HUAWEI is used; if
        // that device has no mac, mac stays empty and the run fails below.
        if (arg1.isEmpty()) {
            DeviceMMKV.getBoundDevices().find { it.product == DeviceProduct.HUAWEI.product }?.let {
                mac = it.mac ?: mac
            }
        }

        // The random leading digit is followed by the markers of accepted batches.
        syncLog = StringBuilder().append(Random().nextInt(9).toString())

        AppLogger.info("DeviceHwSyncWorker", "开始同步任务, 获取设备信息 mac=$mac", true)

        // 获取设备信息
        if (mac.isEmpty()) {
            return Result.failure()
        }

        // The device must appear, by exact address, in the list DeviceHwAcKit returns as the
        // second element of its pair; otherwise the run fails before any upload.
        val deviceList = DeviceHwAcKit.getDeviceList().second
        val device = deviceList.find { it.deviceMac == mac } ?: return Result.failure()

        AppLogger.info("DeviceHwSyncWorker", "设置开关状态 $device", true)
        // Waits five seconds, then pushes settings for this address before any data is read.
        delay(5000)
        DeviceHwSetKit.syncHwSetting(mac)

        AppLogger.info("DeviceHwSyncWorker", "设备信息获取成功，开始获取上一次同步数据 $device", true)
        // 获取上一次同步数据
        val baby = UserMMKV.getMainBaby()
        val params = mapOf("uid" to baby?.id)
        // This call uses await with no try/catch, so a failed request throws out of doWork; a null
        // data body returns failure. The YzSyncInfo fields give each step its starting point.
        val result = getRequest("/user/device/getSyncTime", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(ResultBodyParser<YzSyncInfo>(typeOf<YzSyncInfo>().javaType)).await()
        val postSyncTimeBody = result.data ?: return Result.failure()

        // 开始同步
        AppLogger.info("DeviceHwSyncWorker", "上一次同步数据获取成功，开始同步", true)

        // 历史健康数据同步
        AppLogger.info("DeviceHwSyncWorker", "获取历史常规健康数据 开始", true)
        // Each step below is wrapped in try/catch, so one failing category is logged and the rest
        // still run; the delays space out the device queries.
        delay(5000)
        try {
            uploadNormalData(postSyncTimeBody)
        } catch (e: Throwable) {
            logError(e)
        }

        // 压力
        AppLogger.info("DeviceHwSyncWorker", "获取历史压力数据 开始", true)
        delay(500)
        try {
            uploadStressData(postSyncTimeBody.stressSyncTime)
        } catch (e: Throwable) {
            logError(e)
        }

        // 睡眠
        AppLogger.info("DeviceHwSyncWorker", "获取睡眠数据 开始", true)
        delay(500)
        try {
            uploadSleepData(postSyncTimeBody.sleepSyncTime)
        } catch (e: Throwable) {
            logError(e)
        }

        // 运动记录
        AppLogger.info("DeviceHwSyncWorker", "获取历史运动数据 开始", true)
        delay(500)
        try {
            uploadSportData(postSyncTimeBody.sportSingleTime)
        } catch (e: Throwable) {
            logError(e)
        }

        // 心律失常与睡眠呼吸暂停仅限H3Y10设备
        if (device.deviceName?.contains("H3Y10") == true){
            // Only devices whose name contains H3Y10 reach these two steps; they sit outside
            // try/catch, so an exception from them leaves doWork before the final log line.
            AppLogger.info("DeviceHwSyncWorker", "获取心率失常数据 开始", true)
            delay(500)
            uploadArrData(postSyncTimeBody.arrhythmiaSyncTime)

            AppLogger.info("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 开始", true)
            delay(500)
            uploadSleepBrData(postSyncTimeBody.osaSyncTime)
        }

        AppLogger.info("DeviceHwSyncWorker", "数据同步完成,同步代码:$syncLog", true)

        // Success is returned even if every upload failed; syncLog shows which batches the server
        // accepted.
        return Result.success()
    }

    /**
     * Recursively converts a JSONObject into a Map, with nested objects as maps and arrays as
     * lists; other values, including JSONObject.NULL, are kept as they are.
     */
    private fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        jsonObject.keys().forEach { key ->
            var value = jsonObject.get(key)

            // 如果值是 JSONObject 或 JSONArray，则递归转换
            when (value) {
                is JSONObject -> value = jsonObjectToMap(value)
                is JSONArray -> value = jsonArrayToList(value)
            }

            map[key] = value
        }

        return map
    }

    /**
     * Array counterpart of jsonObjectToMap; elements keep their order and nested structures are
     * converted the same way.
     */
    private fun jsonArrayToList(jsonArray: JSONArray): List<Any> {
        val list = mutableListOf<Any>()

        for (i in 0 until jsonArray.length()) {
            var value = jsonArray.get(i)

            // 递归处理嵌套的 JSON 结构
            when (value) {
                is JSONObject -> value = jsonObjectToMap(value)
                is JSONArray -> value = jsonArrayToList(value)
            }

            list.add(value)
        }

        return list
    }

    companion object {
        /**
         * Only builds the one-time request, carrying the address under "arg1" and tagged
         * DeviceHwSyncWorker; the caller must hand it to WorkManager. doWork reads the address
         * back from the same key.
         */
        fun enqueueWork(mac: String): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<DeviceHwSyncWorker>()
                .setConstraints(createConstraints())
                .setInputData(Data.Builder().putString("arg1", mac).build())
                .addTag("DeviceHwSyncWorker")
                .build()
        }

        /**
         * The work runs only with a connected network and a battery that is not low.
         */
        fun createConstraints(): Constraints {
            return Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

        }
    }
}
