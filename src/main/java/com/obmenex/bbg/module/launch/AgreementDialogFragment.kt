/*
 * Shows a non-cancelable agreement dialog: agree runs the stored callback and then dismisses, quit
 * finishes the host activity, and the two texts open the agreement and privacy pages through
 * WebViewXActivity.
 */
package com.obmenex.bbg.module.launch

import android.view.LayoutInflater
import app.binding.AgreementDialogBinding
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.webx.WebViewXActivity

/**
 * 用户协议与隐私政策弹窗：同意后继续启动，不同意退出。
 */
class AgreementDialogFragment : CommonDialogFragment<AgreementDialogBinding>() {
    /**
     * Null until setOnAgreeListener is called; until then, agree only dismisses the dialog.
     */
    private var onAgree: (() -> Unit)? = null

    fun setOnAgreeListener(onAgree: () -> Unit) {
        this.onAgree = onAgree
    }

    override fun inflateBinding(inflater: LayoutInflater) = AgreementDialogBinding.inflate(inflater)

    override fun initialization() {
        isCancelable = false
    }

    override fun bindEvent() {
        binding.agreeButton.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still attached.
            onAgree?.invoke()
            dismiss()
        }
        binding.quitButton.setOnClickListener { requireActivity().finish() }
        binding.userProtocolText.setOnClickListener { WebViewXActivity.openUserAgreement(requireContext()) }
        binding.privacyPolicyText.setOnClickListener { WebViewXActivity.openPrivacyPolicy(requireContext()) }
    }
}
