/*
 * Settings screen for automatic SpO2 measurement, opened from the third row of
 * HwDeviceSetFragment. It only inflates its layout, sets the title and wires the back arrow.
 */
package com.obmenex.bbg.module.deviceInfo.hw

import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.StringRes
import com.obmenex.bbg.common.CommonFragment
import app.binding.FragmentSetSpo2hBinding

class Spo2hAutoMeasureFragment : CommonFragment<FragmentSetSpo2hBinding>() {
    override fun bindEvent() {
        binding.appBar.appBack.setOnClickListener {
            // Goes through the back dispatcher, so it triggers the same handling as the system
            // back button.
            backDispatcher.onBackPressed()
        }
    }

    override fun initialization() {
        setTitle(StringRes.spo2h_auto_measure)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSetSpo2hBinding {
        return FragmentSetSpo2hBinding.inflate(inflater, container, false)
    }
}
