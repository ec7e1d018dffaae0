/*
 * Runs the connect step of the DouDou binding flow and switches the shared layout between a
 * connecting, a success and a failed look. initialization resolves a MAC address, checks Bluetooth
 * and requests BLE permissions, and only then calls connect; the reconnect button calls connect
 * again after a failure. connect records the first support device marked isDouDou as bound under
 * that MAC and shows success. After a short pause it opens DouDouSportActivity and closes the host
 * activity. Any exception other than cancellation is shown as a toast before the failed look.
 */
package com.obmenex.bbg.module.deviceBind.doudou

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.HalfConnectBinding
import app.res.DrawableIds
import app.res.StringRes
import com.app.tools.AndroidUtils
import com.app.tools.checkBluetooth
import com.app.tools.requestBlePermissions
import com.app.tools.showErrorToast
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.device.doudou.DouDouSportActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.webx.WebViewXActivity
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

class HalfConnectDouFragment : CommonFragment<HalfConnectBinding>() {

    val bleManager = DouDouBleNordicManager

    val psd by lazy {
        arguments?.getParcelable<PlatformSupportDevice>("arg2")
    }

    /**
     * Read once when the fragment is created and used as the subtitle in the connecting and
     * success looks; the local deviceName inside connect shadows it.
     */
    val deviceName = AndroidUtils.getString(StringRes.doudou_device_name)

    var mac: String = ""

    override fun initialization() {
        // A string under "arg1" wins over the device's mac; if neither yields a value the result
        // is empty and the screen closes just below.
        mac = arguments?.getString("arg1") ?: psd?.mac ?: ""
        if (mac.isEmpty()) {
            showErrorToast("未发现MAC地址")
            requireActivity().finish()
            return
        }
        val context = requireContext()
        val checkPair = context.checkBluetooth()
        // A nonzero first value means Bluetooth is not usable, and the second value carries the
        // message to show.
        if (checkPair.first != 0) {
            showErrorToast(checkPair.second)
            requireActivity().finish()
            return
        }
        lifecycleScope.launchX {
            val bluetoothPair = requestBlePermissions(requireActivity())
            if (bluetoothPair.first != 0) {
                showErrorToast(bluetoothPair.second)
                // When permissions are refused the screen stays open without connecting, and the
                // failed look is not shown.
                return@launchX
            }
            connect(mac)
        }
    }

    override fun bindEvent() {
        binding.close.setOnClickListener {
            MessageDialog().apply {
                setContent("确认退出连接流程吗？")
                setOnConfirm {
                    requireActivity().finish()
                }
            }.show(parentFragmentManager, null)
        }

        binding.help.setOnClickListener {
            WebViewXActivity.openNewsArticle(requireContext())
        }

        binding.reconnect.setOnClickListener {
            connect(mac)
        }
    }

    fun connect(mac: String) {

        // Runs on the view lifecycle, so leaving the view cancels the work; such a cancellation
        // reaches the error block without a toast.
        viewLifecycleOwner.lifecycleScope.execute({
            showConnectingState()
            val deviceList = DeviceMMKV.getSupportDeviceList()
            val douDouDevice = deviceList.firstOrNull {
                it.isDouDou
            } ?: throw Exception("未发现设备型号信息")
            // Falls back to a fixed name when the stored device has none.
            val deviceName = douDouDevice.deviceName ?: "星禾AI智能成长仪"
            //绑定设备
            DeviceMMKV.bindDevice(
                device = douDouDevice,
                name = deviceName,
                mac = mac,
            )

            showConnectSuccessState()
            // Keeps the success look visible for half a second before leaving.
            delay(500)
            DouDouSportActivity.start(requireContext(), mac)
            //完成关闭当前页面
            requireActivity().finish()
        }, {
            if (it !is CancellationException) {
                showErrorToast(it.getErrorMsg())
            }
            showFailedState()
        })
    }

    fun showFailedState() {
        binding.imgConnect.setImageResource(DrawableIds.img_connect_dd_fail)
        binding.title.text = "连接失败"
        binding.subtitle.text = "请确认设备是否启用，然后点击“重新连接”"
        // Makes the bottom layout visible again, since the connecting and success looks both hide
        // it.
        binding.bottomLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    fun showConnectSuccessState() {
        binding.imgConnect.setImageResource(DrawableIds.img_connect_dd_success)
        binding.title.text = "连接成功"
        binding.subtitle.text = deviceName
        binding.bottomLayout.visibility = View.GONE
    }

    fun showConnectingState() {
        binding.imgConnect.setImageResource(DrawableIds.img_connect_dd_ing)
        binding.title.text = "正在连接设备…"
        binding.subtitle.text = deviceName
        binding.bottomLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HalfConnectBinding {
        return HalfConnectBinding.inflate(inflater, container, false)
    }
}
