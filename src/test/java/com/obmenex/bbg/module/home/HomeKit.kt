package com.obmenex.bbg.module.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared steps of the home tests: a user signed in on the backend stand-in, the main looper, screens and dialogs. */
object HomeKit {

    val app get() = RuntimeEnvironment.getApplication()

    /** A user signed up and stored as the SMS login leaves it, with the config as a fresh install has it. */
    fun signIn(phone: String): User {
        Backend.start()
        val user = JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java)
        UserMMKV.clearUserData()
        UserMMKV.setUser(user)
        AppConfigMMKV.loadConfig()
        shadowOf(app).clearNextStartedActivities()
        return user
    }

    /** The screen the app checks the babies from (the splash or login screen in the app). */
    fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The home screen as the app opens it after sign-in: the baby check, then the started HomeActivity. */
    fun openHome(): HomeActivity {
        runBlocking { HomeActivity.startWithCheckBaby(caller()) }
        val home = open(HomeActivity::class.java, started(HomeActivity::class.java))
        waitUntil("the home header") { home.supportFragmentManager.fragments.isNotEmpty() }
        return home
    }

    /** Runs the main looper (and its clock) until the condition holds; requests run on okhttp's threads meanwhile. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Text of the last toast: the app's toasts carry it in toastMsg. */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<TextView>(ViewIds.toastMsg)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    fun text(resId: Int): String = app.getString(resId)

    /** The next activity started for the given screen, skipping others. */
    fun <A : Activity> started(cls: Class<A>): Intent {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            assertNotNull("${cls.simpleName} was not started", intent)
            if (intent.component?.className == cls.name) return intent
        }
    }

    /** Opens a screen as the system would for the intent. */
    fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A {
        val activity = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()
        idle()
        return activity
    }

    inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().last()

    /** The dialog of that class on screen, once it is shown. */
    inline fun <reified D : DialogFragment> FragmentActivity.dialog(): D {
        waitUntil("a ${D::class.java.simpleName}") {
            supportFragmentManager.fragments.any { it is D && it.dialog?.isShowing == true }
        }
        return supportFragmentManager.fragments.filterIsInstance<D>().last { it.dialog?.isShowing == true }
    }

    /** The row views a list shows, once it shows count of them. */
    fun RecyclerView.rows(count: Int): List<View> {
        waitUntil("$count rows") { childCount == count }
        return (0 until childCount).map { getChildAt(it) }
    }

    fun View.textOf(id: Int): String = findViewById<TextView>(id).text.toString()
}
