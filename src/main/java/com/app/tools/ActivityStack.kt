/*
 * Keeps a list of live activities by acting as the app's activity lifecycle listener: each created
 * activity is pushed and each destroyed one removed, so the list holds only activities still
 * alive, oldest first. The list is empty until register(app) has been called; activities created
 * before that are never added. topActivity reads the newest entry, and finishAll or finishOthers
 * ask entries to finish. One shared instance is reached through the companion property, and every
 * lifecycle event is written to the verbose log.
 */
package com.app.tools

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Stack

class ActivityStack : Application.ActivityLifecycleCallbacks {
    /**
     * Kept in creation order, but onActivityDestroyed can remove an entry from any position, not
     * only the top.
     */
    var activities = Stack<Activity>()

    @Synchronized
    fun finishAll() {
        // With no argument, no activity equals null, so every activity in the list is asked to
        // finish.
        finishOthers()
    }

    fun finishOthers(currentActivity: Activity? = null) {
        // finish() only requests closing, so entries are removed later by onActivityDestroyed
        // rather than inside this loop.
        for (activity in activities) {
            if (currentActivity != activity) {
                activity.finish()
            }
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    companion object {
        val instance: ActivityStack
            get() = Holder.get()
    }

    /**
     * Created on first access of ActivityStack.instance and reused for every later call.
     */
    private object Holder {
        private var instance = ActivityStack()
        fun get(): ActivityStack {
            return instance
        }
    }

    fun restartApp(context: Context) {
        context.applicationContext.restartApp()
    }

    /**
     * The default tag is the class name, so every entry below is logged under the ActivityStack
     * class name.
     */
    fun logV(o: Any, tag: String = this.javaClass.name) = Log.v(tag, o.toString())

    val topActivity: Activity?
        get() = if (activities.size > 0) activities.lastElement() else null

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        activities.add(activity)
        logV("stack size:${activities.size}, ${activity::class.java.simpleName} created")
    }

    override fun onActivityResumed(activity: Activity) {
        logV("${activity::class.java.simpleName} resumed")
    }

    override fun onActivityPaused(activity: Activity) {
        logV("${activity::class.java.simpleName} paused")
    }

    override fun onActivityStopped(activity: Activity) {
        logV("${activity::class.java.simpleName} stopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logV("${activity::class.java.simpleName} saved state")
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        logV("stack size:${activities.size}, ${activity::class.java.simpleName} removed")
    }

    override fun onActivityStarted(activity: Activity) {
        logV("${activity::class.java.simpleName} started")
    }

}
