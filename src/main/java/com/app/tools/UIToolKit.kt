/*
 * Shows error or success toasts centered on screen through ToastKit's companion, using the
 * toast_middle layout with an icon and a message. Because ToastKit caches one Toast per layout,
 * all four functions reuse the same Toast and view, and each call rewrites both the icon and the
 * text. Nothing appears unless ToastKit.init has run.
 */
package com.app.tools

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.app.tools.ToastKit.Companion.showToast
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ViewIds

/**
 * setText with a resource id resolves the string from the toast view's context.
 */
fun showErrorToast(@StringRes stringRes: Int) {
    showToast(
        LayoutIds.toast_middle,
        {
            it.findViewById<ImageView>(ViewIds.toastIcon)
                .setImageResource(DrawableRes.ic_error)
            it.findViewById<TextView>(ViewIds.toastMsg)
                .setText(stringRes)
        },
        gravity = Gravity.CENTER
    )
}


fun showErrorToast(content: String) {
    showToast(
        LayoutIds.toast_middle,
        {
            it.findViewById<ImageView>(ViewIds.toastIcon)
                .setImageResource(DrawableRes.ic_error)
            it.findViewById<TextView>(ViewIds.toastMsg)
                .text = content
        },
        gravity = Gravity.CENTER
    )
}

/**
 * Same as showErrorToast but with the done icon, which replaces the error icon on the shared view.
 */
fun showSuccessToast(@StringRes stringRes: Int) {
    showToast(
        LayoutIds.toast_middle,
        {
            it.findViewById<ImageView>(ViewIds.toastIcon)
                .setImageResource(DrawableRes.ic_done)
            it.findViewById<TextView>(ViewIds.toastMsg)
                .setText(stringRes)
        },
        gravity = Gravity.CENTER
    )
}

fun showSuccessToast(content: String) {
    showToast(
        LayoutIds.toast_middle,
        {
            it.findViewById<ImageView>(ViewIds.toastIcon)
                .setImageResource(DrawableRes.ic_done)
            it.findViewById<TextView>(ViewIds.toastMsg)
                .text = content
        },
        gravity = Gravity.CENTER
    )
}
