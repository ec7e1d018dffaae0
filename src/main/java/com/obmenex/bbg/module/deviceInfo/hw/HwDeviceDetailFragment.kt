/*
 * Shows one supported device's picture and name and routes its actions: two buttons stack detail
 * fragments over this one with back-stack entries, two open web pages, and delete unbinds the
 * device after a confirm dialog and closes the host activity. Every path reads the device passed
 * under "arg1".
 */
package com.obmenex.bbg.module.deviceInfo.hw

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentHwDeviceInfoBinding
import com.obmenex.bbg.R
import com.bumptech.glide.Glide
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.device.hw.DeviceHwAcKit
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.webx.WebViewXActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.coroutines.delay

class HwDeviceDetailFragment: CommonFragment<FragmentHwDeviceInfoBinding>() {

    /**
     * Read lazily on first use, in setupViews or a click; the !! means the fragment must be
     * created with a PlatformSupportDevice under "arg1", or that first access throws.
     */
    private val psd by lazy { arguments?.getParcelable<PlatformSupportDevice>("arg1")!! }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHwDeviceInfoBinding {
        return FragmentHwDeviceInfoBinding.inflate(inflater, container, false)
    }

    override fun bindEvent() {
        binding.healthMotor.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                // Adds rather than replaces, so this fragment stays underneath and Back pops the
                // new one off.
                add(this@HwDeviceDetailFragment.containerId, HwDeviceSetFragment::class.java, null)
                if (requireActivity() is WebViewXActivity) {
                    // Only under WebViewXActivity is this fragment capped at STARTED while
                    // covered, so it is paused instead of staying resumed; the cap belongs to the
                    // back-stack transaction and is undone on pop.
                    setMaxLifecycle(this@HwDeviceDetailFragment, Lifecycle.State.STARTED)
                }
                addToBackStack(null)
                commit()
            }
        }
        binding.useGuide.setOnClickListener {
            WebViewXActivity.openDeviceGuide(requireContext())
        }
        binding.watchData.setOnClickListener {
            WebViewXActivity.openDeviceDetail(requireContext())
        }
        binding.deviceInfo.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                // Forwards the same device under the same "arg1" key this fragment read it from.
                val args = bundleOf("arg1" to psd)
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                add(this@HwDeviceDetailFragment.containerId, HwDeviceModelInfoFragment::class.java, args)
                if (requireActivity() is WebViewXActivity) {
                    setMaxLifecycle(this@HwDeviceDetailFragment, Lifecycle.State.STARTED)
                }
                addToBackStack(null)
                commit()
            }
        }
        binding.delete.setOnClickListener {
            val dialog = MessageDialog()
            dialog.setContent(AndroidUtils.getString(R.string.confirm_delete_device))
            dialog.setOnConfirm {
                // 删除本地设备记录并解绑，稍后关闭页面
                lifecycleScope.execute({
                    // Local records for this MAC are cleared first, then the kit-side unbind runs;
                    // a throw in any step skips the later ones, including finishing the activity.
                    val mac = psd.mac
                    DeviceMMKV.unbindDevice(mac = mac)
                    DeviceMMKV.removeDevice(mac = mac)
                    DeviceHwAcKit.unbindDevice()
                    // Waits 1000 ms, then finishes the host activity, which also closes every
                    // fragment stacked in it.
                    delay(1000)
                    requireActivity().finish()
                }, null, onStart = {
                    showProgressDialog(R.string.operating)
                }, onEnd = {
                    hideLoading()
                })
            }
            dialog.show(parentFragmentManager, null)
        }
    }

    override fun setupViews() {
        Glide.with(this).load(psd.picturePath).into(binding.deviceImg)
        binding.deviceName.setText(psd.name)
    }

}
