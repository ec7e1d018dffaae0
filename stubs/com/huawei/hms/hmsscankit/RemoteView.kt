// Stands in for the Huawei HMS Scan Kit's RemoteView (library not served; the real view scans the
// camera's frames, and a camera is a device). Here the camera's frame is an image that the run
// supplies: the file named by the system property "hms.scan.image". While scanning goes on, each
// resume decodes that image with the served zxing and reports what it finds.
package com.huawei.hms.hmsscankit

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.ml.scan.HmsScan
import java.io.File

/**
 * Built directly here; the HMS RemoteView comes from RemoteView.Builder and also needs onCreate,
 * onStart, onStop and onDestroy calls.
 */
class RemoteView(context: Context) : FrameLayout(context) {

    fun interface OnResultCallback {
        fun onResult(results: Array<HmsScan>)
    }

    private var callback: OnResultCallback? = null
    private var scanning = true
    private var resumed = false

    fun setOnResultCallback(callback: OnResultCallback?) {
        this.callback = callback
    }

    fun onResume() {
        resumed = true
        if (scanning) scanFrame()
    }

    fun onPause() {
        resumed = false
    }

    fun pauseContinuouslyScan() {
        scanning = false
    }

    fun resumeContinuouslyScan() {
        scanning = true
        if (resumed) scanFrame()
    }

    /** 解一帧：读图、转灰度、zxing 识别；无图或无码时什么也不报 */
    private fun scanFrame() {
        val path = System.getProperty(FRAME_IMAGE) ?: return
        val bytes = File(path).takeIf { it.isFile }?.readBytes() ?: return
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val result = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: NotFoundException) {
            return
        }
        val scan = HmsScan(result.text, result.barcodeFormat.name)
        // 与相机回调一样在主线程下一轮报告
        post { if (scanning) callback?.onResult(arrayOf(scan)) }
    }

    companion object {
        /** 系统属性：充当相机画面的图片路径 */
        const val FRAME_IMAGE = "hms.scan.image"
    }
}
