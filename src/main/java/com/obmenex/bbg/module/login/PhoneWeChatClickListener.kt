/*
 * Starts WeChat login on a tap only when the agreement flag is set. Otherwise it shows an error
 * toast and stops.
 */
package com.obmenex.bbg.module.login

import android.view.View
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.app.tools.showErrorToast
import com.obmenex.bbg.wxapi.WeChat
import app.res.StringRes

class PhoneWeChatClickListener(
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!AppConfigMMKV.isAgreementAccepted()) {
            showErrorToast(StringRes.plz_agree_agreement_first)
            return
        }
        WeChat.login()
    }
}
