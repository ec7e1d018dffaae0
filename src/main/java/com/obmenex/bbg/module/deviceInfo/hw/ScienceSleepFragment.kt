/*
 * Settings screen for sleep, opened from the second row of HwDeviceSetFragment. It only inflates
 * its layout, sets the title and wires the back arrow.
 */
package com.obmenex.bbg.module.deviceInfo.hw

import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.StringRes
import com.obmenex.bbg.common.CommonFragment
import app.binding.FragmentSetSleepBinding

class ScienceSleepFragment : CommonFragment<FragmentSetSleepBinding>() {
    override fun bindEvent() {
        binding.appBar.appBack.setOnClickListener {
            // Goes through the back dispatcher, so it triggers the same handling as the system
            // back button.
            backDispatcher.onBackPressed()
        }
    }

    override fun initialization() {
        setTitle(StringRes.science_sleep)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSetSleepBinding {
        return FragmentSetSleepBinding.inflate(inflater, container, false)
    }
}
