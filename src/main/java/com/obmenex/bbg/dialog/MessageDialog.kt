/*
 * A general confirm/cancel dialog: callers store title, content, button labels, cancel visibility
 * and two callbacks through the setters, and setupListeners copies these fields into the inflated
 * AlertDialogBinding views. bindEvent wires both buttons to run their optional callback and then
 * dismiss. The fields are read only in setupListeners, so values set after it has run never reach
 * the views.
 */
package com.obmenex.bbg.dialog

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import app.binding.AlertDialogBinding
import com.obmenex.bbg.common.CommonDialogFragment
import com.app.tools.gone

class MessageDialog : CommonDialogFragment<AlertDialogBinding>() {
    private var title: String? = null                           //标题
    private var content: String? = null                         //内容
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var showCancel: Boolean = true                      //是否显示取消按钮
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    override fun bindEvent() {
        // The callback runs before dismiss, and the dialog still closes when no callback was set.
        binding.cancel.setOnClickListener { onCancel?.invoke() ;dismiss() }
        binding.confirm.setOnClickListener { onConfirm?.invoke() ;dismiss() }
    }

    override fun setupListeners() {
        binding.alertTitle.text = title ?: ""
        binding.alertContent.text = content ?: ""
        // A null label leaves the button with whatever text the layout already gives it.
        cancelText?.let { binding.cancel.text = it }
        confirmText?.let { binding.confirm.text = it }
        binding.cancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        // 无标题时把内容显示在标题位置
        if (title.isNullOrEmpty()) {
            // For example, title "" with content "Sure?" hides the content view and shows "Sure?"
            // in the title view in the default typeface.
            binding.alertContent.gone()
            binding.alertTitle.text = content
            binding.alertTitle.typeface = Typeface.DEFAULT
        }
    }

    fun setTitle(title: String?) { this.title = title }
    fun setContent(content: String?) { this.content = content }
    fun setConfirmText(confirmText: String?) { this.confirmText = confirmText }
    fun setCancelText(cancelText: String?) { this.cancelText = cancelText }
    fun setShowCancel(showCancel: Boolean) { this.showCancel = showCancel }
    fun setOnConfirm(onConfirm: (() -> Unit)?) { this.onConfirm = onConfirm }
    fun setOnCancel(onCancel: (() -> Unit)?) { this.onCancel = onCancel }

    companion object {

    }

    override fun inflateBinding(inflater: LayoutInflater): AlertDialogBinding {
        return AlertDialogBinding.inflate(inflater)
    }
}
