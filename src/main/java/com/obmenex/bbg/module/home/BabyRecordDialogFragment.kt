/*
 * Bottom-anchored dialog offering height and weight questionnaires plus a list of hw devices to
 * reconnect or bind. The items list is the same object the adapter renders, so doExtra mutates it
 * in place and calls notifyDataSetChanged rather than reassigning models. Tapping a stored device
 * runs reConnect, which checks Bluetooth, requests permissions, checks the MAC and calls
 * DeviceHwAcKit.connectMatch, opening HwDataSyncActivity on success. Tapping the placeholder row
 * or the button row opens HwDeviceBindActivity instead.
 */
package com.obmenex.bbg.module.home

import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonDialogFragment
import app.binding.BabyRecordDialogBinding
import app.binding.DeviceLastUseBinding
import app.binding.XtButtonBinding
import com.obmenex.bbg.device.hw.DeviceHwAcKit
import com.obmenex.bbg.dialog.DeniedPermissionDialog
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.device.hw.HwDataSyncActivity
import com.obmenex.bbg.module.deviceBind.hw.HwDeviceBindActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.app.tools.checkBluetooth
import com.app.tools.requestBlePermissions
import com.app.tools.showErrorToast
import com.obmenex.bbg.webx.WebViewXActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

/**
 * 宝宝记录对话框
 */

class BabyRecordDialogFragment : CommonDialogFragment<BabyRecordDialogBinding>() {

    /**
     * Mixed row models whose runtime type picks the layout: Int for the no-device placeholder,
     * PlatformSupportDevice for each bound device, and String for the trailing button row.
     */
    private val items = mutableListOf<Any>()

    override fun bindEvent() {
        binding.close.setOnClickListener { dismiss() }
        binding.heightRecord.setOnClickListener {
            WebViewXActivity.openHeightQuestionnaire(requireContext())
            dismiss()
        }
        binding.weightRecord.setOnClickListener {
            WebViewXActivity.openWeightQuestionnaire(requireContext())
            dismiss()
        }
        binding.rvHwDevice.bindingAdapter.onClick(ViewIds.xtButton) {
            HwDeviceBindActivity.start(requireContext())
            dismiss()
        }
        // The Int placeholder and real devices share this layout, so only a PlatformSupportDevice
        // model reconnects and the placeholder falls through to binding a new device.
        binding.rvHwDevice.bindingAdapter.onClick(ViewIds.oldDeviceLayout) {
            (getModel<Any>() as? PlatformSupportDevice)?.let {
                reConnect(it)
            } ?: run {
                HwDeviceBindActivity.start(requireContext())
                dismiss()
            }
        }
    }

    override fun doExtra() {
        lifecycleScope.execute({
            binding.pageStateLayout.showLoading(false)
            // 获取已绑定的历史设备(过滤)
            val boundHwDeviceList = DeviceMMKV.getBoundDevices().filter { it.isHw }
            // Cleared first so repeated loads don't duplicate rows.
            items.clear()
            // With no hw devices the list becomes just [0], one placeholder row; with two devices
            // it becomes [d1, d2, ""], where the empty string adds the connect-new-device button
            // after them.
            if (boundHwDeviceList.isEmpty()) {
                items.add(0)
            } else {
                items.addAll(boundHwDeviceList)
                items.add("")
            }
            binding.rvHwDevice.bindingAdapter.notifyDataSetChanged()
            binding.pageStateLayout.showContent()
        }, {
            binding.pageStateLayout.showError(it.getErrorMsg(), false)
        })
    }

    override fun setupListeners() {
        initAdapter()
        binding.pageStateLayout.showImg(false)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): BabyRecordDialogBinding {
        return BabyRecordDialogBinding.inflate(layoutInflater)
    }

    private fun initAdapter() {
        binding.rvHwDevice.setup {
            addType<String>(LayoutIds.item_rv_buttom_margin10)
            addType<Int>(LayoutIds.item_rv_old_device)
            addType<PlatformSupportDevice>(LayoutIds.item_rv_old_device)
            onBind {
                // This null-safe lookup only acts where the row's binding is XtButtonBinding;
                // other rows skip it.
                getBindingOrNull<XtButtonBinding>()?.xtButton?.setText(StringRes.connect_new_device)
                // Only the Int placeholder reaches this block, and it shows fixed text instead of
                // device data.
                getModelOrNull<Int>()?.let {
                    getBinding<DeviceLastUseBinding>().run {
                        deviceNameText.setText(StringRes.hay10_name)
                        deviceIdText.text = "深度关联运动、睡眠数据"
                    }
                }
                getModelOrNull<PlatformSupportDevice>()?.let {
                    getBinding<DeviceLastUseBinding>().run {
                        deviceNameText.text = it.name
                        deviceIdText.text = it.imei
                    }
                }
            }
        }.models = items
    }

    private fun reConnect(deviceInfo: PlatformSupportDevice) {
        val (retId, retMsg) = requireContext().checkBluetooth()
        // A non-zero code from checkBluetooth means Bluetooth can't be used, so its message is
        // toasted and nothing else runs.
        if (retId != 0) {
            showErrorToast(retMsg)
            return
        }
        lifecycleScope.execute({
            requestBlePermissions(requireActivity()).apply {
                // Code 2 from the permission request shows the denied-permission dialog and any
                // other non-zero code shows a toast; both stop before connecting.
                if (first == 2) {
                    // 无权限时弹窗提示
                    DeniedPermissionDialog()
                        .show(parentFragmentManager, null)
                    return@execute
                }
                if (first != 0) {
                    showErrorToast(second)
                    return@execute
                }
            }
            val mac = deviceInfo.mac
            if (mac.isNullOrEmpty()) {
                showErrorToast("未发现MAC地址")
                return@execute
            }
            // A zero code from connectMatch opens the sync screen for this MAC; otherwise its
            // message is toasted. The dialog is dismissed in either case, but not after the early
            // returns above.
            DeviceHwAcKit.connectMatch(mac).apply {
                if (first != 0) {
                    showErrorToast(second)
                } else {
                    HwDataSyncActivity.start(requireContext(), mac)
                }
            }
            dismiss()
        }, null, {
            showLoading(StringRes.connect_ing)
        }, {
            dismissLoading()
        })
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer dismiss the dialog, so only the close button and
        // the row actions do.
        isCancelable = false
        dialog?.window?.run {
            val metrics = resources.displayMetrics
            // Stretches the window to the full screen width, keeps its current height and pins it
            // to the bottom.
            setLayout(metrics.widthPixels, attributes.height)
            setGravity(Gravity.BOTTOM)
        }
    }
}
