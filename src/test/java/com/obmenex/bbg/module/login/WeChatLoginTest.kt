/*
 * Drives WeChat sign-in under Robolectric by fabricating WeChat's auth answer and following the
 * screens the app opens from WXEntryActivity. weChatAnswer builds a SendAuth.Resp, packs it into a
 * Bundle and sends it through the open SDK's MMessageActV2 to this app's own package, then hands
 * back the intent that was launched so open can start the entry activity with the real extras.
 * Backend issues WeChat codes and SMS codes and keeps the accounts, so tests take codes from it
 * instead of from the UI. The order matters: the SMS code exists only after getCode, and each
 * second sign-in needs a fresh code for the same unionid.
 */
package com.obmenex.bbg.module.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.res.StringRes
import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.entity.UserWXInfo
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.login.ScreenKit.fragment
import com.obmenex.bbg.module.login.ScreenKit.idle
import com.obmenex.bbg.module.login.ScreenKit.lastToast
import com.obmenex.bbg.module.login.ScreenKit.messageDialog
import com.obmenex.bbg.module.login.ScreenKit.open
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.text
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.toAwaitResponse
import com.obmenex.bbg.wxapi.WXEntryActivity
import com.obmenex.bbg.wxapi.WeChat
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WeChat sign-in and binding: WeChat's answer comes back to WXEntryActivity as the open SDK's intent. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {

    @Before
    fun setUp() = ScreenKit.freshStart()

    /** What the WeChat app sends back after the user's choice: a SendAuth.Resp through the SDK's channel. */
    private fun weChatAnswer(code: String?, errCode: Int = BaseResp.ErrCode.ERR_OK): Intent {
        // errCode defaults to ERR_OK, so the success path passes only a code, while the cancel
        // case passes its own errCode and a null code.
        val resp = SendAuth.Resp().apply {
            this.errCode = errCode
            this.code = code
            state = "login"
        }
        val bundle = Bundle().apply {
            resp.toBundle(this)
            // The open SDK's intent handling looks for this token entry next to the response; the
            // bare intent in the last test has neither, which is the foreign case.
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        // send starts the entry activity itself rather than returning an intent, so started then
        // fetches the launched intent for the caller to open.
        MMessageActV2.send(ScreenKit.app, MMessageActV2.Args().apply {
            targetPkgName = ScreenKit.app.packageName
            content = "weixin://sendresp?appid=${WeChat.APP_ID}"
            this.bundle = bundle
        })
        return started(WXEntryActivity::class.java)
    }

    /**
     * Registers the phone on the backend and stores the returned user in UserMMKV, so the app
     * starts signed in without passing through the login screens.
     */
    private fun signIn(phone: String): User =
        JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java).also { UserMMKV.setUser(it) }

    @Test
    fun newWeChatAccountBindsAPhoneThenGoesToTheBusinessQr() {
        val code = Backend.wxAuthCode()
        val entry = open(WXEntryActivity::class.java, weChatAnswer(code))
        // no account has this WeChat (50135): bind a phone first
        val bindPhone = entry.messageDialog()
        assertEquals(text(StringRes.unbind_phone_login_tip), bindPhone.binding.alertTitle.text.toString())
        bindPhone.binding.confirm.performClick()
        val intent = started(PhoneLoginActivity::class.java)
        // The phone screen gets the WeChat profile as arg1 and the original auth code as arg2, so
        // the binding after the SMS step reuses the code WeChat gave.
        val info = intent.getParcelableExtra<UserWXInfo>("arg1")!!
        assertEquals(code, intent.getStringExtra("arg2"))

        AppConfigMMKV.setAgreementAccepted(true)
        val phoneLogin = open(PhoneLoginActivity::class.java, intent)
        val step1 = phoneLogin.fragment<PhoneLogin1Fragment>()
        // The visible tip shows the phone screen took the WeChat extras and is in binding mode,
        // not a plain phone login.
        assertEquals(View.VISIBLE, step1.binding.weChatPhoneTip.visibility)
        step1.binding.editPhone.setText(PHONE)
        step1.binding.getCode.performClick()
        // idle runs queued main-looper work so the SMS request is sent; waitUntil then polls
        // because the backend records the code asynchronously.
        idle()
        waitUntil("the SMS code") { Backend.smsCode(PHONE) != null }
        // Typing the code is what starts the login: no button is clicked before the test waits for
        // the stored user.
        phoneLogin.fragment<PhoneLogin2Fragment>().binding.authCodeEdit.setText(Backend.smsCode(PHONE))

        waitUntil("the stored user") { UserMMKV.getUser() != null }
        // The nickname comes from the WeChat profile passed as arg1, which shows the new account
        // was created with WeChat's data.
        assertEquals(info.nickName, UserMMKV.getUser()!!.nickName)
        // WeChat is bound now; the business account is not followed yet
        val follow = phoneLogin.messageDialog()
        assertEquals(text(StringRes.unbind_wechat_official_tip), follow.binding.alertTitle.text.toString())
        follow.binding.confirm.performClick()
        started(WxBusinessQrActivity::class.java)
    }

    @Test
    fun signedInUserBindsWeChatAndLaterSignsInWithIt() {
        // Following the business account and adding a baby first leaves the app nothing to ask
        // after binding, so it ends on home instead of the follow dialog the first test sees.
        val user = signIn(PHONE_BOUND)
        Backend.followBusiness(user.uid!!)
        Backend.addBaby(user.uid!!, "小明", "2024-03-01", 1, 80.0, 11.0)

        // signed in: the code links WeChat to the account
        val code = Backend.wxAuthCode()
        open(WXEntryActivity::class.java, weChatAnswer(code))
        // runCatching turns started's failure into false, so waitUntil keeps polling until
        // HomeActivity has been launched.
        waitUntil("home") { runCatching { started(HomeActivity::class.java) }.isSuccess }

        // signed out, WeChat alone signs the same account in
        UserMMKV.clearUserData()
        // getWxInfo on the first code yields the unionid, so a new code issued for it identifies
        // the same WeChat account.
        val unionid = runBlocking {
            getRequest("/user/login/getWxInfo", mapOf("code" to code)).toAwaitResponse<UserWXInfo>().await()
        }.unionid
        // A second code is issued rather than reusing the first one, which was already spent on
        // binding.
        open(WXEntryActivity::class.java, weChatAnswer(Backend.wxAuthCode(unionid)))
        waitUntil("the stored user") { UserMMKV.getUser() != null }
        assertEquals(user.uid, UserMMKV.getUser()!!.uid)
        waitUntil("home") { runCatching { started(HomeActivity::class.java) }.isSuccess }
    }

    @Test
    fun cancelledOrForeignAnswersCloseTheScreen() {
        val cancelled = open(WXEntryActivity::class.java, weChatAnswer(null, BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals("微信授权操作被取消", lastToast())
        assertTrue(cancelled.isFinishing)

        // an intent that did not come from WeChat
        val foreign = open(WXEntryActivity::class.java, Intent(ScreenKit.app, WXEntryActivity::class.java))
        assertTrue(foreign.isFinishing)
    }

    companion object {
        /**
         * Two numbers keep the unbound and the bound scenario from sharing an account.
         */
        const val PHONE = "13800000021"
        const val PHONE_BOUND = "13800000022"
    }
}
