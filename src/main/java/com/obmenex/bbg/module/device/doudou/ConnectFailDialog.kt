/*
 * A non-cancelable dialog shown after a device connection fails. It lets the user end training,
 * reconnect, or open an article by tapping the subtitle. Callers set onFinishClick and
 * onReconnectClick before showing it, and each button runs its callback and then dismisses.
 * Reconnect first checks Bluetooth, and on a nonzero code it shows the message and keeps the
 * dialog open without calling back.
 */
package com.obmenex.bbg.module.device.doudou

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import com.obmenex.bbg.common.CommonDialogFragment
import com.app.tools.AndroidUtils
import com.app.tools.checkBluetooth
import com.app.tools.showErrorToast
import com.obmenex.bbg.webx.WebViewXActivity
import app.binding.DisconnectDialogBinding
import app.res.ThemeColors

/**
 * 连接失败提示
 */
class ConnectFailDialog : CommonDialogFragment<DisconnectDialogBinding>() {

    var onFinishClick: (() -> Unit)? = null
    var onReconnectClick: (() -> Unit)? = null

    override fun setupViews() {
        // 点击事件
        binding.subtitleText.setOnClickListener {
            WebViewXActivity.openNewsArticle(requireContext())
        }
        binding.finishTrainText.setOnClickListener {
            onFinishClick?.invoke()
            dismiss()
        }
        binding.reconnectText.setOnClickListener {
            // checkBluetooth returns a code and a message, and only code 0 lets the reconnect go
            // ahead.
            val (code, msg) = requireContext().checkBluetooth()
            if (code != 0) {
                showErrorToast(msg)
                return@setOnClickListener
            }
            onReconnectClick?.invoke()
            dismiss()
        }
    }

    override fun initialization() {
        binding.subtitleText.run {
            // 构建目标完整文本内容
            val fullText = SpannableStringBuilder().apply {
                append("请确认设备已启用，且手机与设备距离不超过1米，")
                val span = ForegroundColorSpan(AndroidUtils.getColor(ThemeColors.label_low))
                // start is taken before appending, so the span covers only this phrase.
                val start = length
                append("若仍连不上")
                // With an exclusive end, the text appended next keeps the default colour.
                setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("请点击这里")
            }
            text = SpannedString(fullText)
        }
    }


    override fun inflateBinding(inflater: LayoutInflater): DisconnectDialogBinding {
        return DisconnectDialogBinding.inflate(inflater)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, so back presses and outside taps cannot close the dialog.
        setCancelable(false)
    }
}
