/*
 * Helpers shared by the home tests, built on ScreenKit: they sign a user in on the backend, open
 * the home screen the way the app does after sign-in, and wait for dialogs and list rows. signIn
 * runs first in each test, and every wait goes through ScreenKit's waitUntil.
 */
package com.obmenex.bbg.module.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.login.ScreenKit.app
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.open
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared steps of the home tests beside ScreenKit's: a user signed in on the backend stand-in, the home screen, dialogs and rows. */
object HomeKit {

    /** A user signed up and stored as the SMS login leaves it, with the config as a fresh install has it. */
    fun signIn(phone: String): User {
        Backend.start()
        val user = JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java)
        // User data is cleared before setUser, so nothing that clearUserData removes is left over
        // from an earlier test's user.
        UserMMKV.clearUserData()
        UserMMKV.setUser(user)
        AppConfigMMKV.loadConfig()
        // Emptying the queue means started finds only intents from this test's screens.
        shadowOf(app).clearNextStartedActivities()
        return user
    }

    /** The screen the app checks the babies from (the splash or login screen in the app). */
    fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The home screen as the app opens it after sign-in: the baby check, then the started HomeActivity. */
    fun openHome(): HomeActivity {
        runBlocking { HomeActivity.startWithCheckBaby(caller()) }
        // started pops the HomeActivity intent that the baby check produced, and the header
        // fragment is then waited for.
        val home = open(HomeActivity::class.java, started(HomeActivity::class.java))
        waitUntil("the home header") { home.supportFragmentManager.fragments.isNotEmpty() }
        return home
    }

    /** The dialog of that class on screen, once it is shown. */
    inline fun <reified D : DialogFragment> FragmentActivity.dialog(): D {
        waitUntil("a ${D::class.java.simpleName}") {
            supportFragmentManager.fragments.any { it is D && it.dialog?.isShowing == true }
        }
        // When several dialogs of this class are showing, the last one in the fragment list is
        // returned.
        return supportFragmentManager.fragments.filterIsInstance<D>().last { it.dialog?.isShowing == true }
    }

    /** The row views a list shows, once it shows count of them. */
    fun RecyclerView.rows(count: Int): List<View> {
        // This waits for exactly count attached rows; a list that shows more or fewer keeps
        // waiting until waitUntil gives up.
        waitUntil("$count rows") { childCount == count }
        return (0 until childCount).map { getChildAt(it) }
    }

    fun View.textOf(id: Int): String = findViewById<TextView>(id).text.toString()
}
