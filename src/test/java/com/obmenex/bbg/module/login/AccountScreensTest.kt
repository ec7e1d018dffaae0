/*
 * Checks the business-account QR screen, the transparent host that leads to it, forgotten-password
 * reset and account cancellation, all against Backend. ScreenKit.freshStart runs before each test.
 * The local signIn only registers and stores a user, so WeChat binding and the business follow are
 * added per test through Backend. Screens are opened with ScreenKit.open, and their outcomes are
 * read from message dialogs, toasts, the stored user and started intents.
 */
package com.obmenex.bbg.module.login

import android.app.Activity
import android.content.Intent
import app.res.StringRes
import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.OneKeyWxActivity
import com.obmenex.bbg.module.home.ConfirmLogoutActivity
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.launch.SplashActivity
import com.obmenex.bbg.module.login.ScreenKit.fragment
import com.obmenex.bbg.module.login.ScreenKit.idle
import com.obmenex.bbg.module.login.ScreenKit.lastToast
import com.obmenex.bbg.module.login.ScreenKit.messageDialog
import com.obmenex.bbg.module.login.ScreenKit.open
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.text
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Business-account QR, forgotten password and logout, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @Before
    fun setUp() = ScreenKit.freshStart()

    /**
     * Unlike the splash test's signIn, this one neither binds WeChat nor follows the business
     * account.
     */
    private fun signIn(phone: String): User =
        JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java).also { UserMMKV.setUser(it) }

    @Test
    fun businessQrNextChecksTheFollow() {
        val user = signIn("13800000031")
        Backend.addBaby(user.uid!!, "小红", "2024-05-01", 0, 70.0, 9.0)
        val qr = open(WxBusinessQrActivity::class.java)

        qr.binding.nextButton.performClick()
        // Next is refused while the user does not follow the account, and the refusal is shown as
        // a message dialog.
        val notYet = qr.messageDialog()
        assertEquals("您尚未关注企业微信，请关注企业微信后继续注册流程", notYet.binding.alertTitle.text.toString())
        notYet.binding.confirm.performClick()
        // Lets the dismissal finish before next is tried again.
        idle()

        // following the account (what scanning the QR in WeChat does), then next goes home
        Backend.followBusiness(user.uid!!)
        qr.binding.nextButton.performClick()
        // The screen finishes once the follow is confirmed; the home intent is then among those
        // recorded.
        waitUntil("home") { qr.isFinishing }
        started(HomeActivity::class.java)
    }

    @Test
    fun transparentHostShowsTheFollowDialogThenTheQr() {
        signIn("13800000035")
        // nothing in the app starts it: its own start function, from a screen
        OneKeyWxActivity.launchBusinessQr(Robolectric.buildActivity(Activity::class.java).setup().get())
        val host = open(OneKeyWxActivity::class.java, started(OneKeyWxActivity::class.java))
        val follow = host.messageDialog()
        assertEquals(text(StringRes.unbind_wechat_official_tip), follow.binding.alertTitle.text.toString())
        follow.binding.confirm.performClick()
        started(WxBusinessQrActivity::class.java)
        assertTrue(host.isFinishing)
    }

    @Test
    fun backFromTheBusinessQrAsksThenLogsOut() {
        signIn("13800000032")
        val qr = open(WxBusinessQrActivity::class.java)
        // Back goes through the dispatcher, which shows a confirmation dialog instead of leaving.
        qr.onBackPressedDispatcher.onBackPressed()
        val ask = qr.messageDialog()
        assertEquals("注册流程仍未结束，返回将退出APP，是否确认退出？", ask.binding.alertTitle.text.toString())
        // The cancel button is the one labelled as the exit, and it clears the stored user and
        // restarts at the splash.
        assertEquals("退出", ask.binding.cancel.text.toString())
        ask.binding.cancel.performClick()
        assertNull(UserMMKV.getUser())
        started(SplashActivity::class.java)
    }

    @Test
    fun forgottenPasswordResetsWithTheSmsCodeThenLogsOut() {
        val phone = "13800000033"
        signIn(phone)
        val intent = Intent(ScreenKit.app, ForgetPwdActivity::class.java).putExtra("arg1", phone)
        // a recreated screen (a rotation) keeps its one first step
        val rotated = Robolectric.buildActivity(ForgetPwdActivity::class.java, intent).setup().recreate().get()
        // Exactly one first step after recreation, not one from before and one from after.
        assertEquals(1, rotated.supportFragmentManager.fragments.count { it is ForgetPwd1Fragment })
        // A separate instance with the same intent runs the actual reset flow.
        val screen = open(ForgetPwdActivity::class.java, intent)
        val step1 = screen.fragment<ForgetPwd1Fragment>()
        // The number comes from the arg1 extra and the field is not editable.
        assertFalse(step1.binding.accountInput.isEnabled)
        step1.binding.nextStepButton.performClick()
        // Next without an SMS code is refused with a toast.
        assertEquals(text(StringRes.plz_input_auth_code), lastToast())

        step1.binding.getAuthCodeButton.performClick()
        // Backend.smsCode stays null until a code has been sent for that number.
        waitUntil("the SMS code") { Backend.smsCode(phone) != null }
        step1.binding.authCodeInput.setText(Backend.smsCode(phone))
        step1.binding.nextStepButton.performClick()
        // Lets the switch to the second step be committed before it is looked up.
        idle()

        val step2 = screen.fragment<ForgetPwd2Fragment>()
        step2.binding.pwd1Input.setText("abc123")
        // The two passwords differ, so finishing is refused with a toast.
        step2.binding.pwd2Input.setText("abc124")
        step2.binding.finishButton.performClick()
        assertEquals(text(StringRes.confirm_password_not_same), lastToast())

        step2.binding.pwd2Input.setText("abc123")
        step2.binding.finishButton.performClick()
        // After a successful reset the stored user is cleared, then the success toast follows and
        // the splash starts.
        waitUntil("logout") { UserMMKV.getUser() == null }
        assertEquals(text(StringRes.set_pwd_success_then_login), lastToast())
        started(SplashActivity::class.java)
    }

    @Test
    fun cancelAccountAsksThenExplains() {
        signIn("13800000034")
        val screen = open(ConfirmLogoutActivity::class.java)
        screen.binding.cancelAccountButton.performClick()
        val ask = screen.messageDialog()
        assertEquals(text(StringRes.sure_to_logout), ask.binding.alertTitle.text.toString())
        ask.binding.confirm.performClick()

        waitUntil("the explanation") {
            screen.supportFragmentManager.fragments.any {
                // Matched by title, so the earlier confirmation dialog, if still added, does not
                // satisfy the wait.
                it is com.obmenex.bbg.dialog.MessageDialog && it.isAdded && it.binding.alertTitle.text.toString() == text(StringRes.logout_explain)
            }
        }
        // messageDialog() returns the last added MessageDialog, which here is the explanation.
        screen.messageDialog().binding.confirm.performClick()
        assertTrue(screen.isFinishing)
    }
}
