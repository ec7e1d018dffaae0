/*
 * Builds SplashActivity and GuideActivity with Robolectric against Backend and checks which screen
 * each one starts for a given account state. Before each test Backend is started and the MMKV
 * store is emptied, so every test begins as a new install. signIn registers a user in Backend and
 * can bind WeChat and follow the business account; it then stores the user and marks the agreement
 * accepted. waitFor pumps the main looper and returns the first non-null value its supplier
 * yields, and it is used to fetch dialogs, views and the next started intent.
 */
package com.obmenex.bbg.module.launch

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.res.StringRes
import app.res.ViewIds
import com.app.tools.AndroidUtils
import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.login.LoginPreActivity
import com.obmenex.bbg.module.login.PhoneLoginActivity
import com.obmenex.bbg.module.login.WxBusinessQrActivity
import com.obmenex.bbg.webx.WebViewXActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun backend() {
        // Called before every test, unlike the once-per-class start in MineScreensTest.
        Backend.start()
        // the stores outlive an Application under Robolectric: each test starts as a new install
        GlobalVar.storage.mmkv.edit().clear().commit()
    }

    /** Runs the main looper (and lets the IO work finish) until the condition holds. */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        // 200 rounds of 50 ms of looper time give 10 s of looper clock; with the 10 ms real sleep
        // each round, that is at least 2 s of wall time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // repeat is inline, so this return leaves waitFor itself as soon as the supplier gives
            // a non-null value.
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun FragmentActivity.dialog() = waitFor("a dialog") {
        // Only a DialogFragment whose dialog is actually showing counts; one that is added but not
        // yet shown keeps the wait going.
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }
    }

    /**
     * nextStartedActivity consumes the intent, so successive calls see successive screens.
     */
    private fun FragmentActivity.next(): Intent = waitFor("the next screen") { shadowOf(this).nextStartedActivity }

    private fun signIn(phone: String, weChat: Boolean = true, follows: Boolean = true): User {
        // Backend.registerUser returns JSON, which is parsed into the User that gets stored.
        val user = JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java)
        if (weChat) Backend.bindWeChat(user.uid!!)
        if (follows) Backend.followBusiness(user.uid!!)
        UserMMKV.setUser(user)
        // Marking the agreement accepted means the splash is not expected to stop at the agreement
        // dialog, as it does for a fresh install.
        AppConfigMMKV.setAgreed(true)
        return user
    }

    @Test
    fun firstStartAsksForTheAgreementAndAgreeingLeadsToTheGuide() {
        // setup() takes the activity through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = splash.dialog() as AgreementDialogFragment
        assertEquals(AndroidUtils.getString(StringRes.plz_read_and_agree), agreement.dialog!!.findViewById<TextView>(ViewIds.agreementContent).text.toString())

        agreement.dialog!!.findViewById<TextView>(ViewIds.userProtcol).performClick()
        // The protocol link opens a web page while the agreement dialog stays up, which is why
        // agree can still be clicked afterwards.
        assertEquals(WebViewXActivity::class.java.name, splash.next().component!!.className)

        agreement.dialog!!.findViewById<TextView>(ViewIds.agree).performClick()
        assertEquals(GuideActivity::class.java.name, splash.next().component!!.className)
        assertTrue(AppConfigMMKV.isAgreed())
    }

    @Test
    fun quittingTheAgreementLeaves() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The quit button finishes the splash without recording agreement.
        splash.dialog()!!.dialog!!.findViewById<TextView>(ViewIds.quit).performClick()
        assertTrue(splash.isFinishing)
        assertTrue(!AppConfigMMKV.isAgreed())
    }

    @Test
    fun aSignedInUserIsRoutedByWhatTheAccountLacks() {
        // no phone → phone binding
        UserMMKV.setUser(User().apply { uid = "0"; phone = "" })
        AppConfigMMKV.setAgreed(true)
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var dialog = splash.dialog() as MessageDialog
        dialog.dialog!!.findViewById<TextView>(ViewIds.confirm).performClick()
        assertEquals(PhoneLoginActivity::class.java.name, splash.next().component!!.className)

        // WeChat not bound → the WeChat-bind dialog
        signIn("13800000011", weChat = false)
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        dialog = splash.dialog() as MessageDialog
        // For this case only the dialog title is checked; nothing is clicked.
        assertEquals(AndroidUtils.getString(StringRes.unbind_wechat_login_tip), dialog.dialog!!.findViewById<TextView>(ViewIds.alertTitle).text)

        // not following the business account → its QR page
        signIn("13800000012", follows = false)
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        dialog = splash.dialog() as MessageDialog
        dialog.dialog!!.findViewById<TextView>(ViewIds.confirm).performClick()
        assertEquals(WxBusinessQrActivity::class.java.name, splash.next().component!!.className)

        // all set and a baby → home
        val user = signIn("13800000013")
        // With WeChat bound, the business account followed and a baby added, the splash starts
        // home without any dialog.
        Backend.addBaby(user.uid!!, "小明", "2024-03-01", 1, 80.0, 11.0)
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java.name, splash.next().component!!.className)
    }

    @Test
    fun theGuideStartsLoginOrHome() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The guide has three pages, so index 2 is the last one.
        assertEquals(3, guide.binding.viewPager.adapter!!.itemCount)
        guide.binding.viewPager.currentItem = 2
        // startUse exists only once the last page has been bound, so the lookup is retried until
        // it is non-null.
        waitFor("the last page") { guide.findViewById<TextView>(ViewIds.startUse) }.performClick()
        assertEquals(LoginPreActivity::class.java.name, guide.next().component!!.className)

        signIn("13800000014")
        val again = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        again.binding.viewPager.currentItem = 2
        waitFor("the last page") { again.findViewById<TextView>(ViewIds.startUse) }.performClick()
        // For a signed-in user either home or the web view is accepted as the next screen.
        assertTrue(again.next().component!!.className in listOf(HomeActivity::class.java.name, WebViewXActivity::class.java.name))
    }
}
