/*
 * Walks through login choice, phone number and SMS code against Backend, then checks the stored
 * user, the toasts and the WeChat-bind dialog. freshStart runs before each test, so there is no
 * stored user and the agreement is unchecked. phoneLoginUpToTheCode fills in the number, asks for
 * a code and waits until Backend has sent it and the second step shows it. Both tests use the same
 * PHONE.
 */
package com.obmenex.bbg.module.login

import android.view.View
import app.res.StringRes
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.login.ScreenKit.fragment
import com.obmenex.bbg.module.login.ScreenKit.idle
import com.obmenex.bbg.module.login.ScreenKit.lastToast
import com.obmenex.bbg.module.login.ScreenKit.messageDialog
import com.obmenex.bbg.module.login.ScreenKit.open
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.text
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Login choice → phone number → SMS code, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {

    @Before
    fun setUp() = ScreenKit.freshStart()

    /** Steps 1 and 2 of the phone login up to the code the backend sent. */
    private fun phoneLoginUpToTheCode(phoneLogin: PhoneLoginActivity, phone: String): PhoneLogin2Fragment {
        // fragment() returns the last fragment of that type in the manager.
        val step1 = phoneLogin.fragment<PhoneLogin1Fragment>()
        step1.binding.editPhone.setText(phone)
        step1.binding.getCode.performClick()
        // Lets the switch to step 2 be committed before it is looked up.
        idle()
        val step2 = phoneLogin.fragment<PhoneLogin2Fragment>()
        // Waits for the code in Backend and for the subtitle naming the number, so the step has
        // received the send result.
        waitUntil("the SMS code") {
            Backend.smsCode(phone) != null && step2.binding.subtitle.text.toString() == "验证码已发送至$phone"
        }
        return step2
    }

    @Test
    fun oneKeyIsUnavailableSoPhoneAndSmsLoginStoresTheUser() {
        val pre = open(LoginPreActivity::class.java)
        // nothing starts before the agreement is checked
        pre.binding.phoneLoginButton.performClick()
        assertEquals(text(StringRes.plz_agree_agreement_first), lastToast())
        // Only peeks, so nothing is consumed from the recorded intents.
        assertNull(shadowOf(ScreenKit.app).peekNextStartedActivity())
        pre.binding.agreeCheckLayout.performClick()
        // Tapping the check layout records the agreement as accepted.
        assertTrue(AppConfigMMKV.isAgreementAccepted())

        // no carrier one-key sign-in here: on to the phone login
        pre.binding.phoneLoginButton.performClick()
        val phoneLogin = open(PhoneLoginActivity::class.java, started(PhoneLoginActivity::class.java))
        // The WeChat phone tip is hidden on the first step.
        assertEquals(View.GONE, phoneLogin.fragment<PhoneLogin1Fragment>().binding.weChatPhoneTip.visibility)
        val step2 = phoneLoginUpToTheCode(phoneLogin, PHONE)
        // No button is clicked: entering the code alone leads to the stored user awaited below.
        step2.binding.authCodeEdit.setText(Backend.smsCode(PHONE))

        waitUntil("the stored user") { UserMMKV.getUser() != null }
        val user = UserMMKV.getUser()!!
        assertEquals(PHONE, user.phone)
        assertNotNull(user.token)
        // a new account has no WeChat yet: the bind dialog leads to WeChat, which is not installed here
        val bind = phoneLogin.messageDialog()
        assertEquals(text(StringRes.unbind_wechat_login_tip), bind.binding.alertTitle.text.toString())
        bind.binding.confirm.performClick()
        assertEquals(text(StringRes.not_installed_wechat), lastToast())
    }

    @Test
    fun numberAndAgreementAreCheckedAndAWrongCodeIsRefused() {
        val phoneLogin = open(PhoneLoginActivity::class.java)
        val step1 = phoneLogin.fragment<PhoneLogin1Fragment>()
        step1.binding.editPhone.setText(PHONE)
        step1.binding.getCode.performClick()
        assertEquals(text(StringRes.plz_agree_agreement_first), lastToast())

        step1.binding.agreeCheckLayout.performClick()
        // An empty number and a five-digit one are both refused with the same toast.
        for (phone in listOf("", "12345")) {
            step1.binding.editPhone.setText(phone)
            step1.binding.getCode.performClick()
            idle()
            assertEquals(text(StringRes.plz_input_correct_phone_num), lastToast())
        }
        // Neither refused number moved the flow to step 2.
        assertTrue(phoneLogin.supportFragmentManager.fragments.none { it is PhoneLogin2Fragment })

        val step2 = phoneLoginUpToTheCode(phoneLogin, PHONE)
        val sent = Backend.smsCode(PHONE)!!
        // Changes only the first character: "4821" becomes "1821" and "1821" becomes "2821", so
        // the result always differs from the sent code.
        val wrong = (if (sent[0] == '1') '2' else '1') + sent.substring(1)
        step2.binding.authCodeEdit.setText(wrong)
        waitUntil("the error toast") { lastToast() == "验证码错误" }
        // A refused code leaves no stored user.
        assertNull(UserMMKV.getUser())
    }

    companion object {
        /**
         * Shared by both tests; freshStart clears the stored user before each of them.
         */
        const val PHONE = "13800000011"
    }
}
