/*
 * Asks the user for text. The caller sets message, defaultText, editSet and the callbacks before
 * showing the dialog, and initialization applies them to the views. Confirm with an empty field
 * shows an error toast and keeps the dialog open. Otherwise confirm passes the text to onConfirm,
 * and cancel runs onCancel, and each then dismisses.
 */
package com.obmenex.bbg.dialog

import android.view.LayoutInflater
import android.widget.EditText
import com.obmenex.bbg.R
import com.obmenex.bbg.common.CommonDialogFragment
import app.binding.DialogFragmentInputBinding
import com.app.tools.showErrorToast

class InputDialogFragment : CommonDialogFragment<DialogFragmentInputBinding>() {

    var message = ""
    var defaultText = ""
    /**
     * Runs with the EditText as receiver after the default text is set, so it can change input
     * settings or replace that text.
     */
    var editSet: (EditText.() -> Unit) = {}
    var onCancel: (() -> Unit) = {}
    var onConfirm: ((String) -> Unit) = {}

    override fun bindEvent() {
        binding.cancel.setOnClickListener {
            onCancel.invoke()
            dismiss()
        }
        binding.confirm.setOnClickListener {
            // Only an empty field is rejected, so input made only of spaces still reaches
            // onConfirm.
            if (binding.editInput.text.isNullOrEmpty()) {
                showErrorToast(R.string.hint_plz_input)
            } else {
                onConfirm.invoke(binding.editInput.text.toString())
                dismiss()
            }
        }
    }

    override fun initialization() {
        // An empty default leaves the field as the layout inflated it.
        if (defaultText.isNotEmpty()) {
            binding.editInput.setText(defaultText)
        }
        binding.title.setText(message)
        binding.editInput.editSet()
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentInputBinding {
        return DialogFragmentInputBinding.inflate(inflater)
    }
}
