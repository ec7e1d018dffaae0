/*
 * Shows toasts from anywhere once init has been called with a context; until then the companion
 * calls do nothing. Custom toasts are cached per layout id: each layout is inflated once into its
 * own Toast and reused, and the caller's action fills the view before each show. Plain text goes
 * through one lazily made Toast that is updated and shown again, and only from the main thread.
 */
package com.app.tools

import android.content.Context
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.widget.Toast

class ToastKit(context: Context) {
    companion object {
        private var instance: ToastKit? = null
        fun init(context: Context) {
            // Later init calls are ignored, so the first context's application context is kept.
            if (instance == null)
                instance = ToastKit(context.applicationContext)
        }

        fun showToast(layout: Int, action: (view: View) -> Unit, duration: Int = Toast.LENGTH_SHORT, gravity: Int? = null, xOffset: Int = 0, yOffset: Int = 0) {
            instance?.showToast(layout, duration, gravity, xOffset, yOffset, action)
        }

        fun showMessage(content: String, duration: Int = Toast.LENGTH_SHORT) {
            instance?.showMessage(content, duration)
        }
    }

    private val toastViews = SparseArray<Toast>()
    private val appContext = context.applicationContext

    private val normalToast by lazy { Toast.makeText(appContext, "", Toast.LENGTH_SHORT) }

    fun showToast(
        layout: Int,
        duration: Int = Toast.LENGTH_SHORT,
        gravity: Int? = null,
        xOffset: Int = 0,
        yOffset: Int = 0,
        action: (view: View) -> Unit
    ) {

        // The lambda runs only when this layout has no cached Toast yet, creating one and
        // inflating the layout as its view.
        toastViews[layout] ?: {
            toastViews.put(layout, Toast(appContext)
                .also {
                    it.view = View.inflate(appContext, layout, null)
                })
        }.invoke()

        // Never null here, because the step above filled the cache for this layout.
        val target = toastViews[layout]
        if (gravity != null)
            // Gravity stays on the cached Toast, so a later call with null gravity keeps the last
            // gravity set.
            target.setGravity(gravity, xOffset, yOffset)

        // Every call for the same layout gets the same view, so the action must set every field it
        // relies on.
        action.invoke(target.view!!)

        target.duration = duration
        target.show()
    }

    fun showMessage(content: String, duration: Int = Toast.LENGTH_SHORT) {
        // Calls from other threads return without showing anything.
        if (Looper.getMainLooper().thread != Thread.currentThread())
            return

        normalToast.setText(content)
        normalToast.duration = duration
        normalToast.show()
    }
}
