/*
 * Connects a wearable through the HiHealthDataStore SDK and registers it with the server. connectX
 * guards against overlapping attempts and publishes the outcome. It calls connectMatch, which
 * either reuses an SDK connection or runs a BLE scan, then connects and waits for a broadcast. On
 * success, connectMatch calls bindSyncDevice, which chains four HTTP requests. The object is also
 * its own ScanCallback, so scanResults is shared state: startScan clears it, onScanResult fills
 * it, and connectMatch polls it.
 */
package com.obmenex.bbg.device.hw

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.device.hw.entity.HwConnectDevice
import com.obmenex.bbg.entity.DeviceModelInfo
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.HttpKit
import com.obmenex.bbg.network.ResultBodyArrayParser
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.obmenex.bbg.network.wrapResultBodyDataParser
import com.app.tools.AndroidUtils
import com.app.tools.AppLogger
import com.app.tools.JsonUtils
import com.app.tools.md5
import com.google.gson.JsonParser
import com.tdtech.iwear.listener.ResultCallback
import com.tdtech.iwearkit.data.store.HiHealthDataStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * Because the object itself is the ScanCallback, startScan and stopScan both pass `this` to the
 * scanner, which pairs the stop with the earlier start.
 */
object DeviceHwAcKit : ScanCallback() {

    private const val TAG = "DeviceHwAcKit"

    /** 当前已连接的设备MAC */
    var connectedMac = ""

    /**
     * Holds the coroutine that stops the scan after 8 s, so stopScan can cancel a pending timer
     * when a new scan starts.
     */
    private var scanJob: Job? = null

    /** 蓝牙操作协程 */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /** 蓝牙适配器 */
    private val bleAdapter: BluetoothAdapter by lazy {
        val bluetoothManager =
            CommonApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    /** 设备连接状态 */
    val connectState = MutableLiveData(-1)
    // Set at once, unlike the posted connectState, so two quick connectX calls cannot both pass.
    private val connecting = AtomicBoolean(false)

    /** 设备扫描结果 蓝牙扫描停止 广播 */
    val scanState = MutableLiveData<Pair<Int, ScanResult?>>() // state-scanResult->ScanResult,state=0的时候停止扫描广播
    /**
     * Filled only by onScanResult and emptied by startScan. It is not deduplicated, so the same
     * device can appear more than once; connectMatch uses the first match.
     */
    private val scanResults = mutableListOf<ScanResult>()

    /**
     * Runs four requests in order: a warehouse check, a model lookup by SN, a platform lookup by
     * alias, then the match post. Any failure throws out of await, and connectMatch wraps every
     * call in runCatching.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun bindSyncDevice(device: HwConnectDevice): Any? {
        // 先确认这个设备是否有效
        getRequest(
            "/user/device/checkDeviceWarehoused",
            mutableMapOf("sn" to device.deviceSn),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(wrapResultBodyDataParser<Any>(typeOf<Any>().javaType)).await()

        val listDevices = getRequest(
            "/device/getDeviceListByUuid",
            mutableMapOf("uuid" to device.deviceSn),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<DeviceModelInfo>(typeOf<DeviceModelInfo>().javaType)).await()

        // first() throws on an empty list. The caller's runCatching turns that into result code
        // 4000.
        val remote = listDevices.first()
        val spd = getRequest(
            "/client/device/by/alias",
            mutableMapOf("deviceAlias" to remote.deviceAlias),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(
            wrapResultBodyDataParser<PlatformSupportDevice>(typeOf<PlatformSupportDevice>().javaType)
        ).await()

        // 匹配当前设备
        val copy = spd.copy(
            deviceDuid = remote.deviceModelDuid,
            name = device.deviceName,
            mac = device.deviceMac,
            firmwareVersion = device.softVersion,
            sn = device.deviceSn
        )

        // The posted record combines platform fields from spd, the model DUID from the server, and
        // the name, MAC, firmware and SN from the local device.
        return postRequest(
            "/user/device/match",
            HashMap<String, Any?>().also {
                it["protocolMode"] = copy.protocolMode
                it["alias"] = copy.deviceAlias ?: copy.alias
                it["product"] = copy.product
                it["type"] = copy.type
                it["country"] = HttpKit.getCurrentCountry()
                it["lang"] = HttpKit.getCurrentLanguage()
                it["name"] = copy.name
                it["deviceDuid"] = copy.deviceDuid
                it["uid"] = UserMMKV.getMainBaby()?.id
                it["mac"] = copy.mac
                // The uuid is the MD5 of the MAC, or null when mac is null.
                it["uuid"] = copy.mac?.md5()
                it["password"] = ""
                it["firmwareVersion"] = copy.firmwareVersion
                it["sn"] = copy.sn
            },
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(wrapResultBodyDataParser<Any>(typeOf<Any>().javaType)).await()
    }

    /**
     * Suspends until the SDK callback fires once. connectMatch treats a result code of 0 as
     * success.
     */
    suspend fun connectHiHealth(deviceName: String, deviceMac: String) = suspendCoroutine<Pair<Int, Any?>> { cont ->
        HiHealthDataStore.connectDevice(CommonApp.getInstance(),
            deviceName,
            deviceMac,
            object : ResultCallback {
                override fun onResult(resultCode: Int, data: Any?) {
                    cont.resume(resultCode to data)
                }
            })
    }

    /** 根据MAC地址连接设备并绑定到服务端 */
    suspend fun connectMatch(mac: String): Pair<Int, String> {
        AppLogger.log(TAG, "根据mac地址连接，connectMatch(${mac})", true)
        // getDeviceList returns an empty list when the SDK reports an error, so first is null and
        // the scan path runs.
        var first = getDeviceList().second.firstOrNull { it.deviceMac == mac }
        AppLogger.log(TAG, "设备是否在连接列表中： $first", true)
        // 等待设备连接状态变为2，最多重试5次
        if (first?.deviceName?.contains("H3Y10") == true || first?.deviceConnectState == 1) {
            for (i in 0 until 5) {
                delay(2000)
                val afterList = getDeviceList().second
                first = afterList.find { it.deviceMac == mac }
                if (first?.deviceConnectState == 2) {
                    break
                }
            }
        }

        if (first != null && first.deviceConnectState == 2) {
            // 该设备已连接需查询是否被绑定
            val bound = runCatching {
                DeviceMMKV.getBoundDevices().find { it.mac == mac || it.imei == mac }
            }.getOrNull()
            // If the device is already bound locally, success is returned without a server call. A
            // failure reading the local store counts as "not bound".
            if (bound != null) return 0 to JsonUtils.toJson(first)
            val bindResult = runCatching { bindSyncDevice(first) }
            return if (bindResult.isSuccess) {
                0 to JsonUtils.toJson(first)
            } else {
                4000 to (bindResult.exceptionOrNull()?.let { getErrorMsg(it) } ?: "unknown error")
            }
        }
        AppLogger.log(TAG, "设备不在连接列表中，开始扫描" + mac, true)
        var scanResult = "" to ""

        // Results left by an earlier scan are checked first, so a recent scan avoids a rescan.
        var find: ScanResult? = scanResults.find { it.device.address == mac }
        if (find == null) {
            // 开始扫描
            startScan()
            // 16 polls of 500 ms add up to 8 s, matching the scan window in startScan.
            for (i in 0 until 16) {
                if (find != null) break
                delay(500) // 扫描结果由 onScanResult 回调写入
                find = scanResults.find { it.device.address == mac }
            }
        }
        if (find == null) {
            return 1001 to "未扫描到该设备"
        }
        scanResult = find.device.name to find.device.address

        AppLogger.log(TAG, "扫描到设备 ${scanResult.first}-${scanResult.second} 开始连接", true)
        // The LiveData is cleared first so that an intent left from an earlier connection cannot
        // satisfy the wait below.
        val connectCallback = HwDeviceBroadcastReceiver.getConnectionStateLiveData()
        connectCallback.postValue(null) // 先清空状态
        val connectCode = connectHiHealth(
            scanResult.first,
            // mac
            mac
        ).first
        if (connectCode != 0) return 1002 to "连接失败，请重启手环，或选择“设置->系统与更新->连接新手机”"
        AppLogger.log(TAG, "等待连接结果回调($mac)", true)
        var connectEventCallBack: Intent? = null
        var state = 0
        // 最多等待60s
        for (i in 1..30) {
            delay(2 * 1000)
            connectEventCallBack = connectCallback.value
            if (connectEventCallBack != null && connectEventCallBack.getStringExtra("deviceName") == scanResult.first) {
                state = connectEventCallBack.getIntExtra("state", -1)
                if (state == 2) break
            }
        }
        AppLogger.log(TAG,  "连接广播监听结果 state = $state (state=2时为连接成功)",
            true)
        // Failures map to 2000 plus state: state 0 gives 2000, and a missing "state" extra (-1)
        // gives 1999.
        if (state != 2) return (state + 2000) to "连接失败" + state
        DeviceHwSetKit.activateShake(1, 500, 0)
        delay(200)


        AppLogger.log(TAG, "查询SDK中的绑定设备列表，确认是否真的连接成功($mac)", true)
        // Requerying the SDK list confirms the connection and supplies the HwConnectDevice that
        // bindSyncDevice needs.
        val (code, list) = getDeviceList()
        if (code != 0) {
            return 3000 to "华为SDK获取设备信息失败"
        }
        val currentDevice = list.find { it.deviceMac == mac }
        if (currentDevice == null) return 3001 to "未发现设备信息"
        AppLogger.log(TAG, "调用服务端绑定接口(${mac})", true)
        // 继续绑定到服务端
        val bindResult = runCatching { bindSyncDevice(currentDevice) }
        val exception = bindResult.exceptionOrNull()
        if (exception == null) {
            DeviceHwAcKitManager.enable()
            return 0 to JsonUtils.toJson(currentDevice)
        }
        // If the server bind fails, the device is unbound from the SDK. The unbind result is
        // ignored, and code 4000 is returned.
        unbindDevice()
        return 4000 to getErrorMsg(exception)
    }

    /** 连接设备 */
    suspend fun connectX(mac: String): Pair<Int, String> {
        AppLogger.log(TAG, "开始连接，start connectX($mac)", true)

        // 1为正在连接
        if (!connecting.compareAndSet(false, true)) return 1 to "正在连接中，请稍后…"
        // 正在连接
        connectState.postValue(1)

        // Any Throwable from connectMatch becomes code -1, so the flag reset and state post below
        // still run.
        var result = try {
            connectMatch(mac)
        } catch (e: Throwable) {
            -1 to "unknown error"
        }
        AppLogger.log(TAG, "连接结果，$mac - $result", true)
        connectState.postValue(result.first)
        // The flag is released before the delay and the settings sync, so a new attempt can begin
        // during them.
        connecting.set(false)
        connectedMac = if (result.first == 0) mac else  ""
        delay(200)
        // Runs whatever the result code was, including failures.
        DeviceHwSetKit.syncHwSetting(mac)
        return result
    }

    suspend fun unbindDevice() = suspendCoroutine<Pair<Int, Any?>> { cont ->
        HiHealthDataStore.unbindDevice(CommonApp.getInstance(), null, object : ResultCallback {
            override fun onResult(resultCode: Int, data: Any?) {
                cont.resume(resultCode to data)
            }
        })
    }

    /** 解绑设备 */
    fun unbindDeviceQuiet() {
        // Fire-and-forget variant whose callback discards the code and message.
        HiHealthDataStore.unbindDevice(
            CommonApp.getInstance(),
            null
        ) { code, msg ->
        }
    }

    /**
     * On success, the SDK data's toString() is parsed as a JSON array and each element is mapped
     * to HwConnectDevice with Gson. Any non-zero code yields an empty list.
     */
    suspend fun getDeviceList() = suspendCoroutine<Pair<Int, List<HwConnectDevice>>> { cont ->
        HiHealthDataStore.getDeviceList(CommonApp.getInstance(), object : ResultCallback {
            override fun onResult(resultCode: Int, data: Any?) {
                if (resultCode != 0) cont.resume(resultCode to emptyList<HwConnectDevice>()) else {
                    val jsonArray = JsonParser.parseString(data.toString()).asJsonArray
                    val list = arrayListOf<HwConnectDevice>()
                    jsonArray.forEach {
                        list.add(JsonUtils.gson.fromJson(it, HwConnectDevice::class.java))
                    }
                    cont.resume(0 to list)
                }
            }
        })
    }

    /** 清空扫描结果并开始扫描，8秒后停止 */
    fun startScan() {
        AppLogger.log(TAG, "先停止扫描stopScan()")
        stopScan()
        scanResults.clear()
        scanState.postValue(1 to null)
        // Posts state 1 and clears old results before launching, then stops the scan itself after
        // 8000 ms unless it is cancelled first.
        scanJob = scope.launch {
            val scanSetting = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0L)
                .build()
            AppLogger.log(TAG, "startScan")
            // A null filter list scans all devices; onScanResult does the name filtering.
            bleAdapter.bluetoothLeScanner.startScan(null, scanSetting, this@DeviceHwAcKit)
            delay(8000)
            stopScan()
        }
    }

    /**
     * Drops results without a device name, and keeps only names containing both "HUAWEI" and
     * "HAY10", ignoring case.
     */
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        result ?: return
        val name = result.device?.name ?: return
        if (!(name.contains("HUAWEI", ignoreCase = true)
                && name.contains("HAY10", ignoreCase = true))
        ) return
        AppLogger.log(TAG, "${result.device.name}-${result.device.address}")
        scanResults.add(result)
        scanState.postValue(1 to result)
    }

    /**
     * Also called at the start of startScan, so observers of scanState briefly see state 0 before
     * the new scan's state 1.
     */
    fun stopScan() {
        AppLogger.log(TAG, "stopScan")
        bleAdapter.bluetoothLeScanner.stopScan(this)
        scanState.postValue(0 to null)
        AndroidUtils.cancelJob(scanJob)
    }
}
