/*
 * Base activity for scanning one barcode with a DecoratedBarcodeView supplied by the subclass.
 * onCreate requests camera permission inside a coroutine. On success, startScanner limits decoding
 * to QR, Code 128 and Code 39 and starts continuous decoding with this activity as the callback.
 * The first non-null result beeps and vibrates and pauses the view. By default it then returns the
 * decoded text under "arg1" and finishes. The view is paused and resumed together with the
 * activity, and it gets key events before the activity does.
 */
package com.obmenex.bbg.camera

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import com.app.tools.showErrorToast
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.google.zxing.client.android.Intents
import com.hjq.permissions.Permission
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import app.res.StringRes

abstract class AbsScanActivity<T : androidx.viewbinding.ViewBinding> : CommonActivity<T>(), BarcodeCallback {
    /**
     * Created only in startScanner, after permission has been granted.
     */
    private var beepManager: BeepManager? = null

    abstract fun getBarcodeView(): DecoratedBarcodeView

    private fun startScanner() {
        val formats: Collection<BarcodeFormat> =
            arrayListOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39)
        // 混合扫描：正常码与反色码都识别
        getBarcodeView().setDecoderFactory(DefaultDecoderFactory(formats, null, null, Intents.Scan.MIXED_SCAN))
        // Continuous decoding would keep calling barcodeResult, which is why barcodeResult pauses
        // the view after the first hit.
        getBarcodeView().decodeContinuous(this)
        // Clears the view's status text.
        getBarcodeView().setStatusText("")
        beepManager = BeepManager(this)
    }

    //子类可以选择重载实现
    open fun returnBarcodeResult(result: BarcodeResult) {
        val intent = Intent()
        intent.putExtra("arg1", result.text)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * BarcodeCallback
     */
    override fun barcodeResult(result: BarcodeResult?) {
        result ?: return
        beepManager?.playBeepSoundAndVibrate()
        // Pausing before returning stops any further decodes from reaching this callback while the
        // activity finishes.
        getBarcodeView().pause()
        returnBarcodeResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchX {
            val permissionArray: ArrayList<String> = arrayListOf(Permission.CAMERA)
            // The explanation text is shown with the request, and the scanner starts only when the
            // call reports that the permission is granted.
            val granted = requestPermission(
                AndroidUtils.getString(StringRes.desc_request_camera_permission),
                permissionArray
            )
            if (granted) {
                startScanner()
            } else {
                showErrorToast(StringRes.lack_of_needed_permission)
                // A refusal shows a toast and closes the activity without setting any result.
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The barcode view handles the key first, and the activity's default handling runs only
        // when the view returns false.
        return getBarcodeView().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        getBarcodeView().pause()
    }

    override fun onResume() {
        super.onResume()
        getBarcodeView().resume()
    }
}
