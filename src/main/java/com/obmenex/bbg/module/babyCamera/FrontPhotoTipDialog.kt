/*
 * Shows a photo-taking tip dialog with one correct example image and a list of wrong-example
 * images with captions, both chosen by photoType. setupViews wires the close and take buttons, and
 * initialization fills the images and the list. photoType and takeCallback are read only when
 * these run, so the caller must set them before the dialog shows.
 */
package com.obmenex.bbg.module.babyCamera

import android.view.LayoutInflater
import app.binding.DialogFrontPhotoTipBinding
import app.binding.ImageDescBinding
import app.res.DrawableIds
import app.res.LayoutIds
import com.obmenex.bbg.common.CommonDialogFragment
import com.drake.brv.utils.setup

class FrontPhotoTipDialog : CommonDialogFragment<DialogFrontPhotoTipBinding>() {

    /**
     * Each caption/drawable pair becomes one row of the list; the order here is the display order.
     */
    private val frontErrors = listOf(
        "角度不全" to DrawableIds.img_front_error1,
        "模糊不清" to DrawableIds.img_front_error2,
        "姿势不正确" to DrawableIds.img_front_error3
    )

    private val sideErrors = listOf(
        "角度不全" to DrawableIds.img_side_error1,
        "模糊不清" to DrawableIds.img_side_error2,
        "姿势不正确" to DrawableIds.img_side_error3
    )

    /**
     * Only 0 selects the front images; any other value falls through to the side images.
     */
    var photoType = 0 // 0:front side 1:side
    var takeCallback: (() -> Unit)? = null

    override fun setupViews() {
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.toTake.setOnClickListener {
            // The callback runs before dismiss; if it is null, the button only closes the dialog.
            takeCallback?.invoke()
            dismiss()
        }
    }

    override fun initialization() {
        if (photoType == 0) {
            binding.correctImg.setImageResource(DrawableIds.img_front_correct)
        } else {
            binding.correctImg.setImageResource(DrawableIds.img_side_correct)
        }
        // For example, photoType 1 shows img_side_correct and the three sideErrors rows, each
        // bound as caption text plus image.
        binding.rvPhoto.setup {
            addType<Pair<String, Int>>(LayoutIds.item_rv_photo_desc)
            onBind {
                val pair = getModel<Pair<String, Int>>()
                getBinding<ImageDescBinding>().apply {
                    imgPhoto.setImageResource(pair.second)
                    imgDesc.text = pair.first
                }
            }
        }.models = if (photoType == 0) frontErrors else sideErrors
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogFrontPhotoTipBinding {
        return DialogFrontPhotoTipBinding.inflate(inflater)
    }
}
