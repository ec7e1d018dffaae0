/*
 * Drives the app from its splash screen as a user would and prints where it goes. A loop of up to
 * 100 rounds advances the main looper, prints each dialog the first time it is seen showing,
 * clicks agree on the agreement dialog, and follows every activity the current one starts by
 * building that activity from its intent.
 */
package com.obmenex.bbg

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.res.ViewIds
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.module.launch.AgreementDialogFragment
import com.obmenex.bbg.module.launch.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start: the app in its host. Starts the backend stand-in on loopback (which points the app at it through
 * the bbg.backend setting), lets Robolectric create App, starts SplashActivity and prints each screen it reaches,
 * agreeing to the agreement as a person would. Run: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        println("backend stand-in at ${Backend.start()}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("screen: ${activity.javaClass.simpleName}")
        // Dialogs already reported go in here, so each is printed and answered only once.
        val seen = HashSet<DialogFragment>()
        // 100 rounds of 100 ms give about 10 seconds of looper time for the whole run.
        repeat(100) {
            // Runs the main looper's tasks due within the next 100 ms of simulated time; the short
            // real sleep lets work on other threads progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()
                ?.firstOrNull { it.dialog?.isShowing == true && seen.add(it) }?.let { dialog ->
                    println("dialog: ${dialog.javaClass.simpleName}")
                    // Only the agreement dialog is answered; other dialogs are just printed.
                    if (dialog is AgreementDialogFragment) dialog.dialog!!.findViewById<android.view.View>(ViewIds.agree).performClick()
                }
            // nextStartedActivity removes the intent it returns, so each start is followed once;
            // the class is loaded by name and built with the same intent so its extras arrive.
            shadowOf(activity).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                val next = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(next, intent).setup().get()
                println("screen: ${next.simpleName}")
            }
        }
    }
}
