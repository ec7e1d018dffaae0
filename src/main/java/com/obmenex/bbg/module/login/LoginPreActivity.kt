/*
 * Shows the entry screen that offers phone one-key login and WeChat login, both blocked until the
 * agreement flag stored in AppConfigMMKV is set. The agreement row flips that flag and swaps the
 * checkbox icon to match. The two text links open the user agreement and privacy policy pages.
 */
package com.obmenex.bbg.module.login

import android.content.Context
import android.content.Intent
import android.view.View
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.module.OneKeyLoginAbsActivity
import com.app.tools.showErrorToast
import com.obmenex.bbg.webx.WebViewXActivity
import app.binding.LoginPreBinding
import app.res.DrawableRes
import app.res.StringRes

class LoginPreActivity : OneKeyLoginAbsActivity<LoginPreBinding>() {

    override fun beforeSetup() {
        preloadLoginPage()
        // INVISIBLE rather than GONE keeps the slogan's space, so the rest of the layout does not
        // shift when it is hidden.
        binding.appSloganText.visibility =
            if (AppConfigMMKV.isSloganHidden()) View.INVISIBLE else View.VISIBLE
    }

    override fun setupViews() {
        binding.phoneLoginButton.setOnClickListener {
            // The stored flag is read again on every tap, so a toggle made on the agreement row
            // counts at once.
            if (!AppConfigMMKV.isAgreementAccepted()) {
                showErrorToast(StringRes.plz_agree_agreement_first)
                return@setOnClickListener
            }
            initAuthHelper()
            startOneKeyLogin(true)
        }

        // The WeChat button is always made visible here, whatever its layout default.
        binding.weChatLoginButton.visibility = View.VISIBLE
        binding.weChatLoginButton.setOnClickListener(LoginPreWeChatClickListener())

        binding.userProtcolText.setOnClickListener {
            WebViewXActivity.openUserAgreement(this)
        }
        binding.privacyPolicyText.setOnClickListener {
            WebViewXActivity.openPrivacyPolicy(this)
        }
        binding.agreeCheckLayout.setOnClickListener {
            // Flips the stored value first; the icon below reads it back, so the image always
            // matches what was saved.
            AppConfigMMKV.setAgreementAccepted(!AppConfigMMKV.isAgreementAccepted())
            binding.agreeCheckImage.setImageResource(
                if (AppConfigMMKV.isAgreementAccepted()) DrawableRes.ic_checked else DrawableRes.ic_unchecked
            )
        }
    }

    override fun inflateBinding() = LoginPreBinding.inflate(layoutInflater)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginPreActivity::class.java))
        }
    }
}
