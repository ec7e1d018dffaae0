/*
 * Runs as a WorkManager coroutine job that sends the main baby's pending order plan to a paired
 * wearable, optionally sends its audio, and then marks the plan as delivered on the server. doWork
 * first finds the device MAC, either from the input data or from the bound-device store. It then
 * fetches the plan, turns at most 200 records into SendOrder objects through toSendOrder, and
 * writes them as JSON to a file. The file's path, size and CRC go to HiHealthDataStore.send, and
 * doWork polls a shared stage value until the callback gives a final code. distributeAudio then
 * downloads each checked mp3 and sends it, suspending on SendResultCallback, so doWork must set
 * deviceMac before any helper runs.
 */
package com.obmenex.bbg.device.hw

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.device.hw.entity.DeviceProduct
import com.obmenex.bbg.device.hw.entity.HwConnectDevice
import com.obmenex.bbg.device.hw.entity.MedicalAudioStatusVo
import com.obmenex.bbg.device.hw.entity.OrderResult
import com.obmenex.bbg.device.hw.entity.OrderPlan
import com.obmenex.bbg.device.hw.entity.SendOrder
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.app.tools.AppLogger
import com.app.tools.DateUtils
import com.app.tools.FileUtils
import com.app.tools.JsonUtils
import com.google.gson.Gson
import com.tdtech.iwear.listener.ResultCallback
import com.tdtech.iwearkit.data.store.HiHealthDataStore
import kotlinx.coroutines.delay
import org.json.JSONObject
import rxhttp.toAwait
import rxhttp.toDownloadAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 下发医嘱
 */
@OptIn(ExperimentalStdlibApi::class)
class DeviceHwOrderWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Both SDK send calls target this MAC; an empty value after doWork's lookup means no device
     * was found.
     */
    private var deviceMac = ""
    /**
     * Collects notes about titles and contents that toSendOrder truncates. It is reset at the
     * start of each doWork run and printed in the summary log after the file is written.
     */
    private var logBuilder: StringBuilder = StringBuilder()
    /**
     * Returns the response's data field, which may itself be null. Any exception, such as a
     * network failure with no cached copy, also yields null, and callers treat both cases as "no
     * audio info".
     */
    private suspend fun getAudio(): MedicalAudioStatusVo? {
        return try {
            val dataResult =
                getRequest(
                    "/bc-medical-order-plan/app/selectMedicalAudioStatus",
                    mapOf("uid" to UserMMKV.getMainBaby()?.id),
                    false,
                    false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                )
                    .toAwait(ResultBodyParser<MedicalAudioStatusVo>(typeOf<MedicalAudioStatusVo>().javaType))
                    .await()
            AppLogger.info(
                "DeviceHwOrderWorker",
                "api获取的音频文件内容:" + Gson().toJson(dataResult)
            )
            dataResult.data
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Returns failure when there is no MAC, when the plan list is empty, or when the status update
     * does not return code 200. Returns success when the device is missing from the SDK list or
     * after the notification is sent. The SDK send code is only logged and never changes the
     * Result.
     */
    override suspend fun doWork(): Result {
        deviceMac = inputData.getString("arg1") ?: ""
        if (deviceMac.isEmpty()) {
            // Picks the first bound device whose product matches HUAWEI. If there is none,
            // deviceMac stays empty and the next check fails the work.
            deviceMac = DeviceMMKV.getBoundDevices()
                .find { it.product == DeviceProduct.HUAWEI.product }?.mac ?: deviceMac
        }
        logBuilder = StringBuilder()
        AppLogger.info("DeviceHwOrderWorker", "下发医嘱 开始 mac=$deviceMac", true)
        if (deviceMac.isEmpty()) {
            return Result.failure()
        }

        // Searches the second element of the pair from getDeviceList. A device that is not listed
        // ends the work as success, with nothing fetched or sent.
        val device =
            DeviceHwAcKit.getDeviceList().second.find { it.deviceMac == deviceMac }
                ?: return Result.success()
        AppLogger.info("DeviceHwOrderWorker", "设备信息获取成功，开始获取医嘱数据 $device", true)
        // This uses await, not tryAwait, so an error here propagates out of doWork instead of
        // returning failure. REQUEST_NETWORK_FAILED_READ_CACHE lets a cached answer stand in when
        // the network fails.
        val orderData = getRequest(
            "/medical-order-plan/app/selectDistributeMedical",
            mapOf("uid" to UserMMKV.getMainBaby()?.id),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
            .toAwait(ResultBodyParser<OrderPlan>(typeOf<OrderPlan>().javaType))
            .await()
        AppLogger.info("DeviceHwOrderWorker", "获取待执行的医嘱Id:${orderData.data?.id}", true)
        val list = orderData.data?.medicalRecordVoList
        // Null data, a null list and an empty list all end in failure.
        if (list.isNullOrEmpty()) {
            return Result.failure()
        }
        //下发医嘱文本
        val vips = list.toList().chunked(200).firstOrNull() {
            true
        }?.mapNotNull {
            toSendOrder(it)
        }
        val jsonData = JsonUtils.toJson(vips ?: "")
        val dir = GlobalVar.getFileDir()
        FileUtils.createDir(File(dir))
        // writeFile replaces any earlier file, so each run sends only this run's JSON.
        val yizhuFile = writeFile("${dir}yizhu_vip.txt", jsonData)
        AppLogger.info(
            "DeviceHwOrderWorker",
            "下发医嘱 下发条数:${vips?.size} 内容json长度:${jsonData.length} 文件大小:${yizhuFile.length()} 长度校验:${logBuilder}",
            true
        )
        AppLogger.info("DeviceHwOrderWorker", "下发医嘱 内容json:${jsonData}", true)
        val sendJson = JSONObject()
        val value = JSONObject()
        value.put("filePath", "${dir}yizhu_vip.txt")
        value.put("fileName", "yizhu_vip.txt")
        value.put("fileSize", yizhuFile.length())
        // The CRC is computed after the file is written, so it covers the bytes being sent. It is
        // an empty string if the file cannot be read.
        value.put("fileCert", computeCrc("${dir}yizhu_vip.txt"))
        value.put("fileType", 7)
        sendJson.put("item", "CZWSendFile")
        sendJson.put("value", value)
        AppLogger.info("DeviceHwOrderWorker", "下发医嘱文本 开始调用 SDK传递的内容:$sendJson", true)
        // -1 means no callback has arrived yet. The SDK lambda writes each code here, and the loop
        // below reads it once per second.
        var stage = -1
        HiHealthDataStore.send(
            CommonApp.getInstance(),
            deviceMac,
            sendJson.toString()
        ) { code, data ->
            AppLogger.info("DeviceHwOrderWorker", "回调 下发医嘱 code:$code msg: data:$data", true)
            stage = code
        }
        // Wait up to 601 seconds while the result is still pending (-1) or in progress (300000)
        for (i in 0..600) {
            // For example, a callback that gives 300000 and then 0 after about 5 s is seen on the
            // next tick, and the loop breaks. If the code never leaves -1 or 300000, the loop runs
            // out and the run still goes on to audio and the status update.
            delay(1000)
            if (stage != 300000 && stage != -1) {
                break
            }
        }
        AppLogger.info("DeviceHwOrderWorker", "下发医嘱 SDK结果:${stage} == 0", true)
        //下发医嘱语音
        distributeAudio(device)
        //更新医嘱状态
        val yizhuStatusResult =
            postRequest(
                "/medical-order-plan/updateMedical",
                mapOf("id" to orderData.data?.id, "status" to 2L)
            )
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                .tryAwait()
        AppLogger.info(
            "DeviceHwOrderWorker",
            "下发医嘱 更新医嘱状态结果code:${yizhuStatusResult?.code}",
            true
        )
        if (yizhuStatusResult?.code != 200) {
            AppLogger.info("DeviceHwOrderWorker", "下发医嘱 api失败", true)
            return Result.failure()
        }
        AppLogger.info("DeviceHwOrderWorker", "下发医嘱 成功", true)
        //医嘱下发备注
        val title = orderData.data?.msgTitle ?: ""
        val content = orderData.data?.msgContent ?: ""
        DeviceHwSetKit.sendNotification(title, content, motor = 1)
        return Result.success()
    }

    /**
     * Returns null, which drops the record, when the title or content is null or empty. Each time
     * is parsed with the given pattern and divided by 1000, and a missing time becomes 0. btShow
     * maps to 1 or 0, and a null audioId becomes an empty string.
     */
    private fun toSendOrder(order: OrderResult): SendOrder? {
        if (order.title.isNullOrEmpty() || order.content.isNullOrEmpty()) {
            AppLogger.error("DeviceHwOrderWorker", "下发医嘱数据出错", true)
            return null
        } else {
            val model = SendOrder(
                order.id,
                order.audioId ?: "",
                order.title,
                order.content,
                if (order.startTime != null) DateUtils.parseDate(
                    order.startTime,
                    "yyyy-MM-dd HH:mm:ss"
                ) / 1000 else 0,
                if (order.endTime != null) DateUtils.parseDate(
                    order.endTime,
                    "yyyy-MM-dd HH:mm:ss"
                ) / 1000 else 0,
                if (order.btShow) 1 else 0,
                order.clickIntent, null
            )
            // A title longer than 6 characters is cut to its first 6; for example, a 10-character
            // title keeps 6. Content is cut to 200 characters the same way, and each cut is noted
            // in logBuilder.
            if ((model.title ?: "").length > 6) {
                logBuilder.append("title过长:${order.title}").append(" ")
                model.title = (model.title ?: "").substring(0, 6)
            }
            if ((model.content ?: "").length > 200) {
                logBuilder.append("content过长:${order.content}").append(" ")
                model.content = (model.content ?: "").substring(0, 200)
            }
            return model
        }
    }

    /**
     * Deleting an existing file first makes the new content fully replace the old. The parent
     * directory must already exist, which is why doWork calls createDir before this.
     */
    private fun writeFile(url: String, content: String): File {
        val yizhuFile = File(url)
        if (yizhuFile.exists()) {
            yizhuFile.delete()
        }
        yizhuFile.createNewFile()
        yizhuFile.writeText(content)
        return yizhuFile
    }

    /**
     * Only a device whose name contains "H3Y10" gets audio; a null name is skipped too. Status 0
     * or 3 ends here. Status 1 is retried, and any other status passes straight to the send stage.
     */
    private suspend fun distributeAudio(device: HwConnectDevice) {
        if (device.deviceName?.contains("H3Y10") != true) {
            AppLogger.info("DeviceHwOrderWorker", "下发医嘱语音 设备不支持", true)
            return
        }
        val audioData = getAudio()
        if (audioData == null) {
            AppLogger.info("DeviceHwOrderWorker", "下发医嘱语音 api为空", true)
            return
        }
        audioData.let {
            //无音频
            if (it.status == 0) {
                AppLogger.info("DeviceHwOrderWorker", "下发医嘱语音 不需要音频", true)
                return
            } else if (it.status == 3) {
                AppLogger.info("DeviceHwOrderWorker", "下发医嘱语音 其他异常情况", true)
                return
            } else if (it.status == 1) {
                // Retries up to three times, 3 s apart, and moves on as soon as a result has
                // status 2. For example, success on the second try continues after about 6 s. If
                // all three tries fail, the original status-1 object flows on and is logged as an
                // error below.
                repeat(3) { index ->
                    delay(3000)
                    val result = getAudio()
                    AppLogger.info("DeviceHwOrderWorker", "下发医嘱语音 等待再重新请求,第${index + 1}次", true)
                    if (result != null && result.status == 2) {
                        return@let result
                    }
                }
            } else {
                return@let it
            }
            it
        }.let {
            val oldAudioData = it
            // Files are sent only when the status is 2 and there is at least one mp3 entry.
            if (oldAudioData.status == 2 && !oldAudioData.mp3List.isNullOrEmpty()) {
                //可以下发mp3
                val dir = GlobalVar.getFileDir()
                oldAudioData.mp3List?.forEachIndexed { index, mp3VO ->
                    if (index > 0 && index <= oldAudioData.mp3List!!.size) {
                        delay(100)
                    }
                    // Rejects names that are empty or that resolve outside the file directory, and
                    // goes on to the next entry.
                    if (!isInsideDir(dir, mp3VO.mp3Name)) {
                        AppLogger.error(
                            "DeviceHwOrderWorker",
                            "下发医嘱语音 mp3文件名无效:${Gson().toJson(mp3VO)}",
                            true
                        )
                        return@forEachIndexed
                    }
                    // On a failed download, tryAwait logs the error and returns null, so this file
                    // is skipped and the loop goes on.
                    val path = RxHttp
                        .get(mp3VO.mp3OssPath)
                        .toDownloadAwait(dir + mp3VO.mp3Name)
                        .tryAwait {
                            AppLogger.error(
                                "DeviceHwOrderWorker",
                                "下发医嘱语音 mp3下载失败:${Gson().toJson(mp3VO)}",
                                true
                            )
                        }
                    if (path == null) {
                        return@forEachIndexed
                    }
                    AppLogger.info("DeviceHwOrderWorker", "下发医嘱语音 mp3文件下载成功，开始下发到设备", true)
                    //下发医嘱语音mp3文件
                    val mp3File = File(dir + mp3VO.mp3Name)
                    if (mp3File.exists()) {
                        val sendJson = JSONObject()
                        val value = JSONObject()
                        value.put("filePath", dir + mp3VO.mp3Name)
                        value.put("fileName", mp3VO.mp3Name)
                        value.put("fileSize", mp3File.length())
                        value.put("fileCert", computeCrc(dir + mp3VO.mp3Name))
                        value.put("fileType", 2)
                        sendJson.put("item", "CZWSendFile")
                        sendJson.put("value", value)
                        AppLogger.info(
                            "DeviceHwOrderWorker",
                            "下发医嘱语音 开始调用 SDK传递的内容:$sendJson",
                            true
                        )
                        // Suspends until SendResultCallback resumes it with a final code, so files
                        // go to the device one at a time. The Boolean result is not read.
                        suspendCoroutine<Boolean> {
                            HiHealthDataStore.send(
                                CommonApp.getInstance(),
                                deviceMac,
                                sendJson.toString(),
                                SendResultCallback(it)
                            )
                        }
                    }
                }
            } else {
                AppLogger.error(
                    "DeviceHwOrderWorker",
                    "下发医嘱语音 api为空异常第二次 数据:${Gson().toJson(it)}",
                    true
                )
                return
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. For example, dir "/data/files/" with name
     * "../x.mp3" resolves to "/data/x.mp3", which lacks the prefix and is rejected. The trailing
     * separator stops a sibling such as "/data/files2" from matching.
     */
    private fun isInsideDir(dir: String, name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        val base = File(dir).canonicalFile.path
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return File(dir + name).canonicalFile.path.startsWith(prefix)
    }

    /**
     * Streams the file through CheckedInputStream in 1 MB reads. The result is uppercase hex
     * without leading zeros; for example, a CRC of 0x0A1B2C3D gives "A1B2C3D". A missing or
     * unreadable file gives an empty string.
     */
    private fun computeCrc(fileName: String): String {
        val crcVal = CRC32()
        // The path is opened as written, so a name with "%" or "+" reads the downloaded file.
        val file = File(fileName)
        if (file.exists() && file.canRead()) {
            val byteSize = file.length()
            FileInputStream(file).buffered().use(block = {
                val checkedInputStream = CheckedInputStream(it, crcVal)
                val buff = ByteArray(1024 * 1024)
                while (checkedInputStream.read(buff) != -1) {
                }
            })
            return crcVal.value.toString(16).uppercase(Locale.ROOT)
        } else {
            return ""
        }
    }

    /**
     * Connects the SDK callback to a suspended coroutine. It resumes only on a final code, and the
     * value is true only when that code is 0.
     */
    class SendResultCallback(private val continuation: Continuation<Boolean>) : ResultCallback {
        override fun onResult(code: Int, data: Any?) {
            CallbackResultMapper.toResultPair(
                code,
                data,
                "下发医嘱语音ing"
            )
            // 300000 means the transfer is still in progress; 0 means success
            if (code != 300000) {
                continuation.resume(
                    code == 0
                )
            }
        }
    }

    companion object {
        /**
         * The MAC goes under "arg1", which doWork reads. An empty MAC makes doWork fall back to
         * the bound-device store. The tag lets callers find or cancel the work.
         */
        fun createRequest(mac: String): OneTimeWorkRequest {
            val data = Data.Builder().putString("arg1", mac).build()
            return OneTimeWorkRequestBuilder<DeviceHwOrderWorker>()
                .setConstraints(createConstraints())
                .setInputData(data)
                .addTag("DeviceHwOrderWorker")
                .build()
        }

        /**
         * The work runs only with a connected network and a battery that is not low.
         */
        fun createConstraints(): Constraints {
            return Constraints.Builder()
                //设置这个任务在有网络的情况下才进行执行
                .setRequiredNetworkType(NetworkType.CONNECTED)
                //电池充足的时候执行
                .setRequiresBatteryNotLow(true)
                .build()
        }
    }
}
