/*
 * Creates the app's single notification channel and cancels shown notifications through the system
 * NotificationManager.
 */
package com.obmenex.bbg.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.obmenex.bbg.common.CommonApp

/**
 * 通知渠道的创建与通知清除。
 */
object NotificationHelper {
    const val CHANNEL_ID = "bbg_default"

    /**
     * Looked up from the application instance on every access instead of being cached.
     */
    private val manager
        get() = CommonApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The channel id is also its user-visible name. Creating a channel that already exists does
     * not change its importance, so calling setup again keeps the first importance.
     */
    fun setup() {
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    /** 退出登录时清除已显示的通知。 */
    fun clear() {
        manager.cancelAll()
    }
}
