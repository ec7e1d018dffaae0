/*
 * Starts WeChat login on a tap, but only once the agreement is accepted; otherwise it shows an
 * error toast and returns.
 */
package com.obmenex.bbg.module.login

import android.view.View
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.app.tools.showErrorToast
import com.obmenex.bbg.wxapi.WeChat
import app.res.StringRes

class LoginPreWeChatClickListener(
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!AppConfigMMKV.isAgreementAccepted()) {
            showErrorToast(StringRes.plz_agree_agreement_first)
            return
        }
        WeChat.login()
    }
}
