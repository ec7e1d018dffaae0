/*
 * Runs a half-screen Bluetooth LE scan and lists the devices found. The scan, started after
 * Bluetooth and permission checks, reports through DeviceHwAcKit.scanState: each reported
 * ScanResult is appended to scanResults unless one with the same device name is already listed,
 * and state 0 marks the scan as finished. The scan button's visible text decides whether a click
 * stops the scan or restarts it. Tapping a listed device asks for confirmation, then either
 * connects and opens HwDataSyncActivity or hands the ScanResult back to the calling activity,
 * depending on operateAction.
 */
package com.obmenex.bbg.module.deviceBind.hw

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.device.hw.DeviceHwAcKit
import com.obmenex.bbg.dialog.DeniedPermissionDialog
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.module.device.hw.HwDataSyncActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.launchX
import com.app.tools.checkBluetooth
import com.app.tools.requestBlePermissions
import com.app.tools.showErrorToast
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import app.binding.FragmentHalfScanBinding
import app.binding.ScanItemBinding
import kotlinx.coroutines.delay
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.app.tools.AndroidUtils

@SuppressLint("MissingPermission")
class HalfScanFragment : CommonFragment<FragmentHalfScanBinding>() {

    /**
     * Turns the scan image around its own centre once per second with constant speed, repeating
     * until showEmptyView or showResultsView clears it; lazy keeps one instance for every scan.
     */
    val rotateAnimation: RotateAnimation by lazy {
        RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }
    }

    /**
     * getInt with default 0 gives 0 when the key is absent, so this is null only when arguments is
     * null; only the value 1 makes selectDevice return the result instead of connecting.
     */
    private val operateAction: Int? by lazy { arguments?.getInt("operateAction", 0) }

    private fun initRv() {
        binding.run {
            // The rows show scanResults; later code adds to or clears that list and then notifies
            // the adapter itself.
            rvScanResult
                .setup {
                    addType<ScanResult>(LayoutIds.item_rv_scan_result)
                    onBind {
                        val scanResult = getModel<ScanResult>()
                        val itemBinding = getBinding<ScanItemBinding>()
                        // A device with no name gets an empty row label.
                        itemBinding.scanName.text = scanResult.device?.name
                    }
                }
                .models = scanResults
        }
    }

    /**
     * 扫描结果集合
     */
    private val scanResults: MutableList<ScanResult> = ArrayList()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHalfScanBinding {
        return FragmentHalfScanBinding.inflate(inflater, container, false)
    }

    override fun setupData() {
        binding.apply {
            scanAction.setOnClickListener {
                // Button text other than the two compared strings does nothing on click.
                val text = scanAction.text.toString()
                if (text == AndroidUtils.getString(StringRes.stop_scan)) {
                    DeviceHwAcKit.stopScan()
                } else if (text == AndroidUtils.getString(StringRes.re_scan)) {
                    // Clearing before the new scan keeps old devices from blocking their own
                    // re-listing through the name check.
                    scanResults.clear()
                    rvScanResult.bindingAdapter.notifyDataSetChanged()
                    scanWithPermissionCheck()
                }
            }
            DeviceHwAcKit.apply {
                // Resets the state to a neutral pair, so the observer's first delivery is neither
                // a finished scan nor a result left over from an earlier scan.
                this.scanState.value = -1 to null
                this.scanState.observe(this@HalfScanFragment) {
                    // 0: scanning has finished
                    if (it.first == 0) {
                        scanAction.setText(StringRes.re_scan)
                        scanAction.isVisible = true
                        title.setText(StringRes.scan_result)
                        if (scanResults.isEmpty())
                            showEmptyView()
                    }
                    // Once state 0 has set this title, every later emission is dropped, including
                    // the state-0 one itself; after a re-scan, results keep being dropped until
                    // scanWithPermissionCheck changes the title 500 ms later.
                    if (title.text == AndroidUtils.getString(StringRes.scan_result)) {
                        return@observe
                    }
                    val scanResult = it.second ?: return@observe
                    // Deduplicates by name only, so two devices sharing a name, or both without
                    // one, show as the first one seen.
                    val has = scanResults.find { (it.device.name == scanResult.device?.name) }
                    if (has != null) return@observe
                    showResultsView()
                    scanResults.add(scanResult)
                    // Inserts at the last index, e.g. the third kept result goes to position 2.
                    binding.rvScanResult.bindingAdapter.notifyItemInserted(scanResults.size - 1)
                }
            }
            rvScanResult.bindingAdapter
                .onClick(ViewIds.scanResultLayout) {
                    val scanResult = getModel<ScanResult>()
                    val msgDialog = MessageDialog()
                    msgDialog.setContent("确认连接 ${scanResult.device.name} 吗?")
                    msgDialog.setOnConfirm { selectDevice(scanResult) }
                    msgDialog.show(parentFragmentManager, null)
                }
        }
    }

    /**
     * A non-zero first value from checkBluetooth stops here with its message. For permissions, 2
     * opens DeniedPermissionDialog, whose positive result reruns this whole check; any other
     * non-zero code shows the message and leaves the screen.
     */
    private fun scanWithPermissionCheck() {
        val checkBluetooth = requireContext().checkBluetooth()
        if (checkBluetooth.first != 0) {
            showErrorToast(checkBluetooth.second)
            return
        }
        lifecycleScope.launchX {
            val permissionCheck = requestBlePermissions(requireActivity())
            if (permissionCheck.first == 2) {
                val deniedDialog = DeniedPermissionDialog()
                deniedDialog.onResult = {
                    if (it) {
                        scanWithPermissionCheck()
                    } else {
                        showErrorToast(permissionCheck.second)
                        backDispatcher.onBackPressed()
                    }
                }
                deniedDialog.show(parentFragmentManager, null)
                return@launchX
            } else if (permissionCheck.first != 0) {
                showErrorToast(permissionCheck.second)
                backDispatcher.onBackPressed()
                return@launchX
            }
            // The spinner appears first; the title switches to scanning only after 500 ms, just
            // before the scan starts.
            showScanningView()
            delay(500)
            binding.title.setText(StringRes.scan_ing)
            DeviceHwAcKit.startScan()
        }
    }

    private fun selectDevice(scanResult: ScanResult) {
        // A null operateAction also takes the connect path.
        if (operateAction == null || operateAction != 1) {
            lifecycleScope.execute({
                // A zero code opens the sync screen for this address and finishes the host
                // activity; any other code only shows msg and leaves the list in place.
                val (code, msg) = DeviceHwAcKit.connectX(scanResult.device.address)
                if (code != 0) {
                    showErrorToast(msg)
                } else {
                    HwDataSyncActivity.start(
                        requireContext(),
                        scanResult.device.address
                    )
                    requireActivity().finish()
                }
            }, null, {
                // These lambdas show the connecting dialog and hide it again around the connect
                // block.
                showProgressDialog(StringRes.connect_ing)
            }, {
                hideLoading()
            })
        } else {
            // Returns the picked ScanResult under "arg1" with RESULT_OK and closes the host
            // activity.
            requireActivity().apply {
                val intent = Intent()
                intent.putExtra("arg1", scanResult)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Hides the list and the spinner and offers re-scan; called only when a finished scan kept no
     * results.
     */
    private fun showEmptyView() {
        binding.apply {
            noDataTip.isVisible = true
            rvScanResult.isVisible = false
            scanImage.isVisible = false
            scanAction.isVisible = true
            scanAction.setText(StringRes.re_scan)
            scanImage.clearAnimation()
        }
    }

    /**
     * List visibility is left as it is; a re-scan has already emptied the list.
     */
    private fun showScanningView() {
        binding.apply {
            noDataTip.isVisible = false
            scanAction.setText(StringRes.stop_scan)
            scanAction.isVisible = true
            scanImage.isVisible = true
            scanImage.startAnimation(rotateAnimation)
        }
    }

    /**
     * Called for each kept result, so the first one swaps the spinner for the list.
     */
    private fun showResultsView() {
        binding.apply {
            noDataTip.isVisible = false
            rvScanResult.isVisible = true
            scanImage.isVisible = false
            scanImage.clearAnimation()
        }
    }

    override fun setupViews() {
        // The list is set up before the first scan so that arriving results have an adapter to
        // notify.
        initRv()
        scanWithPermissionCheck()
    }

}
