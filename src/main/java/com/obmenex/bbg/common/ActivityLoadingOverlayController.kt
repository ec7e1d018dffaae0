/*
 * Keeps at most one loading view per activity: the first showLoading inflates it into the content
 * container, and later calls only rewrite its text. removeOverlay detaches it and clears the
 * reference, so the next showLoading inflates a new one. Because init registers the controller as
 * a lifecycle observer, it must be built on the main thread before the activity is destroyed.
 */
package com.obmenex.bbg.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.res.LayoutIds
import app.res.ViewIds

/**
 * Activity 级全局加载 overlay，绑定 lifecycle 自动收口。
 *
 * CommonActivity 内的 `showProgressDialog/hideLoading` 直接委托给这里，
 * 跨 Fragment 共享同一份 overlay；Activity DESTROYED 时自动移除，无需手动管理。
 *
 * Overlay 盖最上层 + clickable 拦截触摸事件。
 */
internal class ActivityLoadingOverlayController(
    private val activity: ComponentActivity,
) : DefaultLifecycleObserver {

    /**
     * Non-null exactly while an overlay added by showLoading is attached; this is what makes
     * repeated showLoading calls update the text instead of stacking views.
     */
    private var loadingView: View? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    fun showLoading(text: String?) {
        val existing = loadingView
        if (existing != null) {
            updateLoadingText(text)
            return
        }
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        // Inflating with attachToRoot false and then calling addView gives the overlay layout
        // params from the content container, and lets the reference be stored.
        val view = LayoutInflater.from(activity)
            .inflate(LayoutIds.dialog_loading_progress, container, false)
            .apply {
                isClickable = true
                isFocusable = true
                bindText(this, text)
            }
        container.addView(view)
        loadingView = view
    }

    /** 已有 overlay 时原地更新文案；未 show 时安全 no-op。 */
    fun updateLoadingText(text: String?) {
        val view = loadingView ?: return
        bindText(view, text)
    }

    fun removeOverlay() {
        // The parent lookup is cast-tolerant, so a view already detached by someone else is simply
        // dropped.
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingView = null
    }

    private fun bindText(overlay: View, text: String?) {
        overlay.findViewById<TextView>(ViewIds.loadingStr)?.apply {
            // Null or empty text hides the label, so showProgressDialog() with its default ""
            // shows the overlay without any message.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            this.text = text ?: ""
        }
    }
    override fun onDestroy(owner: LifecycleOwner) {
        removeOverlay()
    }
}
