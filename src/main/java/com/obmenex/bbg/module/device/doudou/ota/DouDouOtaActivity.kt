/*
 * Runs a firmware upgrade on the Bluetooth device whose MAC arrives in the intent, and logs each
 * step to an on-screen list. doExtra runs one coroutine that checks the MAC and Bluetooth,
 * connects through DouDouBleNordicManager and polls the shared motorReceive field, which the
 * receive listener fills, for the device version. It may send an OTA unlock, then fetches the
 * latest package info from the server and compares versions. Finally it registers a BleBaseManager
 * connection listener whose onConnected reads chip info and enables the start button. After
 * confirmation the button downloads the HEX file and calls startUpgrade, and onEnd sets
 * upgradeDone, which opens the completion dialog.
 */
package com.obmenex.bbg.module.device.doudou.ota

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.activity.addCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import cn.wch.otalib.entry.ChipType
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.GlobalVar
import app.binding.OtaLogBinding
import app.binding.OtaActivityBinding
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.DouDouDeviceApi
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.DouDouOtaInfo
import com.obmenex.bbg.entity.MotorReceive
import com.obmenex.bbg.entity.MotorVersion
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.app.tools.AppLogger
import com.app.tools.DateUtils
import com.app.tools.checkBluetooth
import com.app.tools.showErrorToast
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.ota.BleBaseManager
import callback.BleConnectionListener
import callback.OtaUpgradeListener
import otaentity.ChipImageInfo
import rxhttp.wrapper.param.RxHttp
import com.obmenex.bbg.network.wrapResultBodyDataParser
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import rxhttp.toAwait
import rxhttp.toDownloadAwait
import rxhttp.tryAwait
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.app.tools.AndroidUtils

class DouDouOtaActivity : CommonActivity<OtaActivityBinding>() {

    companion object {
        //设备mac
        const val ARG_DATA1 = "arg1"
    }

    /**
     * The MAC comes from the intent extra and falls back to an empty string, which
     * macAndPermission rejects before any connection is tried.
     */
    private val macLazy = lazy { intent.getStringExtra(ARG_DATA1) ?: "" }
    private val mac get() = macLazy.value

    private val closeOnFinishLazy = lazy { intent.getBooleanExtra(ARG_DATA1, false) }
    private val closeOnFinish get() = closeOnFinishLazy.value

    //马达版本
    var motorVersion: MotorVersion? = null

    //芯片信息
    var imageInfo: ChipImageInfo? = null

    //OTA信息
    var otaInfo: DouDouOtaInfo? = null

    //马达上报结果
    var motorReceive: MotorReceive? = null

    /**
     * Entries are (time, text) pairs with the newest first. This same list is the RecyclerView's
     * models, so it is only changed inside runnables posted to the main-thread handler.
     */
    private val logList = mutableListOf<Pair<String, String>>()

    private val bleManager = DouDouBleNordicManager
    private val deviceApi = DouDouDeviceApi

    /**
     * This handler runs on the main looper. onDestroy clears it so queued log runnables never
     * touch the binding after destroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    //升级标识
    private val upgradeDone = MutableLiveData(false)

    /**
     * Callbacks from Bluetooth or IO threads can call this, because the work is posted to the main
     * thread. Nothing is logged once the activity is finishing. Each entry is inserted at index 0,
     * so the newest appears on top. With scroll false the list changes without an adapter
     * notification.
     */
    private fun postLog(content: String, scroll: Boolean) {
        if (isFinishing || isDestroyed) return
        handler.post {
            AppLogger.info("DouDouOta", content, true)
            val time = DateUtils.fmtTimeStamp(System.currentTimeMillis(), "HH:mm:ss:SSS")
            logList.add(0, Pair(time, content))
            if (scroll) binding.rvOtaLog.run { bindingAdapter.notifyItemInserted(0) }
        }
    }

    override fun inflateBinding(): OtaActivityBinding {
        return OtaActivityBinding.inflate(layoutInflater)
    }

    override fun initialization() {
        setAppTitle(mac)
        //初始化日志列表
        binding.rvOtaLog.divider(DrawableRes.shape_layout_divider_with_padding).setup {
            addType<Pair<String, String>>(LayoutIds.item_rv_ota_log)
            onBind {
                val otaLogBinding = getBinding<OtaLogBinding>()
                val item = getModel<Pair<String, String>>()
                otaLogBinding.timeStr.text = item.first
                otaLogBinding.otaLogText.text = item.second
            }
        }.models = logList

        // Back presses never exit directly. They open a non-cancelable confirmation, and only its
        // confirm button finishes the activity.
        onBackPressedDispatcher.addCallback {
            //退出确认
            MessageDialog().apply {
                setCancelable(false)
                setContent("确认退出吗")
                setOnConfirm {
                    finish()
                }
            }.show(supportFragmentManager, null)
        }
    }

    override fun bindEvent() {
        //监听数据
        bleManager.setReceiveListener {
            motorReceive = it
        }

        //开始升级
        binding.startOta.setOnClickListener {
            MessageDialog().apply {
                setContent(
                    "升级期间，请接通成长仪电源并保持开机状态，"
                            + "同时请不要关闭手机蓝牙或者退出升级界面"
                )
                setConfirmText("开始升级")
                setOnConfirm {
                    startOtaUpgrade()
                }
            }.show(supportFragmentManager, null)
        }

        //升级完成结果
        upgradeDone.distinctUntilChanged().observe(this) {
            if (it) {
                MessageDialog().apply {
                    setCancelable(false)
                    setContent("升级完成，当前版本：" + otaInfo?.hardVersion)
                    setShowCancel(false)
                    setConfirmText(AndroidUtils.getString(StringRes.got_it))
                    setOnConfirm {
                        // RESULT_OK tells the calling screen that the upgrade finished before this
                        // one closes.
                        setResult(RESULT_OK)
                        finish()
                    }
                }.show(supportFragmentManager, null)
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun doExtra() {
        // The steps run in order. Any failure logs a message and returns, so the chip-info step
        // that enables the start button is reached only when every check passes.
        lifecycleScope.launchX {
            //检查参数
            if (!macAndPermission()) {
                finish()
                return@launchX
            }
            postLog("正在查询成长仪当前版本…", true)
            delay(1000)
            //启动并连接成长仪
            val connect = bleManagerConnect()
            if (!connect) {
                postLog("连接失败", true)
                return@launchX
            }

            delay(1000)

            //查询版本
            val deviceVersion = queryVersion()
            if (deviceVersion == null) {
                postLog("未发现成长仪版本信息，请稍后再试", true)
                return@launchX
            }

            // A non-numeric soft version becomes 0. For example, "1007" gives 1007 and passes the
            // unlock threshold, while "v1" gives 0, skips the unlock and makes any numeric server
            // version look newer.
            val softVer = runCatching { deviceVersion.soft.toInt() }.getOrNull() ?: 0

            postLog("成长仪版本=" + deviceVersion.soft, true)

            //版本号不低于1005时，先解除OTA升级限制
            if (softVer >= 1005) {
                val switch = sendOtaSwitch()
                if (!switch) {
                    postLog("解除OTA升级限制失败", true)
                    return@launchX
                }
                postLog("OTA升级限制已解除", true)
            }

            //获取升级地址
            val params = HashMap<String, Any>()
            val parser = wrapResultBodyDataParser<DouDouOtaInfo>(
                typeOf<DouDouOtaInfo>().javaType
            )
            // tryAwait yields null on a failed request, which leaves version and url null and
            // leads to the no-new-package message.
            val result = getRequest("/ota/getLatestOtaInfo", params)
                .toAwait(parser).tryAwait()
            val version = result?.hardVersion
            val url = result?.fileUrl
            otaInfo = result

            if (version.isNullOrEmpty() || url.isNullOrEmpty()) {
                postLog("未发现新版本升级包", true)
                return@launchX
            }

            // A non-numeric server version becomes 0, which any non-negative device version
            // already meets, so no upgrade follows. With server "1010" and device 1007, the
            // upgrade proceeds.
            val newVer = runCatching { version.toInt() }.getOrNull() ?: 0

            //版本检查
            if (softVer >= newVer) {
                postLog("新版本: $version, 成长仪已是最新版本，无需升级", true)
                return@launchX
            }

            //查询成长仪芯片信息
            delay(1500)
            // requestChipInfo does not connect by itself. It depends on BleBaseManager calling
            // onConnected for this MAC.
            requestChipInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        DouDouBleNordicManager.disconnectCurrent()
        BleBaseManager.getInstance().release(true)
    }

    /**
     * checkBluetooth returns a pair whose first value is 0 on success; otherwise its second value
     * is the message that is logged and shown. An empty MAC returns false before Bluetooth is
     * checked.
     */
    private suspend fun macAndPermission(): Boolean {
        if (mac.isEmpty()) {
            AppLogger.info("DouDouOta", "未发现MAC地址 mac=$mac", true)
            showErrorToast("未发现MAC地址")
            return false
        }
        val check = checkBluetooth()
        if (check.first != 0) {
            AppLogger.info("DouDouOta", check.second, true)
            showErrorToast(check.second)
        }

        return check.first == 0
    }

    /**
     * 查询马达版本
     */
    private suspend fun queryVersion(): MotorVersion? {
        // Sends query 7, then checks motorReceive every 500 ms up to 10 times, about 5 s in all.
        // The first report with status 0 that carries a MotorVersion is stored and returned.
        // Otherwise the method returns whatever motorVersion already held, which is null unless it
        // was set earlier.
        deviceApi.queryData(7)
        repeat(10) {
            delay(500L)
            val resultData = motorReceive?.data
            if (resultData is MotorVersion && motorReceive?.status == 0) {
                motorVersion = resultData
                return motorVersion
            }
        }
        return motorVersion
    }

    /**
     * 解除OTA升级限制
     */
    private suspend fun sendOtaSwitch(): Boolean {
        // Success means the latest report's data is the Int 0. After 10 checks at 500 ms, about 5
        // s, it returns false.
        deviceApi.enableOta()
        repeat(10) {
            delay(500L)
            val resultData = motorReceive?.data
            if (resultData is Int && resultData == 0) {
                return true
            }
        }
        return false
    }

    /**
     * 连接并蓝牙
     */
    private suspend fun bleManagerConnect(): Boolean {
        // The connect callback sets the flag to 1. The flag is checked once a second up to 15
        // times, so the method gives up after about 15.5 s counting the initial delay.
        delay(500)
        var connect = 0
        bleManager.connect(mac) { connect = 1 }
        for (i in 0 until 15) {
            delay(1000)
            if (connect == 1) break
        }
        return connect == 1
    }

    /**
     * 请求成长仪芯片信息
     */
    private fun requestChipInfo() {
        postLog("正在查询成长仪芯片信息…", true)
        // The listener is keyed by this MAC. Disconnect, timeout and invalid-device events only
        // write to the log.
        BleBaseManager.getInstance().addConnectionListener(mac,
            object : BleConnectionListener {
                override fun onConnecting(address: String?) {
                }

                override fun onDisconnect(
                    address: String?,
                    device: BluetoothDevice?,
                    error: Int
                ) {
                    postLog("OnDisconnect", true)
                }

                override fun onConnectTimeout(address: String?) {
                    postLog("OnConnectTimeout", true)
                }

                override fun onConnected(address: String?) {
                    showChipInfo()
                }

                override fun onInvalidDevice(address: String?) {
                    postLog("OnInvalidDevice", true)
                }
            })
    }

    /**
     * 显示芯片信息
     */
    private fun showChipInfo() {
        // Runs on the UI thread because onConnected may arrive on another thread and this block
        // touches the binding. If chipInfo throws, the error is logged, imageInfo becomes null and
        // the log shows null fields. The button is still enabled, and startOtaUpgrade then rejects
        // the missing chip info.
        runOnUiThread {
            val result = runCatching { BleBaseManager.getInstance().chipInfo() }
            result.exceptionOrNull()?.also {
                AppLogger.error("DouDouOta", it.getErrorMsg(), true)
            }
            imageInfo = result.getOrNull()
            val builder = StringBuilder()
                .append("芯片信息:").append('\n')
                .append("chipType=" + imageInfo?.chipType()?.getDescription()).append('\n')
                .append("current image=" + imageInfo?.currentImage()).append('\n')
                .append("image max size=" + imageInfo?.maxSize())
            postLog(builder.toString(), true)
            binding.startOta.isEnabled = true
        }
    }

    /**
     * 开始OTA升级
     */
    private fun startOtaUpgrade() {
        lifecycleScope.launchX {
            // Uses a fixed file name in the app's file directory. Deleting any old copy first
            // means the exists check after the download reflects only this download.
            val otaFile = GlobalVar.getFileDir() + File.separator + "doudou_ota" + ".HEX"

            val file = File(otaFile)
            if (file.exists()) file.delete()
            // fileUrl comes from the otaInfo stored in doExtra. await suspends until the download
            // completes.
            val download = RxHttp.get(otaInfo?.fileUrl).toDownloadAwait(otaFile, true)
            download.await()

            if (!file.exists()) {
                showErrorToast("未发现升级文件")
                return@launchX
            }

            var chipImageInfo = imageInfo
            val chipType = chipImageInfo?.chipType() ?: ChipType.UNKNOWN
            AppLogger.info("DouDouOta", "chipType=$chipType", true)
            // A missing chip image or an UNKNOWN chip type stops the process before anything is
            // sent to the device.
            if (chipImageInfo == null || chipType == ChipType.UNKNOWN) {
                showErrorToast("无法识别的升级文件")
                return@launchX
            }

            AppLogger.info("DouDouOta", "开始OTA升级 $mac", true)
            // Disabling the button keeps a second tap from starting another upgrade while this one
            // runs.
            binding.startOta.isEnabled = false
            // startUpgrade runs on the IO dispatcher so the main thread is not blocked. The
            // listener reaches the UI only through postLog and postValue, both of which hand work
            // to the main thread.
            withContext(Dispatchers.IO) {
                BleBaseManager.getInstance().startUpgrade(
                    0,
                    file,
                    chipImageInfo,
                    object : OtaUpgradeListener {
                        override fun onCancel() {
                            postLog("蓝牙升级取消", true)
                        }

                        override fun onUpgradeFinished() {
                            postLog("软件升级完成", true)
                        }

                        override fun onVerifyStart() {
                            postLog("开始软件校验", true)
                        }

                        override fun onUpgradeStart() {
                            postLog("开始升级软件", true)
                        }

                        override fun onFileVerifyFinished() {
                            postLog("升级软件校验完成", true)
                        }

                        override fun onFileVerifyStart() {
                            postLog("开始校验升级软件", true)
                        }

                        override fun onUpgradeProgress(cur: Int, total: Int) {
                            val message = "升级软件中: $cur/$total"
                            // Only the first step is logged, so each phase adds one progress line
                            // instead of one line per step.
                            if (cur == 1) postLog(message, true)
                        }

                        override fun onVerifyFinished() {
                            postLog("软件校验完成", true)
                        }

                        override fun onEnd() {
                            postLog("蓝牙升级完成", true)
                            // postValue is used because this callback may run off the main thread.
                            // The upgradeDone observer then shows the completion dialog.
                            upgradeDone.postValue(true)
                        }

                        override fun onVerifyProgress(cur: Int, total: Int) {
                            val message = "软件校验中: $cur/$total"
                            if (cur == 1) postLog(message, true)
                        }

                        override fun onError(message: String?) {
                            postLog("软件升级出错 message=$message", true)
                        }

                        override fun onInformation(message: String?) {
                            postLog("onInformation message=$message", true)
                        }
                    }
                )
            }
        }
    }

}
