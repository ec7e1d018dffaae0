/*
 * Settings screen for continuous heart-rate measurement, opened from the first row of
 * HwDeviceSetFragment. It only inflates its layout, sets the title and wires the back arrow.
 */
package com.obmenex.bbg.module.deviceInfo.hw

import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.StringRes
import com.obmenex.bbg.common.CommonFragment
import app.binding.FragmentHeartSetBinding

class MeasureHrContinuouslyFragment : CommonFragment<FragmentHeartSetBinding>() {
    override fun bindEvent() {
        binding.appBar.appBack.setOnClickListener {
            // Goes through the back dispatcher, so it triggers the same handling as the system
            // back button.
            backDispatcher.onBackPressed()
        }
    }

    override fun initialization() {
        setTitle(StringRes.measure_hr_continuously)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHeartSetBinding {
        return FragmentHeartSetBinding.inflate(inflater, container, false)
    }
}
