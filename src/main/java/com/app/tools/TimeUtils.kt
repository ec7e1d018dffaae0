/*
 * Reads the app's last install-or-update time in epoch milliseconds from the package manager.
 */
package com.app.tools

import android.content.Context

object TimeUtils {
    /** 本次安装或升级的时间，升级后晚于上次记录的时间。 */
    fun getLaunchTime(context: Context): Long {
        return context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    }
}
