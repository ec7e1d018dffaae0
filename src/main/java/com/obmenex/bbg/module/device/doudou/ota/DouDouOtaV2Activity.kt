/*
 * Runs a Bluetooth firmware upgrade for one device, whose MAC arrives in the launching intent.
 * setupData checks the MAC and Bluetooth permission, drops any link held by
 * DouDouBleNordicManager, and asks the server for the latest package. If a file URL comes back,
 * queryChipInfo connects through OtaBleManager; onConnected leads to loadImageInfo, which writes a
 * command packet, reads the chip info and enables the start button. After the user confirms,
 * startOtaUpgrade downloads the HEX file and hands it with the chip info to upgradeFirmware. Every
 * status line goes through appendLog onto a main-thread list, and upgradeDone turns the start
 * button into a close button and lets back press leave without asking.
 */
package com.obmenex.bbg.module.device.doudou.ota

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.addCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import cn.wch.otalib.entry.ChipType
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.MotorProtocol
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.DouDouOtaInfo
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
import app.binding.OtaActivityBinding
import app.binding.OtaLogBinding
import rxhttp.wrapper.param.RxHttp
import com.obmenex.bbg.network.wrapResultBodyDataParser
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.ota.OtaBleManager
import callback.BleConnectionListener
import callback.OtaUpgradeListener
import otaentity.ChipImageInfo
import com.obmenex.bbg.R
import rxhttp.toAwait
import rxhttp.toDownloadAwait

class DouDouOtaV2Activity : CommonActivity<OtaActivityBinding>() {
    /**
     * Read once from the "arg1" extra; a missing extra becomes an empty string, which
     * macAndPermission rejects before any network or Bluetooth work.
     */
    private val macLazy: String by lazy { intent.getStringExtra("arg1") ?: "" }
    /**
     * Stays null until loadImageInfo reads the chip successfully; startOtaUpgrade refuses to run
     * while it is null or its chip type is UNKNOWN.
     */
    private var imageInfo: ChipImageInfo? = null
    /**
     * Filled by the server query in setupData; its fileUrl decides whether the chip is queried at
     * all and is later the download source.
     */
    private var otaInfo: DouDouOtaInfo? = null

    /**
     * Newest-first (time, message) pairs, handed to the RecyclerView as its models, so it is
     * changed only on the main thread through handler.
     */
    private val logEntries: ArrayList<Pair<String, String>> = arrayListOf()
    private val handler = Handler(Looper.getMainLooper())

    override fun inflateBinding(): OtaActivityBinding = OtaActivityBinding.inflate(layoutInflater)

    private fun getMac(): String = macLazy

    override fun beforeSetup() {
        setAppTitle(getMac())

        binding.rvOtaLog.divider(R.drawable.shape_layout_divider_with_padding).setup {
            addType<Pair<String, String>>(R.layout.item_rv_ota_log)
            onBind {
                getBinding<OtaLogBinding>().also { itemBinding ->
                    val data = getModel<Pair<String, String>>()
                    itemBinding.timeStr.text = data.first
                    itemBinding.otaLogText.text = data.second
                }
            }
        }.models = logEntries
        // Once upgradeDone is true, back leaves at once; before that a non-cancelable dialog makes
        // the user confirm leaving mid-process.
        onBackPressedDispatcher.addCallback {
            if (upgradeDone.value == true) {
                finish()
            } else {
                val dialog = MessageDialog()
                dialog.isCancelable = false
                dialog.setContent("确认退出吗")
                dialog.setOnConfirm { finish() }
                dialog.show(supportFragmentManager, null)
            }
        }
    }

    override fun setupViews() {
        // The same button starts the upgrade and, after upgradeDone turns true, closes the screen.
        binding.startOta.setOnClickListener {
            if (upgradeDone.value == true) {
                finish()
                return@setOnClickListener
            }
            val dialog = MessageDialog()
            dialog.setContent("升级期间，请接通成长仪电源并保持开机状态，同时请不要关闭手机蓝牙或者退出升级界面")
            dialog.setConfirmText("开始升级")
            dialog.setOnConfirm {
                startOtaUpgrade()
            }
            dialog.show(supportFragmentManager, null)
        }
        // distinctUntilChanged keeps repeated true posts from re-running this block, and the
        // initial false is ignored.
        upgradeDone.distinctUntilChanged().observe(this) {
            if (it != true) return@observe
            binding.startOta.isEnabled = true
            binding.startOta.text = "升级完成，点击关闭"
            // Tells the caller the upgrade finished.
            setResult(RESULT_OK)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun setupData() {
        lifecycleScope.launchX {
            appendLog("开始查询版本信息…", true)
            val hasPermission = macAndPermission()
            if (!hasPermission) {
                finish()
                return@launchX
            }
            // The order matters: the MAC and permission are checked first, any existing Nordic
            // link is closed with a one-second pause, and the version query runs only after that.
            delay(500)
            val manager = DouDouBleNordicManager
            // Closes the other manager's connection before OtaBleManager later opens its own
            // connection to the same MAC.
            if (manager.isConnected()) {
                AppLogger.log("DouDouOta", "disconnect for Nordic", true)
                manager.disconnectCurrent()
                delay(1000)
            }
            val map = hashMapOf("delayedTime" to 5)
            otaInfo = getRequest("/ota/getLatestOtaInfo", map)
                .toAwait(wrapResultBodyDataParser<DouDouOtaInfo>(typeOf<DouDouOtaInfo>().javaType))
                .await()
            // A null response and an empty URL both end here, so the chip is never queried and the
            // start button is not touched.
            if (otaInfo?.fileUrl.isNullOrEmpty()) {
                appendLog("未发现新版本升级包", true)
            } else {
                appendLog("发现新版本: ${otaInfo?.hardVersion}", true)
                queryChipInfo()
            }
        }
    }

    private fun appendLog(content: String, scroll: Boolean) {
        // Messages arriving after the screen starts finishing are dropped; posting lets BLE and IO
        // callbacks call this from any thread.
        if (isFinishing || isDestroyed) return
        handler.post { addLogEntry(content, scroll) }
    }

    private fun addLogEntry(content: String, scroll: Boolean) {
        AppLogger.log("DouDouOta", content, true)
        val timeStr =
            DateUtils.fmtTimeStamp(System.currentTimeMillis(), "HH:mm:ss:SSS")
        // Index 0 keeps the newest entry on top; the adapter is notified only when scroll is true,
        // which every call here passes.
        logEntries.add(0, timeStr to content)
        if (scroll) {
            binding.rvOtaLog.bindingAdapter.notifyItemInserted(0)
        }
    }

    private fun queryChipInfo() {
        appendLog("正在查询成长仪芯片信息…", true)
        // Only onConnected moves the flow forward; disconnect, timeout and invalid-device events
        // are only logged, so the start button stays as it was.
        val listener = object : BleConnectionListener {
            override fun onConnected(mac: String?) {
                loadImageInfo()
            }

            override fun onConnecting(mac: String?) {
            }

            override fun onDisconnect(
                mac: String?,
                device: BluetoothDevice?,
                status: Int,
            ) {
                appendLog("OnDisconnect", true)
            }

            override fun onConnectTimeout(mac: String?) {
                appendLog("OnConnectTimeout", true)
            }

            override fun onInvalidDevice(mac: String?) {
                appendLog("OnInvalidDevice", true)
            }
        }
        OtaBleManager.getInstance().connect(getMac(), listener)
    }

    private fun loadImageInfo() {
        // The coroutine is started from the UI thread because onConnected comes from the OTA
        // library's callback.
        runOnUiThread {
            lifecycleScope.launchX {
                // After connecting it waits 2 s, writes a packet built by
                // MotorProtocol.buildPacket from 0, 9 and a fixed byte payload, waits 2 s more,
                // then reads the chip info.
                delay(2000)
                val switchCommand = MotorProtocol.buildPacket(
                    0,
                    9,
                    byteArrayOf(0x54, 0x7a, 0x74, 0x58, 0x2d, 0x42, 0x69, 0x62, 0x69, 0x67, 0x6f, 0x2d, 0x48, 0x31)
                )
                OtaBleManager.getInstance().writeData(switchCommand)
                delay(2000)
                // A failed read is logged and becomes a null imageInfo, so the screen shows that
                // no chip info was found instead of crashing.
                val chipInfoResult = runCatching { OtaBleManager.getInstance().readChipInfo() }.onFailure { error ->
                    AppLogger.error("DouDouOta", getErrorMsg(error), true)
                }
                //保存信息
                imageInfo = chipInfoResult.getOrNull()
                val log = StringBuilder()
                log.append("芯片信息:").appendLine()
                log.append("chipType=${imageInfo?.chipType()?.description}").appendLine()
                log.append("current image=${imageInfo?.currentImage()}").appendLine()
                log.append("image max size=${imageInfo?.maxSize()}")
                if (imageInfo?.chipType() != null) {
                    appendLog(log.toString(), true)
                } else {
                    appendLog("未查询到芯片信息", true)
                }
                // The start button is usable exactly when a chip type was read.
                binding.startOta.isEnabled = imageInfo?.chipType() != null
            }
        }
    }

    /**
     * Returns false for an empty MAC, or when the first value of checkBluetooth's pair is nonzero;
     * its second value is the message logged and shown as a toast.
     */
    private suspend fun macAndPermission(): Boolean {
        if (getMac().isEmpty()) {
            AppLogger.log("DouDouOta", "未发现MAC地址 mac=${getMac()}", true)
            showErrorToast("未发现MAC地址")
            return false
        }
        val permissionResult = checkBluetooth()
        if (permissionResult.first != 0) {
            AppLogger.log("DouDouOta", permissionResult.second, true)
            showErrorToast(permissionResult.second)
        }
        return permissionResult.first == 0
    }

    /**
     * Starts false and is set true only from onEnd of the upgrade listener.
     */
    private val upgradeDone = MutableLiveData(false)
    private fun startOtaUpgrade() {
        lifecycleScope.launchX {
            // Any previous file at this fixed path is deleted first, so the existence check after
            // the download reflects this download only.
            val otaFilePath = "${GlobalVar.getFileDir()}${File.separator}doudou_ota.HEX"
            val file = File(otaFilePath)
            if (file.exists()) file.delete()
            val url = otaInfo?.fileUrl
            val request = RxHttp.get(url)
            request.toDownloadAwait(otaFilePath, true).await()
            if (!file.exists()) {
                showErrorToast("未发现升级文件")
                return@launchX
            }
            val info = imageInfo
            // A null imageInfo maps to UNKNOWN, so one check below covers both a missing read and
            // an unrecognised chip.
            val chipType = imageInfo?.chipType() ?: ChipType.UNKNOWN
            AppLogger.log("DouDouOta", "chipType=${chipType}", true)
            if (info == null || chipType == ChipType.UNKNOWN) {
                showErrorToast("无法识别的升级文件")
                return@launchX
            }
            AppLogger.log("DouDouOta", "开始OTA升级 ${getMac()}", true)
            // Disabled for the whole upgrade; only the upgradeDone observer enables it again.
            binding.startOta.isEnabled = false
            // upgradeFirmware runs on the IO dispatcher; its callbacks reach the UI only through
            // appendLog.
            withContext(Dispatchers.IO) {
                OtaBleManager.getInstance().upgradeFirmware(
                    0,
                    file,
                    info,
                    object : OtaUpgradeListener {
                        override fun onVerifyStart() {
                            appendLog("开始软件校验", true)
                        }

                        override fun onFileVerifyStart() {
                            appendLog("开始校验升级软件", true)
                        }

                        override fun onUpgradeStart() {
                            appendLog("开始升级软件", true)
                        }

                        override fun onUpgradeFinished() {
                            appendLog("软件升级完成", true)
                        }

                        override fun onFileVerifyFinished() {
                            appendLog("升级软件校验完成", true)
                        }

                        override fun onVerifyFinished() {
                            appendLog("软件校验完成", true)
                        }

                        override fun onCancel() {
                            appendLog("蓝牙升级取消", true)
                        }

                        override fun onInformation(message: String) {
                            appendLog("onInformation message=${message}", true)
                        }

                        override fun onError(message: String) {
                            appendLog("软件升级出错 message=${message}", true)
                        }

                        override fun onUpgradeProgress(current: Int, total: Int) {
                            val str = "升级软件中: ${current}/${total}"
                            // Only the first step is logged, so with total 200 the list gets the
                            // single line "1/200" rather than 200 entries.
                            if (current == 1) {
                                appendLog(str, true)
                            }
                        }

                        override fun onVerifyProgress(current: Int, total: Int) {
                            val str = "软件校验中: ${current}/${total}"
                            if (current == 1) {
                                appendLog(str, true)
                            }
                        }

                        override fun onEnd() {
                            // Waits 1.5 s, logs completion, then uses postValue, which works from
                            // whichever thread calls onEnd.
                            lifecycleScope.launchX {
                                delay(1500)
                                appendLog("蓝牙升级完成", true)
                                upgradeDone.postValue(true)
                            }
                        }
                    })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops log posts still queued so they cannot touch the binding after destroy, then closes
        // the OTA connection.
        handler.removeCallbacksAndMessages(null)
        OtaBleManager.getInstance().disconnect(true)
    }

    companion object {
        /**
         * Passes the MAC as "arg1" and the flag as "arg2"; only "arg1" is read by this screen.
         */
        fun start(context: Context, mac: String, fromDeviceDetail: Boolean = false) {
            val intent = Intent(context, DouDouOtaV2Activity::class.java)
            intent.putExtra("arg1", mac)
            intent.putExtra("arg2", fromDeviceDetail)
            context.startActivity(intent)
        }
    }
}
