/*
 * Pushes user profile data and a series of wearable settings to a connected band through
 * HiHealthDataStore, and reads and uploads the band's battery level. Each setter wraps one
 * callback-based HiHealthDataStore call in suspendCoroutine. It logs the result through
 * mapResultCode and resumes the caller with the raw code and data, so callers run these one after
 * another from coroutines. getBatteryInfo caches the level in batteryLevel, which uploadBattery
 * reads before posting it to the server. syncHwSetting drives the whole flow: it fetches the
 * stored user config, sends the profile, uploads the battery level, then applies each setting in a
 * fixed order with 100 ms pauses between calls.
 */
package com.obmenex.bbg.device.hw

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.device.hw.entity.DeviceProduct
import com.obmenex.bbg.entity.YzUserConfig
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.app.tools.AppLogger
import com.app.tools.DateUtils
import com.tdtech.iwear.listener.ResultCallback
import com.tdtech.iwearkit.data.HiHealthUserInfoDatas
import com.tdtech.iwearkit.data.store.HiHealthDataStore
import com.obmenex.bbg.network.wrapResultBodyDataParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.json.JSONObject
import rxhttp.toAwait
import rxhttp.tryAwait
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object DeviceHwSetKit {

    /**
     * Turns a result code from the device service into a success flag and a Chinese description
     * that is used only for logging. Only 0, 100000, 200000 and 300000 count as success. Any
     * unlisted code falls to the else branch and yields false: for example, 9001 gives false with
     * the timeout text, and 42 gives false with the generic text. Callers still receive the raw
     * code, so this flag never changes what the setters return.
     */
    private fun mapResultCode(code: Int): Pair<Boolean, String> {
        return when (code) {
            0 -> true to "调用成功"
            1 -> false to "调用失败 -没有安装鼎桥穿戴服务或者未启动或者无接口调用权限"
            2 -> false to "参数异常"
            100000 -> true to "成功,返回数据"
            1001 -> false to "隐私权限校验异常 -用户未授权，需要提醒用户打开相关权限"
            1002 -> false to "API作用域异常"
            1003 -> false to "不支持相关功能"
            1004 -> false to "超出限制范围 -参数或者内容超出限制"
            9000 -> false to "无数据"
            9001 -> false to "Timeout -超时导致失败"
            9002 -> false to "解析异常 -参数解析异常或者数据解析异常"
            9003 -> false to "系统繁忙 -可能系统正常响应当前事务或者其他事务，处于繁忙中，请稍后再试或者先解除当前操作等等"
            200000 -> true to "成功,返回数据"
            300000 -> true to "文件发送进度"
            4 -> false to "API调用异常 -没有安装鼎桥穿戴服务或者未启动"
            9999 -> false to "传输异常 -由于程序异常导致binder传输失败"
            else -> false to "其他异常情况"
        }
    }

    /**
     * Holds the last battery percentage read by getBatteryInfo. It is written with postValue so
     * the callback can update it from any thread. It starts at 0, which uploadBattery treats as no
     * reading yet, and in that case it queries the device.
     */
    val batteryLevel = MutableLiveData<Int>(0)
    val heartRateHighLimit = MutableLiveData<Int>(130) //默认值
    val resultLiveData = MutableLiveData<Any>()

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    val defaultLimit: Int = 45 //默认

    /**
     * 设置论型体重
     * */
    suspend fun setUserInfo(
        gender: Int,
        birthday: Int,
        height: Int,
        weight: Float
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            val huaweiUserInfo: HiHealthUserInfoDatas = HiHealthUserInfoDatas()
            // A caller's 1 is passed through, and every other value, including 0, becomes 2.
            // syncHwSetting already feeds only 1 or 2 here.
            huaweiUserInfo.setGender(if (gender == 1) 1 else 2) //性别1m 2f
            huaweiUserInfo.setBirthday(birthday) //出生日期
            huaweiUserInfo.setHeight(height) //身高
            huaweiUserInfo.setWeight(weight) //体重
            // The surrounding coroutine stays suspended until this callback's onResult runs. Every
            // setter below repeats the same suspend-and-resume pattern.
            HiHealthDataStore.setDeviceUserInfo(
                CommonApp.getInstance(),
                huaweiUserInfo,
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        // Success codes are logged at info level and failures at debug level with
                        // an identical message, so this branch affects only logging, not the
                        // returned value.
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 设置用户体征信息 ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 设置用户体征信息 ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }

                        // Resumes with the raw code even on failure, so callers must check the
                        // first element themselves. A null data becomes the text "null" through
                        // toString.
                        con.resume(code to data.toString())
                    }
                })
        }


    /**
     * 设置科学睡眠, 自动检测开关
     * @param switch 1开 0关
     * */
    suspend fun setCoreSleep(
        switch: Int,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setCoreSleepEnable(
                CommonApp.getInstance(),
                switch,
                object : ResultCallback {
                    // The Int switch is sent unchanged. syncHwSetting passes the configured
                    // sleepSwitch, or 1 when no config was fetched.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 科学睡眠开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 科学睡眠开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 设置血氧, 自动检测开关
     *
     * */
    suspend fun setAutoSpo2Measure(
        switch: Boolean,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setDeviceSwitchEnable(
                CommonApp.getInstance(),
                "auto_spo2_measure_enable",
                switch,
                object : ResultCallback {
                    // setAutoSpo2Measure, setHwHealthEnable, setBtLostRemind, setActivityReminder
                    // and setAutoLightScreen all make this same generic switch call. Only the key
                    // string differs, and the Boolean goes through as is.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 血氧自动测量开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 血氧自动测量开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 压力自动测量开关
     *
     * @param setEnable     0：手动测量模式（关闭）  1：自动测量（打开）
     * @param linkDeviceId  连接设备ID
     * */
    suspend fun setStressAutoMeasure(
        setEnable: Int,
        linkDeviceId: String
    ): Pair<Int, String> =
        suspendCoroutine { con ->

            //{"setItem":"stressAutoMeasurementSwitch","setValue":{"setEnable":0/1}}
            val json = JSONObject().apply {
                // This object is built inside the outer apply, so the put call here targets
                // setValueJson, not the outer object. The outer puts follow once this object
                // exists.
                val setValueJson = JSONObject().apply {
                    put("setEnable", setEnable)
                }

                put("setItem", "stressAutoMeasurementSwitch")
                put("setValue", setValueJson)
            }

            // Unlike the switch setters, this call is addressed to the explicit linkDeviceId and
            // receives the JSON as a string. syncHwSetting passes its own deviceId argument here.
            HiHealthDataStore.set(
                CommonApp.getInstance(), linkDeviceId, json.toString(),
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 压力自动测量开关 $setEnable ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 压力自动测量开关 $setEnable ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }

                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 连接运动健康开关
     * */
    suspend fun setHwHealthEnable(
        switch: Boolean,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setDeviceSwitchEnable(
                CommonApp.getInstance(),
                "is_enable_hwhealth",
                switch,
                object : ResultCallback {
                    // syncHwSetting turns the is_enable_hwhealth switch on only when
                    // hwHealthSwitch equals exactly 1; any other value, or a missing config, sends
                    // false.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 连接运动健康开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 连接运动健康开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }


    /**
     * 蓝牙断开提醒
     * */
    suspend fun setBtLostRemind(
        switch: Boolean,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setDeviceSwitchEnable(
                CommonApp.getInstance(),
                "bt_lost_remind_enable",
                switch,
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 蓝牙断开提醒开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 蓝牙断开提醒开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 久坐
     *
     * */
    suspend fun setActivityReminder(
        switch: Boolean,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setDeviceSwitchEnable(
                CommonApp.getInstance(),
                "activity_reminder_enable",
                switch,
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 久坐提醒开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 久坐提醒开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 抬腕亮屏
     *
     * */
    suspend fun setAutoLightScreen(
        switch: Boolean,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setDeviceSwitchEnable(
                CommonApp.getInstance(),
                "auto_light_screen_enable",
                switch,
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 抬腕亮屏开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 抬腕亮屏开关 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 设置静息心率过高提醒和间隔值
     * */
    suspend fun setHeartRateHighRemind(
        switch: Boolean,
        value: Int,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setHeartRateRemind(
                CommonApp.getInstance(),
                "raise", //过高
                switch, //开启
                value, //值
                object : ResultCallback {
                    // The first string argument selects the high-limit reminder here and the
                    // low-limit one in setHeartRateLowRemind. value carries the threshold, for
                    // example 190 when syncHwSetting found no config.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 静态心率提醒门限_过高提醒 开关:$switch 值:$value ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 静态心率提醒门限_过高提醒 开关:$switch 值:$value ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 设置静息心率过低提醒和间隔值
     * */
    suspend fun setHeartRateLowRemind(
        switch: Boolean,
        value: Int,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setHeartRateRemind(
                CommonApp.getInstance(),
                "down", //过低
                switch, //开启
                value, //值
                object : ResultCallback {
                    // syncHwSetting passes the same restHeartSwitch flag used for the high
                    // reminder, with restHeartMin as the value, or 30 when no config exists.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 静态心率提醒门限_过低提醒 开关:$switch 值:$value ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 静态心率提醒门限_过低提醒 开关:$switch 值:$value ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 血氧过低提醒
     * switch 血氧异常提醒开关
     * minValue 提醒最小血氧值 SpO2低于这个值，触发低SpO2提醒
     * */
    suspend fun setBloodOxygenDownRemind(
        switch: Int,
        minValue: Int,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setBloodOxygenDownRemind(
                CommonApp.getInstance(),
                switch,
                minValue,
                object : ResultCallback {
                    // switch is an Int here, unlike the Boolean switch setters. syncHwSetting
                    // defaults it to 1 and minValue to 90 when no config was fetched.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 血氧过低提醒开关 开关:$switch 值:$minValue ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 血氧过低提醒开关 开关:$switch 值:$minValue ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())

                    }
                })
        }

    /**
     * 静态心率连续测量模式开关
     * */
    suspend fun setContinueHeartRateMeasure(
        switch: Int,
    ): Pair<Int, String> =
        suspendCoroutine { con ->
            HiHealthDataStore.setContinueMeasureHeartRateEnable(
                CommonApp.getInstance(),
                switch,
                object : ResultCallback {
                    // The Int measurement mode is forwarded unchanged. syncHwSetting falls back to
                    // 1 when no config exists.
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 心率测量模式 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 心率测量模式 $switch ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        con.resume(code to data.toString())
                    }
                })
        }

    /**
     * 向华为手环发送通知
     * */
    suspend fun sendNotification(
        title: String,
        content: String,
        motor: Int, //1 打开震动, 0 关闭震动
    ) {
        // The Boolean type only satisfies suspendCoroutine. The function returns Unit, so the
        // caller learns only that the callback ran, not whether the send succeeded.
        suspendCoroutine<Boolean> { con ->
            val bundle = Bundle().apply {
                //消息标题
                putString("title", title)
                //消息内容
                putString("text", content)
                //是否打开震动
                putInt("motor", motor)
            }
            // The notification fields travel in one Bundle rather than as separate arguments, so
            // adding a field means adding another key to the Bundle above.
            HiHealthDataStore.sendNotificationToDevice(
                CommonApp.getInstance(),
                bundle, object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 发送消息 ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 发送消息 ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        // Resumes with true for every code, failures included, so a failed send
                        // shows up only in the debug log.
                        con.resume(true)
                    }
                })
        }
    }


    /**
     * 华为手环震动
     * frequency: 频率
     * duration: 强度大小
     * times ：循环次数
     * */
    suspend fun activateShake(
        frequency: Int,
        duration: Int,
        times: Int,
    ) {
        // The first argument to activeShake is fixed to true. frequency, duration and times are
        // forwarded unchanged, and, as with sendNotification, nothing is returned.
        suspendCoroutine<Boolean> { con ->
            HiHealthDataStore.activeShake(
                CommonApp.getInstance(),
                true,
                frequency,
                duration,
                times,
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {

                        if (mapResultCode(code).first) {
                            AppLogger.info(
                                "DeviceHwSetKit",
                                "回调 震动 ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        } else {
                            AppLogger.debug(
                                "DeviceHwSetKit",
                                "回调 震动 ←|→  code:${code} msg:${mapResultCode(code).second} data:$data",
                                true
                            )
                        }
                        // True is resumed for every code, so the caller cannot tell a failed shake
                        // from a successful one.
                        con.resume(true)
                    }
                })
        }
    }


    /**
     * 获取华为手环电量
     * @return Pair<Int, Int?>
     * */
    suspend fun getBatteryInfo(): Pair<Int, Int?> =
        suspendCoroutine { con ->
            HiHealthDataStore.getBatteryInfo(
                CommonApp.getInstance(),
                object : ResultCallback {
                    // Unlike the setters, this callback skips mapResultCode and treats only code 0
                    // as a reading worth caching.
                    override fun onResult(code: Int, data: Any?) {
                        if (code == 0) {
                            // runCatching absorbs non-numeric data, including null, whose toString
                            // is "null", and batteryLevel then keeps its previous value. For
                            // example, data "85" posts 85.
                            runCatching { data.toString().toInt() }
                                .onSuccess {
                                    batteryLevel.postValue(it)
                                }
                        }

                        // toIntOrNull runs whatever the code is, so a numeric data is returned
                        // even when code is not 0. Non-numeric or null data yields null in the
                        // second slot.
                        con.resume(code to data?.toString()?.toIntOrNull())
                    }
                })
        }

    private val lastUploadTime = MutableLiveData<Long>(-1)


    /**
     * 上传华为手环电量
     * */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun uploadBattery() {
        // Only the first bound device whose product matches DeviceProduct.HUAWEI is used. With
        // none bound, the upload returns without doing anything.
        val device = DeviceMMKV.getBoundDevices().firstOrNull {
            it.product == DeviceProduct.HUAWEI.product
        } ?: return

        // A cached positive level is used directly and the device is not queried, so the upload
        // can reflect an earlier reading.
        var electric = batteryLevel.value ?: 0
        // At 0 or below, including the initial 0, the level is read from the device, and a null
        // result becomes 0.
        if (electric <= 0) {
            electric = getBatteryInfo().second ?: 0
        }

        // A level still at 0 after the query means nothing is sent. For example, a device reply of
        // "-1" or "abc" ends the upload here.
        if (electric > 0) {
            val params = HashMap<String, Any?>()
            params["uuid"] = device.imei
            params["electric"] = electric
            // The uuid and the level go both into the query string and into the params map.
            // rxhttp's tryAwait returns null instead of throwing and the result is discarded, so a
            // failed upload does not stop syncHwSetting.
            postRequest("/device/update/electric?uuid=${device.imei}&electric=$electric", params)
                .toAwait(wrapResultBodyDataParser<Any>(typeOf<Any>().javaType))
                .tryAwait()
        }
    }


    /**************************用户设置后完整同步*******************************/
    /**
     * 同步设置
     * */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun syncHwSetting(deviceId: String) {
        //从服务器获取配置
        val config = getRequest(
            "/userDeviceConfig/getUserConfigByUid",
            hashMapOf("uid" to UserMMKV.getMainBaby()?.id)
        ).toAwait(wrapResultBodyDataParser<YzUserConfig>(typeOf<YzUserConfig>().javaType))
            .tryAwait()


        //设置论型体重
        val baby = runCatching {
            // The !! throws when no main baby is set. runCatching turns that, or any failure
            // inside getBabyDetail, into null, so the profile step is skipped rather than aborting
            // the whole sync.
            UserMMKV.getBabyDetail(UserMMKV.getMainBaby()?.id!!)
        }.getOrNull()
        if (baby != null) {
            // A missing birth date falls back to 2012-01-01. With these patterns it is reformatted
            // into an eight-digit yyyyMMdd string such as 20120101, which toInt below converts to
            // a number.
            val birthday = DateUtils.parseDate(
                baby.birthDate ?: "2012-01-01", "yyyy-MM-dd"
            )
            val formattedDate = DateUtils.fmtTimeStamp(birthday, "yyyyMMdd")
            // The baby's gender 0 (girl) maps to device gender 2 (female), every other value to 1.
            setUserInfo(
                gender = if (baby.gender == 0) 2 else 1,
                birthday = formattedDate.toInt(),
                height = baby.height.toInt(),
                weight = baby.weight.toFloat()
            )
        }

        // Each pause adds 100 ms after the previous callback has resumed. Every setter result is
        // ignored, so one failing setting does not stop the later ones.
        delay(100)
        //电量
        uploadBattery()
        // From here on, a null config (the request failed or returned nothing) picks fallbacks.
        // Int settings default to 1 or to the listed numbers. Every Boolean switch is compared
        // with == 1 and so becomes false; for example, a bluetoothReminderSwitch of 2 or null both
        // disable the reminder.
        delay(100)
        //科学睡眠, 自动检测开关
        setCoreSleep(config?.sleepSwitch ?: 1)
        delay(100)
        //蓝牙断开提醒
        setBtLostRemind(config?.bluetoothReminderSwitch == 1)
        delay(100)
        //抬腕亮屏数据回写
        setAutoLightScreen(config?.turnLightSwitch == 1)
        delay(100)
        //久坐开关
        setActivityReminder(config?.sedentarySwitch == 1)
        delay(100)
        // Automatic blood-oxygen measurement is enabled only when spo2MeasureSwitch is exactly 1.
        // This is separate from the spo2Switch low-oxygen reminder set further down, which
        // defaults to on.
        setAutoSpo2Measure(config?.spo2MeasureSwitch == 1)
        delay(100)
        // This is the only step that uses the deviceId argument, addressing the stress setting to
        // that device. A missing stressMeasureSwitch turns automatic stress measurement on.
        setStressAutoMeasure(config?.stressMeasureSwitch ?: 1, deviceId)
        delay(100)
        setHwHealthEnable(config?.hwHealthSwitch == 1)
        delay(100)
        // 血氧异常提醒
        setBloodOxygenDownRemind(config?.spo2Switch ?: 1, config?.spo2Min ?: 90)
        delay(100)
        //静态心率连续测量模式开关
        setContinueHeartRateMeasure(config?.restHeartMeasureMode ?: 1)
        delay(100)
        //静态心率过高提醒和间隔值
        setHeartRateHighRemind(config?.restHeartSwitch == 1, config?.restHeartMax ?: 190)
        // Both heart-rate reminders follow the single restHeartSwitch, so they are always enabled
        // or disabled together. They differ only in threshold: restHeartMax or 190, and
        // restHeartMin or 30.
        delay(100)
        //静态心率过低提醒和间隔值
        setHeartRateLowRemind(config?.restHeartSwitch == 1, config?.restHeartMin ?: 30)
    }


}
