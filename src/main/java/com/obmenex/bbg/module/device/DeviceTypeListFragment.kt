/*
 * Lists the device types the platform supports, read from DeviceMMKV, and opens the matching bind
 * screen when one is tapped. initRv sets deviceList itself as the adapter's models, so doExtra
 * refills that same list in place and then notifies the adapter instead of assigning a new list.
 * doExtra also switches the page state layout between loading, empty, content and error. bindEvent
 * chooses the bind activity from each item's product string.
 */
package com.obmenex.bbg.module.device

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import app.binding.DeviceItemBinding
import app.binding.MyDeviceListBinding
import com.bumptech.glide.Glide
import app.res.LayoutIds
import app.res.StringRes
import app.res.ThemeColors
import app.res.ViewIds
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.deviceBind.doudou.DouDouDeviceBindActivity
import com.obmenex.bbg.module.deviceBind.hw.HwDeviceBindActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.app.tools.AndroidUtils
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

/**
 * 设备类型列表页
 * 展示平台支持的所有设备类型
 */
class DeviceTypeListFragment: CommonFragment<MyDeviceListBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MyDeviceListBinding {
        return MyDeviceListBinding.inflate(inflater, container, false)
    }
    // 设备列表数据
    private val deviceList = mutableListOf<PlatformSupportDevice>()

    override fun setupViews() {
        // 设置状态栏颜色
        requireActivity().window.setStatusBarColor(
            AndroidUtils.getColor(ThemeColors.windowBg_1)
        )

        // 设置标题
        setTitle(StringRes.select_to_add_device)

        // 设置RecyclerView
        initRv()
    }

    override fun doExtra(){
        // 加载设备列表
        lifecycleScope.execute({
            // The loader shows only when no items are on screen, so a reload keeps the current
            // items visible.
            if (deviceList.isEmpty()) {
                binding.pageStateLayout.showLoading()
            }
            val data = DeviceMMKV.getSupportDeviceList()
            // Clear then addAll keeps the list object the adapter holds and stops repeated loads
            // from adding duplicate rows.
            deviceList.clear()
            deviceList.addAll(data)
            if (deviceList.isEmpty()) {
                binding.pageStateLayout.showEmpty()
            } else {
                binding.pageStateLayout.showContent()
            }
            // A full refresh is needed because the list changed without the adapter being told
            // which rows changed.
            binding.deviceList.bindingAdapter.notifyDataSetChanged()
        }, {
            // The second lambda passed to execute gets the failure, and its message fills the
            // error state.
            binding.pageStateLayout.showError(getErrorMsg(it))
        })
    }

    override fun bindEvent() {
        // 设置点击事件
        binding.deviceList.bindingAdapter.onClick(ViewIds.myDeviceLayout) {
            // 处理设备点击事件
            val device = getModel<PlatformSupportDevice>()

            // 根据设备制造商跳转到相应的界面
            when (device.product) {
                "HUAWEI" -> {
                    // 跳转到华为设备绑定界面
                    HwDeviceBindActivity.start(requireContext(),device)
                }
                "bbg" -> {
                    // 跳转到斗斗设备绑定界面
                    DouDouDeviceBindActivity.start(requireContext())
                }
                else -> {
                    // 其他设备类型，暂不处理
                }
            }
        }
    }

    /**
     * 设置RecyclerView
     */
    fun initRv() {
        binding.deviceList.setup {
            addType<PlatformSupportDevice>(LayoutIds.item_rv_my_device)
            onBind{
                val device = getModel<PlatformSupportDevice>()
                val b = getBinding<DeviceItemBinding>()
                Glide.with(this@DeviceTypeListFragment).load(device.picturePath).into(b.deviceIcon)
                b.deviceNameText.text = device.deviceName
                if (AppConfigMMKV.isWhite){
                    // A null deviceName gives false here, so that row keeps the name set above.
                    if (device.deviceName?.contains("华为") == true) {
                        b.deviceNameText.text = "智能手环（科学助长版）"
                    }
                }
                // The id text is hidden on every row.
                b.deviceIdText.isGone = true
            }
        }.models = deviceList
    }
}
