/*
 * Shows a bottom dialog that lists the DouDou devices paired on this phone, followed by one
 * "connect new device" button row. setupData loads the list into deviceList, which initAdapter has
 * set as the RecyclerView models. getLastUseDevice then asks the server for the last-used device
 * and rebinds just that row so its flag shows. Tapping a device checks Bluetooth and asks for
 * confirmation before opening the bind activity with that device. Tapping the button opens the
 * bind activity with no device.
 */
package com.obmenex.bbg.module.home

import android.view.Gravity
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.deviceBind.doudou.DouDouDeviceBindActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.app.tools.checkBluetooth
import com.app.tools.showErrorToast
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import app.binding.DeviceLastUseBinding
import app.binding.DialogFragmentDoudouListBinding
import app.binding.XtButtonBinding
import com.obmenex.bbg.network.wrapResultBodyDataParser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import rxhttp.toAwait
import rxhttp.tryAwait

class DouDouListDialogFragment : CommonDialogFragment<DialogFragmentDoudouListBinding>() {

    /**
     * Empty until the server answers, so no row shows the last-used flag before that.
     */
    private var lastUseMac = ""
    /**
     * Holds PlatformSupportDevice entries plus a trailing String; only the element type picks the
     * row layout in initAdapter.
     */
    val deviceList = mutableListOf<Any>()

    override fun setupViews() {
        binding.closeButton.setOnClickListener { this.dismiss() }

        binding.rvHwDevice.bindingAdapter.onClick(ViewIds.oldDeviceLayout) {
            val item = getModel<PlatformSupportDevice>()
            // The first value of the pair is nonzero when Bluetooth can't be used, and the second
            // is the message to show.
            val result = requireContext().checkBluetooth()
            if (result.first != 0) {
                showErrorToast(result.second)
            } else {
                MessageDialog().apply {
                    setContent("确认连接 ${item.mac} 吗")
                    setOnConfirm {
                        // Written with the outer this because inside apply a bare this is the
                        // MessageDialog.
                        DouDouDeviceBindActivity.startWithDevice(this@DouDouListDialogFragment.requireContext(), item)
                        this@DouDouListDialogFragment.dismiss()
                    }
                }.show(parentFragmentManager, null)
            }
        }

        binding.rvHwDevice.bindingAdapter
            .onClick(ViewIds.xtButton) {
                DouDouDeviceBindActivity.start(requireContext())
                dismiss()
            }
    }

    override fun setupData() {
        lifecycleScope.execute({
            binding.pageStateLayout.showLoading(false)
            //查询设备数据
            var list = DeviceMMKV.getPairedDevice().filter { it.isDouDou }
            deviceList.clear()
            deviceList.addAll(list)
            // The appended String is a placeholder whose value is never read; its type makes the
            // adapter draw the button row last.
            deviceList.add("")
            binding.rvHwDevice.bindingAdapter.notifyDataSetChanged()
            binding.pageStateLayout.showContent()

            //查询当前设备信息
            getLastUseDevice()
        }, {
            // Any failure in the loading block replaces the list with an error state showing the
            // message.
            binding.pageStateLayout.showError(it.getErrorMsg(), false)
        })
    }

    override fun setupListeners() {
        initAdapter()
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentDoudouListBinding {
        return DialogFragmentDoudouListBinding.inflate(inflater)
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun getLastUseDevice() {
        lifecycleScope.launchX {
            var map = mapOf("uid" to UserMMKV.getMainBaby()?.id)
            var data =
                getRequest("/user/device/getLastUsed", map).toAwait<PlatformSupportDevice>(
                    wrapResultBodyDataParser(typeOf<PlatformSupportDevice>().javaType)
                ).tryAwait()

            // tryAwait gives null when the request fails, so a failure or a missing mac leaves
            // lastUseMac empty and no row flagged.
            lastUseMac = data?.mac ?: ""

            if (lastUseMac.isNotEmpty()) {
                // 查找上次使用设备的索引
                val index = deviceList.indexOfFirst {
                    it is PlatformSupportDevice && it.mac == lastUseMac
                }
                if (index >= 0) {
                    binding.rvHwDevice.bindingAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun initAdapter() {
        binding.rvHwDevice.setup {
            addType<String>(LayoutIds.item_rv_buttom_margin10)
            addType<PlatformSupportDevice>(LayoutIds.item_rv_old_device)
            onBind {
                // getBindingOrNull is only non-null for button rows, so the text is set only
                // there.
                getBindingOrNull<XtButtonBinding>()?.xtButton?.setText(StringRes.connect_new_device)
                val model = getModelOrNull<PlatformSupportDevice>()
                if (model != null) {
                    val binding = getBinding<DeviceLastUseBinding>()
                    binding.deviceIcon.setImageResource(DrawableIds.img_device_doudou)
                    binding.deviceNameText.text = model.name
                    binding.deviceIdText.text = model.mac
                    // Only the row whose mac equals lastUseMac shows the flag; every other row
                    // hides it.
                    binding.lastUseFlagText.visibility = if (model.mac != lastUseMac)
                        android.view.View.GONE
                    else
                        android.view.View.VISIBLE
                }
            }

        }.models = deviceList

    }

    override fun onStart() {
        super.onStart()
        // The window exists once onStart runs, so it is stretched to full screen width, keeps its
        // height and sits at the bottom.
        dialog?.window?.let { window ->
            window.setLayout(
                resources.displayMetrics.widthPixels,
                window.attributes.height
            )
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
