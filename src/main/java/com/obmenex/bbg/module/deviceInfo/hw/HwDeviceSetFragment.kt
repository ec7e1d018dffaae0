/*
 * Shows a fixed list of three health-monitor settings. Tapping a row's funLayout view pushes the
 * matching settings screen onto the activity's fragment manager. Rows and click branches are
 * linked only by position: item 0 opens MeasureHrContinuouslyFragment, item 1
 * ScienceSleepFragment, and item 2 Spo2hAutoMeasureFragment. Reordering items therefore means
 * reordering the when branches.
 */
package com.obmenex.bbg.module.deviceInfo.hw

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import app.res.AnimRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.obmenex.bbg.common.CommonFragment
import app.binding.FragmentHwDeviceSetBinding
import app.binding.TitleBarBinding
import com.app.tools.AndroidUtils
import com.obmenex.bbg.webx.WebViewXActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup

class HwDeviceSetFragment : CommonFragment<FragmentHwDeviceSetBinding>() {

    /**
     * The order of this list must match the modelPosition branches in bindEvent.
     */
    private val items = listOf(
        AndroidUtils.getString(StringRes.measure_hr_continue),
        AndroidUtils.getString(StringRes.phy_sleep),
        AndroidUtils.getString(StringRes.spo2h_auto_measure),
    )

    override fun bindEvent() {
        // modelPosition is the clicked row's position in the adapter models, so a tap on the
        // second row gives 1 and opens the sleep screen.
        binding.rvWatchFun.bindingAdapter.onClick(ViewIds.funLayout) {
            // Any position outside 0..2 falls through every branch and does nothing.
            when (modelPosition) {
                0 -> {
                    // The transaction runs on the activity's fragment manager, not this fragment's
                    // child manager, so the new screen is placed in containerId.
                    requireActivity().supportFragmentManager.commit {
                        // In order, these are the enter, exit, pop-enter and pop-exit animations:
                        // slide in when pushed, slide out when popped.
                        setCustomAnimations(
                            AnimRes.slide_in,
                            AnimRes.fade_out,
                            AnimRes.fade_in,
                            AnimRes.slide_out
                        )
                        // add, unlike replace, keeps this list fragment in place underneath the
                        // new screen.
                        add(containerId, MeasureHrContinuouslyFragment::class.java, null)
                        // Under WebViewXActivity, this fragment is capped at STARTED while the new
                        // screen is on top, so it is no longer resumed. Popping the transaction
                        // undoes the cap.
                        if (requireActivity() is WebViewXActivity) {
                            setMaxLifecycle(this@HwDeviceSetFragment, Lifecycle.State.STARTED)
                        }
                        // Recording the transaction lets a back press pop it, which removes the
                        // added screen and restores this list.
                        addToBackStack(null)
                    }
                }
                1 -> {
                    requireActivity().supportFragmentManager.commit {
                        setCustomAnimations(
                            AnimRes.slide_in,
                            AnimRes.fade_out,
                            AnimRes.fade_in,
                            AnimRes.slide_out
                        )
                        // Same transaction as the first branch, but it opens the sleep settings
                        // screen.
                        add(containerId, ScienceSleepFragment::class.java, null)
                        if (requireActivity() is WebViewXActivity) {
                            setMaxLifecycle(this@HwDeviceSetFragment, Lifecycle.State.STARTED)
                        }
                        addToBackStack(null)
                    }
                }
                2 -> {
                    requireActivity().supportFragmentManager.commit {
                        setCustomAnimations(
                            AnimRes.slide_in,
                            AnimRes.fade_out,
                            AnimRes.fade_in,
                            AnimRes.slide_out
                        )
                        // Same transaction again, opening the SpO2 auto-measure screen.
                        add(containerId, Spo2hAutoMeasureFragment::class.java, null)
                        if (requireActivity() is WebViewXActivity) {
                            setMaxLifecycle(this@HwDeviceSetFragment, Lifecycle.State.STARTED)
                        }
                        addToBackStack(null)
                    }
                }
            }
        }
    }

    override fun initialization() {
        setTitle(StringRes.health_monitor)
        binding.rvWatchFun.divider(DrawableRes.shape_layout_divider).setup {
            addType<String>(LayoutIds.item_rv_device_info)
            onBind {
                val model = getModel<String>()
                // Unlike the device-info list, this uses getBinding, which assumes every row
                // layout binds as TitleBarBinding.
                getBinding<TitleBarBinding>().apply {
                    title.setText(model)
                    // The subtitle is always the fixed was_open text. It is not read from any
                    // device state.
                    subtitle.setText(AndroidUtils.getString(StringRes.was_open))
                }
            }
        }.models = items
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHwDeviceSetBinding {
        return FragmentHwDeviceSetBinding.inflate(inflater, container, false)
    }
}
