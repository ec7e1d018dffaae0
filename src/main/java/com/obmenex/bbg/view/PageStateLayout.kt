/*
 * Wraps page content in a FrameLayout that can swap it for one shared state view showing loading,
 * empty or error. Every show method changes the visibility of all children except the state view.
 * The image appears only when both the showImg setting (the XML attribute or showImg()) and the
 * showImage argument of that call are true.
 */
package com.obmenex.bbg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.binding.ViewDefaultLoadingBinding
import app.res.DrawableIds
import app.res.StringRes
import app.res.StyleableRes

/**
 * 页面状态布局：在内容（子 View）与状态视图（view_default_loading：加载中 / 空 / 错误）之间切换。
 * showImg 决定状态视图是否显示图片；各 show 方法的参数只对这一次有效。
 */
class PageStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without attaching so that init can add it itself, before the inflater adds any
     * children declared in XML.
     */
    private val stateBinding = ViewDefaultLoadingBinding.inflate(LayoutInflater.from(context), this, false)
    private var imgEnabled = true

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.PageStateLayout).apply {
            // Defaults to true when the attribute is absent.
            imgEnabled = getBoolean(StyleableRes.PageStateLayout_showImg, true)
            recycle()
        }
        // Nothing in this class makes the button visible again.
        stateBinding.pageStateBtn.visibility = View.GONE
        stateBinding.root.visibility = View.GONE
        addView(stateBinding.root)
    }

    fun showLoading(showImage: Boolean = true) {
        // Only the loading state shows the progress indicator.
        showState(showImage, DrawableIds.img_loading, context.getString(StringRes.loading), true)
    }

    fun showEmpty(showImage: Boolean = true) {
        showState(showImage, DrawableIds.img_no_data, context.getString(StringRes.no_content_yet), false)
    }

    fun showError(msg: String, showImage: Boolean = true) {
        showState(showImage, DrawableIds.img_load_failed, msg, false)
    }

    fun showContent() {
        stateBinding.root.visibility = View.GONE
        // Every other child is made visible, including any the app had set to GONE itself.
        setContentVisible(true)
    }

    fun showImg(showImage: Boolean) {
        imgEnabled = showImage
        // Takes effect on the image at once, and on later show calls through imgEnabled.
        stateBinding.img.isVisible = showImage
    }

    private fun showState(showImage: Boolean, img: Int, title: String, loading: Boolean) {
        setContentVisible(false)
        stateBinding.img.setImageResource(img)
        // For example, showImg(false) followed by showError(msg) shows no image, even though
        // showImage defaults to true.
        stateBinding.img.isVisible = imgEnabled && showImage
        stateBinding.pageStateProgress.isVisible = loading
        stateBinding.pageStateTitle.text = title
        stateBinding.root.visibility = View.VISIBLE
    }

    private fun setContentVisible(visible: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Compared by identity, so the state view is never changed here.
            if (child !== stateBinding.root) child.isVisible = visible
        }
    }
}
