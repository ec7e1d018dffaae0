/*
 * Runs a timed Bluetooth scan and lets the user pick one of the devices found. setupViews builds
 * the list and starts the first scan, while setupData observes the scanner's results and wires the
 * rescan button and item taps. Results go into the devices list, which initRv gives to the adapter
 * as its models, and three helpers switch the screen between spinning icon, result list and
 * no-data tip. A tapped device, once confirmed in a dialog, either opens a connect screen over
 * this one or is returned to the calling activity, depending on operateAction.
 */
package com.obmenex.bbg.module.deviceBind.doudou

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.device.doudou.DeviceScanner
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import com.app.tools.checkBluetooth
import com.app.tools.showErrorToast
import com.app.tools.requestBlePermissions
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import app.binding.FragmentHalfScanBinding
import app.binding.ScanItemBinding
import kotlinx.coroutines.delay
import com.obmenex.bbg.R

/**
 * 搜索并选择设备连接的界面
 */
@SuppressLint("MissingPermission")
class HalfScanDouFragment : CommonFragment<FragmentHalfScanBinding>() {
    // 界面操作, 为1时选择设备后直接返回结果
    private val operateAction by lazy { arguments?.getInt("operateAction", 0) }

    private val scanner = DeviceScanner()
    /**
     * Holds each found device once, newest first; code that changes it also calls the adapter's
     * notify methods.
     */
    private val devices = mutableListOf<BluetoothDevice>()
    /**
     * Spins the scan icon about its own centre; it is started in showScanningView and cleared when
     * results or the no-data tip appear.
     */
    private val rotateAnimation: RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000 // 动画持续时间（毫秒）
            interpolator = LinearInterpolator() // 匀速旋转
            repeatCount = Animation.INFINITE // 无限循环
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ) = FragmentHalfScanBinding.inflate(inflater, group, false)

    private fun initRv() {
        binding.rvScanResult.setup {
            addType<BluetoothDevice>(R.layout.item_rv_scan_result)
            onBind {
                val model = getModel<BluetoothDevice>()
                val itemBinding = getBinding<ScanItemBinding>()
                itemBinding.scanImg.setImageResource(R.mipmap.img_device_doudou)
                // Shows the name on the first line and the address on the second. Only the address
                // gets the text_4 colour: for name "A1", start is 3, which is two characters plus
                // the newline.
                itemBinding.scanName.text = SpannableStringBuilder().apply {
                    append(model.name ?: "")
                    append('\n')
                    val color = AndroidUtils.getColor(R.color.text_4)
                    val start = length
                    append(model.address ?: "")
                    val span = ForegroundColorSpan(color)
                    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }.let { SpannedString(it) }
            }
        }.models = devices
    }


    /**
     * 检查和申请权限, 扫描设备
     */
    private fun scanWithPermissionCheck() {
        // A non-zero first value means Bluetooth cannot be used; the toast shows the second value
        // and the screen closes.
        requireContext().checkBluetooth().let {
            if (it.first != 0) {
                showErrorToast(it.second)
                backDispatcher.onBackPressed()
                return
            }
        }

        // Permissions are requested inside a coroutine, so the scan steps below run only after the
        // request returns.
        lifecycleScope.launchX {
            requestBlePermissions(requireActivity()).let {
                if (it.first != 0) {
                    showErrorToast(it.second)
                    backDispatcher.onBackPressed()
                    return@launchX
                }
            }
            // Clears the previous round so a rescan starts from an empty list.
            devices.clear()
            binding.rvScanResult.bindingAdapter.notifyDataSetChanged()
            binding.title.setText(R.string.scan_ing)
            showScanningView()
            // The icon spins for 500 ms before scanning starts, and the scan window is 6000 ms, so
            // one round takes about 6.5 seconds.
            delay(500)
            scanner.startScan()
            delay(6000)
            scanner.stopScan()
            if (devices.isEmpty()) showNoDataTip()
            // Skips the view updates below if the fragment was hidden, for example by a device
            // selection during the scan.
            if (!isVisible) return@launchX
            binding.title.setText(R.string.scan_result)
            binding.scanAction.visibility = View.VISIBLE
            binding.scanAction.setText(R.string.re_scan)
            if (devices.isEmpty()) showNoDataTip()
        }
    }

    // 只有有用户主动选择一个设备的时候才调用
    private fun onDeviceSelected(device: BluetoothDevice) {
        // A null operateAction, when no arguments were passed, also takes the connect path.
        if (operateAction != 1) { // 进入连接设备的界面
            parentFragmentManager.commit {
                hide(this@HalfScanDouFragment)
                // Custom animations apply only to operations added after this call, so only the
                // add is animated and the hide is not.
                setCustomAnimations(
                    R.anim.slide_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.slide_out,
                )
                add(
                    R.id.fcViewCenterHalf,
                    HalfConnectDouFragment::class.java,
                    bundleOf("arg1" to device.address)
                )
                // Popping this entry removes the connect screen and shows this hidden list again.
                addToBackStack("")
            }
        } else {
            // Sends the selected device back to the caller and closes the activity instead of
            // connecting here.
            requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("arg1", device)
            })
            requireActivity().finish()
        }
    }

    private fun showNoDataTip() {
        binding.apply {
            noDataTip.visibility = View.VISIBLE
            rvScanResult.visibility = View.GONE
            scanImage.visibility = View.GONE
            scanAction.visibility = View.VISIBLE
            scanImage.clearAnimation()
        }
    }

    private fun showScanningView() {
        binding.apply {
            noDataTip.visibility = View.GONE
            scanAction.visibility = View.GONE
            scanImage.visibility = View.VISIBLE
            scanImage.startAnimation(rotateAnimation)
        }
    }

    private fun showResultView() {
        binding.apply {
            noDataTip.visibility = View.GONE
            rvScanResult.visibility = View.VISIBLE
            scanImage.visibility = View.GONE
            scanImage.clearAnimation()
        }
    }

    override fun setupData() {
        // New devices go to the top, and the first result swaps the spinner for the list.
        scanner.scanResults.observe(this) {
            // Duplicates are matched by address, so units of one model that share a name are all
            // listed.
            if (devices.find { it1 -> it1.address == it.address } != null) return@observe
            devices.add(0, it)
            binding.rvScanResult.bindingAdapter.notifyItemInserted(0)
            showResultView()
        }
        binding.scanAction.setOnClickListener { scanWithPermissionCheck() }
        // Asks for confirmation first, so onDeviceSelected runs only after the user confirms.
        binding.rvScanResult.bindingAdapter.onClick(R.id.scanResultLayout) {
            val device = getModel<BluetoothDevice>()
            MessageDialog().apply {
                setContent("确认连接【${device.name}】吗?")
                setOnConfirm { onDeviceSelected(device) }
            }.show(parentFragmentManager, null)
        }
    }

    override fun setupViews() {
        initRv()
        scanWithPermissionCheck()
    }

    /**
     * Stops any scan still running when the view is torn down during the scan window.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scanner.stopScan()
    }
}
