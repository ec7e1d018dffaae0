/*
 * Helpers shared by the login, home and splash-adjacent screen tests. freshStart points Api at
 * Backend and resets the stored user, the agreement and the recorded intents, so each test starts
 * from the same state. waitUntil and idle drive the Robolectric main looper while network work
 * runs on other threads. The remaining helpers read the last toast, consume started intents, open
 * activities, and find fragments and message dialogs.
 */
package com.obmenex.bbg.module.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.res.ViewIds
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.Api
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared steps of the sign-in and test-screen tests: the backend, the main looper, toasts, dialogs, started screens. */
object ScreenKit {

    /**
     * A getter, so each call reads the Application of the test that is currently running.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Points the app at the backend stand-in, with no user signed in and the agreement unchecked. */
    fun freshStart() {
        // Backend.start returns a base address, and "/admin" is appended to it.
        Api.Url.BASE_URL = Backend.start() + "/admin"
        UserMMKV.clearUserData()
        AppConfigMMKV.setAgreementAccepted(false)
        // Drops intents recorded earlier, so started() sees only this test's screens.
        shadowOf(app).clearNextStartedActivities()
    }

    /** Runs the main looper (and its clock) until the condition holds; requests run on okhttp's threads meanwhile. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The deadline is in wall-clock time, while each round advances the looper clock by 50 ms.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The failure message includes the last toast, which often explains why a flow
            // stalled.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what (last toast: ${lastToast()})")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A real sleep gives other threads time to post their results to the main looper.
            Thread.sleep(10)
        }
    }

    /**
     * Runs the tasks already due without moving the looper clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Text of the last toast: the app's toasts carry it in toastMsg. */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        // Reads toastMsg from a custom toast view and falls back to the plain toast text.
        return toast.view?.findViewById<TextView>(ViewIds.toastMsg)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    fun text(resId: Int): String = app.getString(resId)

    /** The next activity started for the given screen, skipping others. */
    fun <A : Activity> started(cls: Class<A>): Intent {
        // Intents that are skipped are consumed, and the assertion fails once none are left.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            assertNotNull("${cls.simpleName} was not started", intent)
            if (intent.component?.className == cls.name) return intent
        }
    }

    /** Opens a screen as the system would for the intent. */
    fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A {
        // setup() brings the activity to resumed, then idle runs the work it posted.
        val activity = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()
        idle()
        return activity
    }

    /**
     * last() throws NoSuchElementException when no fragment of that type exists.
     */
    inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().last()

    /** The message dialog on screen, once it is shown. */
    fun FragmentActivity.messageDialog(): MessageDialog {
        waitUntil("a message dialog") { supportFragmentManager.fragments.any { it is MessageDialog && it.isAdded } }
        // Returns the most recently added MessageDialog.
        return supportFragmentManager.fragments.filterIsInstance<MessageDialog>().last { it.isAdded }
    }

    fun MessageDialog.text(): String = binding.alertTitle.text.toString()
}
