/*
 * Small extension helpers for converting dp to pixels, reading screen and status-bar sizes,
 * switching view visibility and hiding the soft keyboard.
 */
@file:JvmName("UIKit")

package com.app.tools

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.obmenex.bbg.common.CommonApp

/**
 * A view id generated on first access; the same value is returned afterwards.
 */
val textWatcherTagId by lazy { View.generateViewId() }

fun Context.dpToPx(dp: Int): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
    return (dp * scale + 0.5f).toInt()
}

fun View.viewDpToPx(dp: Int): Int {
    val scale = resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
}

fun dpToPixel(dp: Float): Float {
    val metrics = Resources.getSystem().displayMetrics
    // Uses system display metrics rather than an app or view context.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
}

fun Context.getScreenWidth(): Int {
    // Reflects the current orientation, so width and height swap on rotation.
    return resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

fun getStatusBarHeightDp(): Int {
    // For example, 72 px at density 3.0 gives 24 dp; the division result is truncated.
    return (getStatusBarHeight() / CommonApp.getInstance().resources.displayMetrics.density).toInt()
}

fun getStatusBarHeight(): Int {
    val systemRes = Resources.getSystem()
    val resourceId = systemRes.getIdentifier("status_bar_height", "dimen", "android")
    // If the status_bar_height dimension is missing, the id is 0 and getDimensionPixelSize throws
    // Resources.NotFoundException.
    return systemRes.getDimensionPixelSize(resourceId)
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Activity.hideKeyboard() {
    // The window token of any view in this window is enough to hide the keyboard, so a focused
    // view is used first.
    val focusView = window.currentFocus

    if (focusView != null) {
        hideSoftInput(focusView)
        return
    }

    val rootView = window.decorView

    // findViewWithTag also checks the root itself, so after the tag below is set, later calls find
    // the decor view here.
    val keyboardFocusView = rootView.findViewWithTag<View>("keyboardFocusView")

    if (keyboardFocusView != null) {
        hideSoftInput(keyboardFocusView)
        return
    }

    // With nothing focused, a zero-size EditText is added at index 0 so that a view exists to pass
    // to hideSoftInput.
    val focusedView = EditText(window.context)

    rootView.tag = "keyboardFocusView"
    (rootView as ViewGroup).addView(focusedView, 0, 0)
    hideSoftInput(focusedView)
}

fun Activity.hideSoftInput(targetView: View) {
    // If the input method service is not available, this returns without doing anything.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm ?: return
    imm.hideSoftInputFromWindow(targetView.windowToken, 0)
}
