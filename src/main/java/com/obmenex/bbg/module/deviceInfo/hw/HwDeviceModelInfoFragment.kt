/*
 * Shows a read-only list of details for one PlatformSupportDevice passed in through the fragment
 * arguments. Each of the four rows pairs a localized label with a device field, and the device_sn
 * label is shown with the imei field. The list is configured in initialization, and the back arrow
 * is wired in bindEvent.
 */
package com.obmenex.bbg.module.deviceInfo.hw

import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import com.obmenex.bbg.common.CommonFragment
import app.binding.DeviceDetailBinding
import app.binding.TitleBarBinding
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.app.tools.AndroidUtils
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup

class HwDeviceModelInfoFragment : CommonFragment<DeviceDetailBinding>() {

    /**
     * Read lazily on first access. It is null when there are no arguments or nothing is stored
     * under "arg1", and then every row shows an empty value.
     */
    val psd: PlatformSupportDevice? by lazy {
        arguments?.getParcelable("arg1")
    }

    override fun bindEvent() {
        binding.appBar.appBack.setOnClickListener {
            backDispatcher.onBackPressed()
        }
    }

    override fun initialization() {
        setTitle(StringRes.device_info)

        // The row layout is bound as TitleBarBinding, with the label in title and the value in
        // subtitle. The models are assigned only after setup has registered the row type.
        binding.infoList.divider(DrawableRes.shape_layout_divider).setup {
            addType<Pair<String, String>>(LayoutIds.item_rv_device_info)
            onBind {
                val data = getModel<Pair<String, String>>()
                // Rows whose view cannot be bound are skipped
                getBindingOrNull<TitleBarBinding>()?.apply {
                    title.setText(data.first)
                    subtitle.setText(data.second)
                }
            }
        }.models = listOf(
            AndroidUtils.getString(StringRes.device_name) to (psd?.name ?: ""),
            AndroidUtils.getString(StringRes.device_version) to (psd?.firmwareVersion ?: ""),
            AndroidUtils.getString(StringRes.device_sn) to (psd?.imei ?: ""),
            AndroidUtils.getString(StringRes.device_mac) to (psd?.mac ?: ""),
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeviceDetailBinding {
        return DeviceDetailBinding.inflate(inflater, container, false)
    }
}
