/*
 * Base activity for carrier one-tap login. initAuthHelper registers the listener that handles the
 * token result. A token is posted to the login endpoint, the returned User is saved, and the home
 * screen opens before this page finishes. A failed token opens phone login or shows the error,
 * depending on the flag given to startOneKeyLogin.
 */
package com.obmenex.bbg.module

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.res.StringRes
import com.app.tools.showErrorToast
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.login.PhoneLoginActivity
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.postRequest
import com.obmenex.bbg.network.wrapResultBodyDataParser
import onekey.OneKeyLoginHelper
import rxhttp.toAwait

/**
 * 运营商一键登录页基类：预取号、设置回调、拉起一键登录；取号失败时可转手机号验证码登录。
 */
abstract class OneKeyLoginAbsActivity<T : ViewBinding> : CommonActivity<T>() {

    private val authHelper by lazy { OneKeyLoginHelper(applicationContext) }

    /** 一键登录失败时是否转手机号验证码登录 */
    private var toPhoneLogin = true

    /** 预取号，加快之后拉起一键登录 */
    fun preloadLoginPage() {
        authHelper.accelerateLoginPage()
    }

    fun initAuthHelper() {
        authHelper.setTokenResultListener(object : OneKeyLoginHelper.TokenResultListener {
            override fun onTokenSuccess(token: String) {
                loginByToken(token)
            }

            override fun onTokenFailed(code: String, msg: String) {
                if (toPhoneLogin) {
                    PhoneLoginActivity.start(this@OneKeyLoginAbsActivity)
                } else {
                    showErrorToast(msg)
                }
            }
        })
    }

    fun startOneKeyLogin(toPhoneLogin: Boolean) {
        // Stored before the request so onTokenFailed reads the choice made for this attempt.
        this.toPhoneLogin = toPhoneLogin
        authHelper.getLoginToken()
    }

    /** 用运营商 token 登录（loginType 1） */
    private fun loginByToken(token: String) {
        lifecycleScope.execute({
            // await throws when the request or parsing fails, so then no user is saved and no
            // navigation happens.
            val user = postRequest(
                "/user/login/login",
                hashMapOf<String, Any?>("loginType" to 1, "accessToken" to token)
            ).toAwait(wrapResultBodyDataParser<User>(User::class.java)).await()
            UserMMKV.setUser(user)
            HomeActivity.startWithCheckBaby(this@OneKeyLoginAbsActivity)
            finish()
        }, null, {
            showProgressDialog(StringRes.login_ing)
        }, {
            hideLoading()
        })
    }
}
