/*
 * Guides a full-body photo of a child in a front (0) or side (1) pose, then uploads the image and
 * returns its remote URL to the caller. The pose flag comes from the "arg1" extra set by
 * createIntent. It picks the tip text, the mask image, the tip dialog type and the remote file
 * name. A camera capture arrives through returnResult from the base class, and a gallery pick
 * arrives through galleryLauncher. Both go to uploadOssFinish, which copies the image to a cache
 * file, uploads it and finishes with RESULT_OK and the URL under "arg1".
 */
package com.obmenex.bbg.module.babyCamera

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityBabyGesCameraBinding
import app.res.DrawableIds
import app.res.StringRes
import com.app.tools.AppLogger
import com.app.tools.saveUriToFile
import com.app.tools.showErrorToast
import com.obmenex.bbg.camera.AbsCameraActivity
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.oss.OssKit
import java.io.File

/// 宝宝抓拍辅助
class BabyGesCameraActivity : AbsCameraActivity<ActivityBabyGesCameraBinding>() {

    // 0 正面 1 侧面
    private val frontFlag by lazy {
        // A missing extra gives 0, the front pose.
        intent.getIntExtra("arg1", 0)
    }

    companion object {
        fun createIntent(context: Context, front: Int): Intent {
            val intent = Intent(context, BabyGesCameraActivity::class.java)
            intent.putExtra("arg1", front)
            return intent
        }
    }

    override val previewView: PreviewView
        get() = binding.viewFinder

    override fun setupViews() {
        binding.close.setOnClickListener {
            finish()
        }

        binding.takePhoto.setOnClickListener {
            takePhoto()
        }

        binding.info.setOnClickListener {
            val dialog = FrontPhotoTipDialog()
            dialog.photoType = frontFlag
            dialog.show(supportFragmentManager, null)
        }

        binding.openGallery.setOnClickListener {
            galleryLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }

    override fun initialization() {
        // For flags other than 0 or 1, neither the tip text nor the mask image is set here.
        when (frontFlag) {
            0 -> {
                binding.gestureTip.text = "请保持全身入镜，身体站直\n双脚自然分开与肩同宽，同时面向镜头"
                binding.gestureImg.setImageResource(DrawableIds.img_baby_front_mask)
            }

            1 -> {
                binding.gestureTip.text = "请保持全身入镜，侧身站直\n左肩面对镜头，双手自然下垂贴于大腿外侧"
                binding.gestureImg.setImageResource(DrawableIds.img_baby_side_mask)
            }
        }
    }

    override fun returnResult(uri: Uri) {
        uploadOssFinish(uri)
    }

    override fun onCaptureError(exc: ImageCaptureException) {
        // Only a toast is shown, and the screen stays open for another try.
        showErrorToast(getErrorMsg(exc))
    }

    private fun uploadOssFinish(uri: Uri) {
        // Runs the copy and upload through execute in lifecycleScope, with no error handler
        // passed. A progress dialog is shown on start and hidden on end.
        lifecycleScope.execute({
            // Every upload reuses one fixed cache file name, so any earlier copy is deleted before
            // the new image is written.
            val saveFile = File(GlobalVar.storage.cacheDir, "temp_cache_photo.png")
            if (saveFile.exists()) {
                saveFile.delete()
            }
            saveUriToFile(this@BabyGesCameraActivity, uri, saveFile)
            // Flag 0 gets a front file name, and every other value gets a side file name.
            val remoteFileName =
                if (frontFlag == 0) OssKit.newFrontFileName()
                else OssKit.newSideFileName()
            // The trailing empty lambda passed to uploadFile does nothing.
            val ossUrl = OssKit.uploadFile(OssKit.getPhotoFolder(), remoteFileName, saveFile.absolutePath) {}
            AppLogger.log(javaClass.simpleName, ossUrl.toString())
            val intent = Intent()
            // The URL goes back under "arg1", the same key that carried the incoming pose flag.
            intent.putExtra("arg1", ossUrl)
            setResult(RESULT_OK, intent)
            finish()
        }, null, onStart = {
            showProgressDialog(StringRes.uploading)
        }, onEnd = {
            hideLoading()
        })
    }

    // 从相册选择图片后上传
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // A cancelled pick gives a null uri and is ignored; a chosen image goes through
                // the same upload path as a camera capture.
                uploadOssFinish(uri)
            }
        }

    override fun inflateBinding(): ActivityBabyGesCameraBinding {
        return ActivityBabyGesCameraBinding.inflate(layoutInflater)
    }
}
