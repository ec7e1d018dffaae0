/*
 * Base activity for taking one photo, where each subclass supplies a PreviewView. onCreate checks
 * the camera and media permissions and asks through a dialog when any is missing. startCamera then
 * waits for the ProcessCameraProvider and binds a preview and an ImageCapture to the activity
 * lifecycle. takePhoto first returns any URI that DeviceCamera.takePicture yields. Otherwise it
 * saves a JPEG into MediaStore and hands the saved URI to returnResult. An orientation listener
 * keeps the ImageCapture target rotation matched to how the device is held.
 */
package com.obmenex.bbg.camera

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.OrientationEventListener
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.devicecamera.DeviceCamera
import com.obmenex.bbg.dialog.MessageDialog
import com.app.tools.AndroidUtils
import com.app.tools.AppLogger
import com.app.tools.showErrorToast
import com.google.common.util.concurrent.ListenableFuture
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import app.res.StringRes
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class AbsCameraActivity<T : androidx.viewbinding.ViewBinding> : CommonActivity<T>() {

    /**
     * Read once in onCreate into useFrontCamera, so overriding it picks the lens used at start.
     */
    open fun isFrontCameraDefault() = false

    /**
     * Null until bindCameraUseCases runs, so until then takePhoto falls through and rotation
     * updates are dropped.
     */
    private var imageCapture: ImageCapture? = null
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Replaced on every bind with the default front or back selector.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private var useFrontCamera = false

    /**
     * 屏幕方向监听器，用于动态调整相机拍摄方向，以获取正确的拍摄结果
     */
    private val orientationListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // The listener reports ORIENTATION_UNKNOWN when the device is close to flat, and
                // in that case the last rotation is kept.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Degrees map to display rotation with the opposite sense. For example, 100 falls
                // in 45..134 and gives ROTATION_270, 270 gives ROTATION_90, 180 gives
                // ROTATION_180, and 0..44 or 315..359 give ROTATION_0.
                val rotation: Int = when (orientation) {
                    in 135..224 -> {
                        Surface.ROTATION_180
                    }
                    in 225..314 -> {
                        Surface.ROTATION_90
                    }
                    in 45..134 -> {
                        Surface.ROTATION_270
                    }
                    else -> {
                        Surface.ROTATION_0
                    }
                }
                imageCapture?.targetRotation = rotation
            }
        }
    }

    abstract val previewView: PreviewView

    //子类可以选择重载实现
    open fun returnResult(uri: Uri) {
        // The URI is returned as a string under "arg1", so the caller has to parse it back into a
        // Uri.
        val intent = Intent()
        intent.putExtra("arg1", uri.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    open fun onCaptureError(exc: ImageCaptureException) {
        // When the exception carries no message, an empty error toast is shown.
        showErrorToast(exc.message ?: "")
    }

    private fun startCamera(isFront: Boolean) {
        // 替身相机时不绑定 CameraX
        if (DeviceCamera.present) return
        // The listener runs on the main executor, so unbinding and lifecycle binding happen on the
        // UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            { bindCameraUseCases(cameraProviderFuture, this, isFront) },
            ContextCompat.getMainExecutor(this)
        )
    }

    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        activity: AbsCameraActivity<*>,
        isFront: Boolean
    ) {
        // The listener fires only once the future has completed, so get() returns without waiting.
        val cameraProvider = cameraProviderFuture.get()
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(activity.previewView.surfaceProvider)
        }
        // Each bind creates a new ImageCapture, and both the orientation listener and takePhoto
        // use the newest one.
        activity.imageCapture = ImageCapture.Builder().build()
        activity.cameraSelector = if (isFront) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        try {
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()

            // Bind use cases to camera
            cameraProvider.bindToLifecycle(
                activity, activity.cameraSelector, preview, activity.imageCapture
            )

        } catch (exc: Exception) {
            // A bind failure is logged and shown; the activity stays open.
            AppLogger.error(activity.javaClass.simpleName, exc.toString())
            showErrorToast(exc.message ?: "")
        }
    }

    open fun takePhoto() {
        // 替身相机拍到的是给定的图片
        DeviceCamera.takePicture(this)?.let { returnResult(it); return }
        // With no bound ImageCapture and no DeviceCamera picture, the call does nothing.
        val imageCapture = imageCapture ?: return

        // Create time stamped name and MediaStore entry.
        val formatter = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault())
        val currentTime = System.currentTimeMillis()
        // The name has millisecond precision, so two shots taken within the same second still get
        // different titles.
        val name = formatter.format(currentTime)
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, name)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.DESCRIPTION, "")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATE_ADDED is stored in seconds while DATE_TAKEN is in milliseconds, hence the
            // division by 1000.
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        }
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(contentResolver, uri, contentValues)
            .build()
        // Both callbacks close this dialog before they handle the error or the result.
        showProgressDialog(StringRes.taking_photo)
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    AppLogger.error(javaClass.simpleName, "Photo capture failed: ${exc.message}")
                    hideLoading()
                    onCaptureError(exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    AppLogger.info(javaClass.simpleName, "take Photo success")
                    hideLoading()
                    // If no URI comes back, the activity stays open and sets no result.
                    val savedUri = output.savedUri ?: return
                    returnResult(savedUri)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useFrontCamera = isFrontCameraDefault()
        // Enabled before the permissions are settled, because rotation changes are ignored until
        // imageCapture exists. onDestroy disables it.
        orientationListener.enable()
        val permissionArray: ArrayList<String> = arrayListOf(
            Permission.READ_MEDIA_IMAGES,
            Permission.CAMERA,
            Permission.WRITE_EXTERNAL_STORAGE
        )
        // Android 13 起写存储权限不再授予，写入 MediaStore 也不需要它
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissionArray.remove(Permission.WRITE_EXTERNAL_STORAGE)
        // The camera starts directly only when all the permissions are already granted.
        if (XXPermissions.isGranted(this, permissionArray)) {
            startCamera(useFrontCamera)
        } else {
            // When any permission is missing, an explanation dialog comes first and the system
            // request runs only on confirm. Any denial shows a toast and finishes the activity.
            val messageDialog = MessageDialog()
            messageDialog.setTitle(AndroidUtils.getString(StringRes.alert_tip_title))
            messageDialog.setContent(AndroidUtils.getString(StringRes.desc_request_camera_audio_permission))
            messageDialog.setOnConfirm {
                XXPermissions.with(this)
                    .unchecked()
                    .permission(permissionArray)
                    .request { _: MutableList<String>, allGranted: Boolean ->
                        if (!allGranted) {
                            showErrorToast(StringRes.lack_of_needed_permission)
                            finish()
                        } else {
                            startCamera(useFrontCamera)
                        }
                    }
            }
            messageDialog.show(supportFragmentManager, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutdown happens after the lifecycle teardown in super.onDestroy.
        cameraExecutor.shutdown()
        orientationListener.disable()
    }
}
