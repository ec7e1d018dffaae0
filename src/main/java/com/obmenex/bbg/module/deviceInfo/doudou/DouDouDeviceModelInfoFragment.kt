/*
 * Shows a titled list of a device's name and MAC address, taken from the "arg1"
 * PlatformSupportDevice in the fragment arguments. setupViews sets up infoList with dividers and a
 * single row type, then assigns the two label-and-value rows. setupData makes the app bar back
 * button go through the back dispatcher.
 */
package com.obmenex.bbg.module.deviceInfo.doudou

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DeviceDetailBinding
import app.binding.TitleBarBinding
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup

class DouDouDeviceModelInfoFragment: CommonFragment<DeviceDetailBinding>() {

    /**
     * Null when the arguments are missing or hold no device. Both rows then show an empty value
     * instead of failing.
     */
    val psd by lazy { arguments?.getParcelable<PlatformSupportDevice>("arg1") }

    override fun setupData() {
        binding.appBar.appBack.setOnClickListener { backDispatcher.onBackPressed() }
    }

    override fun setupViews() {
        setTitle(StringRes.device_info)

        binding.infoList.divider(DrawableRes.shape_layout_divider).setup {
            // Each row model is a label-to-value Pair. Its first part fills the title and its
            // second part fills the subtitle.
            addType<Pair<String, String>>(LayoutIds.item_rv_device_info)
            onBind {
                val model = getModel<Pair<String,String>>()
                // Skips binding instead of throwing if the row layout has no
                // TitleBarBinding.
                val itemBinding = getBindingOrNull<TitleBarBinding>() ?: return@onBind
                itemBinding.title.text = model.first
                itemBinding.subtitle.text = model.second
            }
        }.models = listOf(
            AndroidUtils.getString(StringRes.device_name) to (psd?.name ?: ""),
            AndroidUtils.getString(StringRes.device_mac) to (psd?.mac ?: "")
        )

    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?)
            = DeviceDetailBinding.inflate(inflater, group, false)

}
