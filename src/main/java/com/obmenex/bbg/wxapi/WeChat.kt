/*
 * Starts WeChat sign-in or account linking through the open SDK, or just opens the WeChat app.
 * Every entry first checks that WeChat is installed and shows an error toast otherwise; login and
 * authorize send the same auth request and differ only in the state string, "login" or
 * "authorize", which the SDK hands back with the response.
 */
package com.obmenex.bbg.wxapi

import app.res.StringRes
import com.app.tools.showErrorToast
import com.obmenex.bbg.common.CommonApp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信开放平台：授权登录、绑定微信、打开微信关注企业号。
 * 授权结果由微信回到 WXEntryActivity。
 */
object WeChat {

    /** 开放平台应用 AppID */
    const val APP_ID = "wx0000000000000000"

    /**
     * Created against the application context and registered on first use; every later call reuses
     * this one instance.
     */
    val instance: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(CommonApp.getInstance(), APP_ID, true).also {
            it.registerApp(APP_ID)
        }
    }

    /** 微信登录：授权码回到 WXEntryActivity 后登录或注册 */
    fun login() {
        sendAuth("login")
    }

    /** 已登录账号绑定微信：授权码回到 WXEntryActivity 后更新账号 */
    fun authorize() {
        sendAuth("authorize")
    }

    /** 打开微信去关注企业微信 */
    fun followBusiness() {
        if (checkInstalled()) {
            instance.openWXApp()
        }
    }

    private fun sendAuth(state: String) {
        // Without WeChat installed nothing is sent and only the toast appears.
        if (!checkInstalled()) return
        instance.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            this.state = state
        })
    }

    private fun checkInstalled(): Boolean {
        if (!instance.isWXAppInstalled) {
            showErrorToast(StringRes.not_installed_wechat)
            return false
        }
        return true
    }
}
