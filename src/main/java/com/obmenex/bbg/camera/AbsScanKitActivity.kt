/*
 * Base activity for barcode scanning. onCreate asks for the camera permission inside a coroutine.
 * On success it builds a RemoteView, fills the subclass's container with it and forwards every
 * scan result to onScanResult. Without permission it shows an error and finishes. Until the view
 * exists, onResume and onPause skip it, and afterwards they pass each lifecycle change on to it.
 */
package com.obmenex.bbg.camera

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.res.StringRes
import com.app.tools.AndroidUtils
import com.app.tools.showErrorToast
import com.hjq.permissions.Permission
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.network.launchX

/**
 * 华为统一扫码（Scan Kit）扫码页基类：申请相机权限后把 RemoteView 放进 getBarcodeView()，
 * 识别结果交给 onScanResult。
 */
abstract class AbsScanKitActivity<T : ViewBinding> : CommonActivity<T>() {

    private var remoteView: RemoteView? = null

    /** 放置扫码画面的容器 */
    abstract fun getBarcodeView(): FrameLayout

    abstract fun onScanResult(scanResults: Array<out HmsScan>)

    /**
     * Null until permission is granted and startScanner has run.
     */
    fun getRemoteView(): RemoteView? = remoteView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchX {
            val granted = requestPermission(
                AndroidUtils.getString(StringRes.desc_request_camera_permission),
                arrayListOf(Permission.CAMERA)
            )
            if (granted) {
                startScanner()
            } else {
                showErrorToast(StringRes.lack_of_needed_permission)
                // Finishing here closes the page when permission is refused, since no scanner view
                // is ever added.
                finish()
            }
        }
    }

    private fun startScanner() {
        remoteView = RemoteView(this).also {
            it.setOnResultCallback { results -> onScanResult(results) }
            // MATCH_PARENT on both sides makes the preview fill the whole container.
            getBarcodeView().addView(
                it,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // 权限弹窗后才授权时页面已在前台
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) it.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }
}
