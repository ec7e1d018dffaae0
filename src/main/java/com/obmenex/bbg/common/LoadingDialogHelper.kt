/*
 * Lays a loading overlay over a DialogFragment's window and reuses it across repeated show calls
 * until it is removed. show only works once the dialog and its window exist, and otherwise returns
 * without doing anything.
 */
package com.obmenex.bbg.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import app.res.LayoutIds
import app.res.ViewIds

class LoadingDialogHelper(private val dialogFragment: DialogFragment) {
    /**
     * Null while nothing is shown and set only after the view is attached, so a non-null value
     * means exactly one overlay is in the decor view.
     */
    private var loadingView: View? = null

    fun removeLoadingView() {
        loadingView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        loadingView = null
    }

    fun show(message: String?) {
        val window = dialogFragment.dialog?.window ?: return
        val container = window.decorView as? ViewGroup ?: return
        // A second show only rebinds the text, so repeated calls never stack overlays.
        if (loadingView != null) {
            updateMessage(message)
            return
        }
        val view = LayoutInflater.from(window.context)
            .inflate(LayoutIds.dialog_loading_progress, container, false)
        // A clickable, focusable overlay consumes touches, so views under it cannot be tapped
        // while it shows.
        view.isClickable = true
        view.isFocusable = true
        bindMessage(view, message)
        container.addView(view)
        loadingView = view
    }

    private fun updateMessage(message: String?) {
        loadingView?.let { bindMessage(it, message) }
    }

    private fun bindMessage(view: View, message: String?) {
        val textView = view.findViewById<TextView>(ViewIds.loadingStr)
        // A null or empty message hides the text view. If the layout lacks that id, nothing is
        // bound.
        textView?.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        textView?.text = message ?: ""
    }
}
