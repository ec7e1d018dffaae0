/*
 * Copies a fixed account name to the clipboard, opens the app with package com.tencent.mm when it
 * is installed, and then dismisses; the close button only dismisses.
 */
package com.obmenex.bbg.dialog

import android.view.LayoutInflater
import app.binding.DialogWeChatOfficialBinding
import com.obmenex.bbg.common.CommonDialogFragment
import util.ClipboardUtils

class WeChatFollowDialog : CommonDialogFragment<DialogWeChatOfficialBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogWeChatOfficialBinding {
        return DialogWeChatOfficialBinding.inflate(inflater)
    }

    override fun bindEvent() {
        binding.followButton.setOnClickListener {
            ClipboardUtils.copyText(requireContext(), "wx", "示例应用公众号")
            val launchIntent = requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
            // 未安装微信时没有启动 Intent
            if (launchIntent != null) {
                requireContext().startActivity(launchIntent)
            }
            // The dialog closes whether or not the app could be launched.
            dismiss()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }
}
