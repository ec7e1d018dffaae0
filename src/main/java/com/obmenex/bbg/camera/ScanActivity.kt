/*
 * Barcode scan screen: the base class delivers HmsScan results to onScanResult, which takes the
 * first result's raw value, beeps and vibrates, pauses continuous scanning, logs the value and
 * hands it back to the caller as the "arg1" extra with RESULT_OK before finishing.
 */
package com.obmenex.bbg.camera

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ScanViewBinding
import com.app.tools.AppLogger
import com.google.zxing.client.android.BeepManager
import com.huawei.hms.ml.scan.HmsScan

class ScanActivity : AbsScanKitActivity<ScanViewBinding>() {

    /**
     * Built on first use, which is the first accepted scan result.
     */
    val beepManager: BeepManager by lazy {
        BeepManager(this)
    }

    override fun setupViews() {
        binding.close.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }


    override fun onScanResult(scanResults: Array<out HmsScan>) {
        // An empty result array or a first result with no value returns here, so nothing is beeped
        // or returned and the screen stays open.
        val content = scanResults.getOrNull(0)?.originalValue ?: return
        beepManager.playBeepSoundAndVibrate()
        getRemoteView()?.pauseContinuouslyScan()
        AppLogger.log(ScanActivity::class.java.simpleName, content)
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("arg1", content)
        })
        finish()
    }


    override fun getBarcodeView(): FrameLayout   = binding.barcodeView

    override fun inflateBinding(): ScanViewBinding {
        return ScanViewBinding.inflate(LayoutInflater.from(this))
    }
}
