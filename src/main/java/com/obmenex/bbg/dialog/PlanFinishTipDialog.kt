/*
 * Shows a dialog that the user cannot cancel and that offers two buttons. The refresh button opens
 * the plan questionnaire web page while a loading indicator is shown, then closes the dialog. The
 * quit button only closes it. The plan title is built as one spanned string with its leading part
 * colored.
 */
package com.obmenex.bbg.dialog

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding.DialogPlanFinishTipBinding
import app.res.StringRes
import app.res.ThemeColors
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.webx.WebViewXActivity
import com.app.tools.AndroidUtils

class PlanFinishTipDialog : CommonDialogFragment<DialogPlanFinishTipBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogPlanFinishTipBinding {
        return DialogPlanFinishTipBinding.inflate(inflater)
    }

    override fun onStart() {
        super.onStart()
        // This is set after super.onStart(), so a back press or an outside tap does nothing, and
        // only the two buttons close the dialog.
        isCancelable = false
    }

    override fun bindEvent() {
        binding.toRefresh.setOnClickListener {
            lifecycleScope.execute({
                // requireContext() throws once the fragment is detached, so the page is opened
                // before dismiss(). A missing main baby passes a null id.
                WebViewXActivity.openPlanQuestionnaire(requireContext(), UserMMKV.getMainBaby()?.id)
                dismiss()
            }, null, {
                showLoading(StringRes.loading)
            }, {
                dismissLoading()
            })
        }
        binding.quit.setOnClickListener {
            dismiss()
        }
    }

    override fun setupListeners() {
        // Highlight the "28天" prefix in the theme's primary color
        binding.planName.text = SpannedString(SpannableStringBuilder().apply {
            // On the empty builder this is 0, so the span covers indices 0 to 3, the three
            // characters of "28天".
            val startIndex = length
            append("28天")
            // Because the span's end is exclusive, the text appended next stays uncolored.
            setSpan(ForegroundColorSpan(AndroidUtils.getColor(ThemeColors.md_theme_primary)), startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append("长高训练挑战")
        })
    }
}
