/*
 * Runs a firmware upgrade for a device over Bluetooth and reports one success or failure result.
 * doExtra releases any Nordic connection and checks for a package URL, then connects through
 * OtaBleManager. The connection callback leads to getImageInfo, which queries the chip, and then
 * to startOtaUpgrade, which downloads the file and streams it to the chip. Every outcome, from
 * connection errors to upgrade callbacks, is posted to resultLiveData. The observer set up in
 * initialization turns the first non-null value into a toast, a call to resultCallback and a
 * dismiss.
 */
package com.obmenex.bbg.module.device.doudou

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.binding.DialogFragmentDoudouOtaBinding
import app.ota.OtaBleManager
import callback.BleConnectionListener
import callback.OtaUpgradeListener
import otaentity.ChipImageInfo
import cn.wch.otalib.entry.ChipType
import com.app.tools.AppLogger
import com.app.tools.showErrorToast
import com.app.tools.showSuccessToast
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.MotorProtocol
import com.obmenex.bbg.entity.DouDouOtaInfo
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.launchX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import rxhttp.wrapper.param.RxHttp
import rxhttp.toDownloadAwait

class DouDouOtaDialog :CommonDialogFragment<DialogFragmentDoudouOtaBinding>() {


    /**
     * Filled by getImageInfo before startOtaUpgrade runs. It stays null if the read fails, and
     * startOtaUpgrade then ends with a failure.
     */
    private var chipInfo: ChipImageInfo? = null
    var otaInfo: DouDouOtaInfo?=null
    var deviceAddress: String = ""
    /**
     * Called once with the final result, after the toast and just before the dialog dismisses.
     */
    var resultCallback: ((success: Boolean?) -> Unit)? = null

    /**
     * Null means no result yet. true or false is posted from background callbacks, so postValue is
     * used there.
     */
    private val resultLiveData = MutableLiveData<Boolean?>(null)

    private fun log(msg: String, format: Boolean) {
        AppLogger.info("DouDouOTADialog", msg, format)
    }

    /**
     * onConnectTimeout and onInvalidDevice end the flow as a failure. onDisconnect only logs, so a
     * drop at this stage posts no result.
     */
    private fun queryChipInfo() {
        log("正在查询成长仪芯片信息…", true)
        OtaBleManager.getInstance().connect(deviceAddress, object : BleConnectionListener {
            override fun onConnecting(address: String?) {
            }

            override fun onDisconnect(
                address: String?,
                device: BluetoothDevice?,
                status: Int
            ) {
                log("OnDisconnect", true)
            }

            override fun onConnectTimeout(address: String?) {
                log("OnConnectTimeout", true)
                resultLiveData.postValue(false)
            }

            override fun onConnected(address: String?) {
                getImageInfo()
            }

            override fun onInvalidDevice(address: String?) {
                log("OnInvalidDevice", true)
                resultLiveData.postValue(false)
            }

        })
    }

    private fun getImageInfo(){
        // The connection callback may arrive off the main thread, so the coroutine is launched
        // from the UI thread.
        requireActivity().runOnUiThread {
            lifecycleScope.launchX{
                // The two-second waits give the new link time to settle before the query and give
                // the device time to answer before the chip info is read.
                delay(1000L*2)
                val queryImageCmd = MotorProtocol.buildPacket(0, 0x09, byteArrayOf(
                        'T'.code.toByte(), 'z'.code.toByte(), 't'.code.toByte(),
                        'X'.code.toByte(), '-'.code.toByte(), 'B'.code.toByte(), 'i'.code.toByte(),
                        'b'.code.toByte(), 'i'.code.toByte(), 'g'.code.toByte(), 'o'.code.toByte(), '-'.code.toByte()
                        ,'H'.code.toByte() ,'1'.code.toByte())
                    )
                OtaBleManager.getInstance().writeData(queryImageCmd)
                delay(1000L*2)
                // An exception from readChipInfo is logged and not rethrown. chipInfo then becomes
                // null and startOtaUpgrade reports the failure.
                val chipInfoResult = runCatching {
                    OtaBleManager.getInstance().readChipInfo()
                }
                chipInfoResult.exceptionOrNull()?.let {
                        AppLogger.error("DouDouOTADialog", getErrorMsg(it), true)
                }
                chipInfo = chipInfoResult.getOrNull()
                log("芯片信息 $chipInfo",true)
                startOtaUpgrade()
            }
        }
    }


    /**
     * Any existing Nordic connection is closed first, with a five-second wait, before
     * OtaBleManager connects to the same device.
     */
    override fun doExtra() {
        lifecycleScope.launchX {
            // 连接前断开当前设备
            val instance = DouDouBleNordicManager
            if (instance.isConnected()) {
                AppLogger.info("DouDouOTADialog", "disconnect for Nordic", true)
                instance.disconnectCurrent()
                delay(5000)
            }
            // A missing or empty fileUrl closes the dialog without posting a result, so
            // resultCallback is not called.
            if (otaInfo?.fileUrl.isNullOrEmpty()) {
                log("未发现新版本升级包", true)
                dismiss()
            } else {
                queryChipInfo()
            }
        }
    }

    override fun initialization() {
        // Resets the result so an earlier true or false cannot trigger the observer right away.
        resultLiveData.value = null
        // distinctUntilChanged drops repeats of the same value. Only a non-null value ends the
        // dialog.
        resultLiveData.distinctUntilChanged().observe(this) { success ->
            if (success != null) {
                resultLiveData.removeObservers(this)
                if (success) showSuccessToast("升级成功")
                else showErrorToast("升级失败")
                resultCallback?.invoke(success)
                dismiss()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentDoudouOtaBinding {
        return DialogFragmentDoudouOtaBinding.inflate(inflater)
    }

    /**
     * Runs only after getImageInfo. It needs chipInfo and the open OtaBleManager connection.
     */
    private fun startOtaUpgrade() {
        lifecycleScope.launchX {
            val localFilePath = GlobalVar.getDownloadDir() + File.separator + "doudou_ota.HEX"
            // 删除旧ota升级包
            val olderFile = File(localFilePath)
            // The package is always saved under the same fixed name, so the previous download is
            // removed first. Without this, an old file could pass the exists check below.
            if (olderFile.exists()) olderFile.delete()
            val request = RxHttp.get(otaInfo?.fileUrl)
            request.toDownloadAwait(localFilePath, true).await()
            val file = File(localFilePath)
            // If the file is missing after the awaited download, the upgrade fails before anything
            // is sent to the chip.
            if (file.exists().not()) {
                showErrorToast("未发现升级文件")
                resultLiveData.postValue(false)
                return@launchX
            }
            val imageInfo = chipInfo
            val chipType = chipInfo?.chipType() ?: ChipType.UNKNOWN
            AppLogger.info("DouDouOTADialog", "chipType=$chipType", true)
            // Both a null chipInfo and an unrecognised chip type end the flow. The link is dropped
            // first so it is not left open.
            if (imageInfo == null || chipType == ChipType.UNKNOWN) {
                OtaBleManager.getInstance().disconnect(true)
                showErrorToast("无法识别的升级文件")
                resultLiveData.postValue(false)
                return@launchX
            }
            log("开始OTA升级 $deviceAddress", true)
            // upgrade is called on the IO dispatcher. The listener callbacks below therefore post
            // to resultLiveData rather than setting its value.
            withContext(Dispatchers.IO) {
                OtaBleManager.getInstance().upgrade(
                    0,
                    file,
                    imageInfo,
                    object : OtaUpgradeListener {
                        override fun onUpgradeStart() {
                            log("开始升级软件", true)
                        }

                        override fun onCancel() {
                            log("蓝牙升级取消", true)
                            resultLiveData.postValue(false)
                        }

                        // true is posted 1.5 seconds after the end event, not right away.
                        override fun onEnd() {
                            lifecycleScope.launchX {
                                delay(1500)
                                log("蓝牙升级完成", true)
                                resultLiveData.postValue(true)
                            }
                        }

                        override fun onFileVerifyFinished() {
                            log("升级软件校验完成", true)
                        }

                        override fun onVerifyStart() {
                            log("开始软件校验", true)
                        }

                        override fun onFileVerifyStart() {
                            log("开始校验升级软件", true)
                        }

                        // Logs only the first step, for example "1/240", so a long transfer does
                        // not write one log line per packet.
                        override fun onUpgradeProgress(current: Int, total: Int) {
                            val s = "升级软件中: $current/$total"
                            if (current == 1) log(s, true)
                        }

                        override fun onVerifyFinished() {
                            log("软件校验完成", true)
                        }

                        override fun onUpgradeFinished() {
                            log("软件升级完成", true)
                        }

                        // Logs only the first verify step, in the same way as the upgrade progress
                        // above.
                        override fun onVerifyProgress(current: Int, total: Int) {
                            val s = "软件校验中: $current/$total"
                            if (current == 1) log(s, true)
                        }

                        // Any error message fails the whole upgrade. The dialog then closes
                        // through the observer in initialization.
                        override fun onError(message: String?) {
                            log("软件升级出错 message=$message", true)
                            resultLiveData.postValue(false)
                        }

                        override fun onInformation(message: String?) {
                            log("onInformation message=$message", true)
                        }

                    })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog cannot be closed by back press or an outside tap. It closes only through a
        // dismiss call, either when a result arrives or when there is no package.
        isCancelable = false
    }

    companion object

}
