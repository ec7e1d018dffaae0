/*
 * Shows a transparent screen that opens one of two dialogs, picked by an integer extra, then runs
 * the chosen follow-up and closes. Callers set the action under "arg1" through launch or its two
 * wrappers. initialization reads the action back. For 0, it shows the bind dialog, whose confirm
 * calls WeChat.followBusiness. For 1, it shows the follow dialog, whose confirm starts
 * WxBusinessQrActivity.
 */
package com.obmenex.bbg.module

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import app.binding.ActivityEmptyTransparentBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.login.WxBusinessQrActivity
import com.obmenex.bbg.wxapi.WeChat

class OneKeyWxActivity : CommonActivity<ActivityEmptyTransparentBinding>() {

    companion object {
        // action :  0 关注公众号(微信号), 1 扫码二维码
        fun launch(context: Context, action: Int) {
            val intent = Intent(context, OneKeyWxActivity::class.java)
            intent.putExtra("arg1", action)
            context.startActivity(intent)
        }

        // 关注公众号(微信号)
        fun launchWeChat(context: Context) {
            launch(context, 0)
        }

        // 扫码二维码 app 内部处理
        fun launchBusinessQr(context: Context) {
            launch(context, 1)
        }
    }

    /**
     * Read lazily on first use in initialization; a missing extra gives 0, the follow-account
     * case.
     */
    private val action by lazy {
        intent.getIntExtra("arg1", 0)
    }

    override fun initialization() {
        binding.splashTitle.visibility =
            if (AppConfigMMKV.isSplashHidden()) View.INVISIBLE else View.VISIBLE
        // The empty callback consumes back presses, so the user cannot back out of the dialog
        // step.
        onBackPressedDispatcher.addCallback {} // 禁止返回
        // Values other than 0 or 1 match no branch, so no dialog is shown.
        when (action) {
            0 -> {
                // 关注公众号(微信号)
                UserMMKV.showWeChatBindDialog(supportFragmentManager) {
                    WeChat.followBusiness()
                    // Finishing after the follow-up keeps the transparent screen from staying
                    // behind.
                    finish()
                }
            }

            1 -> {
                UserMMKV.showWeChatBusinessFollowDialog(supportFragmentManager) {
                    WxBusinessQrActivity.start(this)
                    finish()
                }
            }
        }
    }

    override fun inflateBinding(): ActivityEmptyTransparentBinding {
        return ActivityEmptyTransparentBinding.inflate(layoutInflater)
    }
}
