/*
 * Lists the devices bound on this phone, read from DeviceMMKV on every onResume into one shared
 * list that the RecyclerView displays. The add button stacks DeviceTypeListFragment over this
 * fragment. Tapping a row opens a detail activity chosen by the device's product string. onResume
 * refills the list in place, so the adapter set up in initRv must exist before the first reload.
 */
package com.obmenex.bbg.module.device

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.DeviceItemBinding
import app.binding.MyDeviceFragmentBinding
import app.res.AnimRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ThemeColors
import app.res.ViewIds
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.bumptech.glide.Glide
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.deviceInfo.doudou.DouDouDeviceInfoActivity
import com.obmenex.bbg.module.deviceInfo.hw.HwDeviceInfoActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.app.tools.AndroidUtils
import com.obmenex.bbg.webx.WebViewXActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

class BabyDeviceFragment : CommonFragment<MyDeviceFragmentBinding>() {

    /**
     * This is the list given to the adapter as models in initRv; onResume clears and refills this
     * same instance, then notifies the adapter.
     */
    private val devices = ArrayList<PlatformSupportDevice>()

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): MyDeviceFragmentBinding {
        // Inflates with no parent, so the container argument is not used.
        return MyDeviceFragmentBinding.inflate(inflater, null, false)
    }

    fun initRv() {
        binding.rvMyDevice.setup {
            addType<PlatformSupportDevice>(LayoutIds.item_rv_my_device)
            onBind {
                val device = getModel<PlatformSupportDevice>()
                val view = getBinding<DeviceItemBinding>()
                Glide.with(this@BabyDeviceFragment).load(device.picturePath)
                    .into(view.deviceIcon)
                view.deviceNameText.text = device.name
                // The same imei field is shown either way; only the label changes, e.g. "SN: 123"
                // for a Huawei device, "MAC: 123" otherwise.
                view.deviceIdText.text = if (device.isHw) {
                    "SN: ${device.imei}"
                } else {
                    "MAC: ${device.imei}"
                }
            }
        }.models = devices
    }

    override fun setupViews() {
        requireActivity().window.statusBarColor =
            AndroidUtils.getColor(ThemeColors.windowBg_1)
        setTitle(StringRes.device_manage)
        initRv()
    }

    override fun bindEvent() {
        binding.addDevice.setOnClickListener {
            val containerViewId = containerId
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    AnimRes.slide_in,
                    AnimRes.fade_out,
                    AnimRes.fade_in,
                    AnimRes.slide_out
                )
                // add, not replace, keeps this fragment underneath, and addToBackStack lets back
                // pop the new one off.
                add(containerViewId, DeviceTypeListFragment::class.java, null)
                if (requireActivity() is WebViewXActivity) {
                    // In WebViewXActivity this drops the covered fragment to STARTED; popping the
                    // back stack brings it back to RESUMED, so onResume runs and reloads the list.
                    // In other activities it stays resumed and does not reload on return.
                    setMaxLifecycle(this@BabyDeviceFragment, Lifecycle.State.STARTED)
                }
                addToBackStack(null)
            }.commit()
        }
        binding.rvMyDevice.bindingAdapter.onClick(ViewIds.myDeviceLayout) {
            val device = getModel<PlatformSupportDevice>()
            val product = device.product
            // Only the exact strings "HUAWEI" and "bbg" open a screen; any other product makes the
            // tap do nothing.
            if (product == "HUAWEI") {
                HwDeviceInfoActivity.start(requireContext(), device)
            } else if (product == "bbg") {
                DouDouDeviceInfoActivity.start(requireContext(), device)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.execute(
            block = {
                if (devices.isEmpty()) {
                    binding.pageStateLayout.showLoading()
                }
                val list = DeviceMMKV.getBoundDevices()
                devices.clear()
                devices.addAll(list)
                if (devices.isEmpty()) {
                    binding.pageStateLayout.showEmpty()
                } else {
                    binding.pageStateLayout.showContent()
                }
                binding.rvMyDevice.bindingAdapter.notifyDataSetChanged()
            },
            onError = {
                binding.pageStateLayout.showError(it.getErrorMsg())
            }
        )
    }
}
