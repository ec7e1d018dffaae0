/*
 * Application class whose setup() runs the app's one-time startup in this order: HTTP
 * configuration, toast, event and log kits, notifications, activity tracking, pre-created
 * WebViews, refresh-layout defaults and then host. It also supplies a default WorkManager
 * configuration. It holds a process-wide IO coroutine scope whose SupervisorJob keeps one failed
 * child from cancelling the others. logout() clears the stored and cached user state, marks the
 * user as logged out and restarts the app through the activity stack.
 */
package com.obmenex.bbg

import androidx.work.Configuration
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.event.EventManager
import com.obmenex.bbg.event.LogEventKit
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.HttpKit
import com.obmenex.bbg.push.NotificationHelper
import com.app.tools.ActivityStack
import com.app.tools.ToastKit
import com.obmenex.bbg.webx.WebViewFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.res.ThemeColors
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class App : CommonApp(), Configuration.Provider {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Assigned near the end of setup(), so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var host: z4.a_2

    /** WorkManager 按需初始化（手环同步、医嘱下发） */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun setup() {
        initHttp()
        ToastKit.init(this)
        //提前创建 GlobalVar 单例
        GlobalVar
        EventManager.instance.init()
        LogEventKit.instance.init(this)
        NotificationHelper.setup()
        ActivityStack.instance.register(this)
        //app启动时预热创建备用
        WebViewFactory.instance.initIdleWebView(10)
        WebViewFactory.instance.warmUp(context = this)
        initRefreshLayouts()
        host = z4.a_2(this)
        p2.c_2.q().o(this)
    }

    fun initHttp() {
        HttpKit.initHttpConfig()
    }

    fun initRefreshLayouts() {
        // The header creator sets the layout's primary color to transparent before it returns a
        // classic header, and every footer gets a 20f drawable size.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(ThemeColors.transparent)
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    open fun logout() {
        // The uid is read before clearUserData wipes it, and it is null when no user is stored.
        c3.a_2.b(UserMMKV.getUser()?.uid)
        NotificationHelper.clear()
        UserMMKV.clearUserData()
        GlobalVar.userCache.clear()
        AppConfigMMKV.setLoggedIn(false)
        // The restart comes last, after every piece of user state above has been cleared.
        ActivityStack.instance.restartApp(this)
    }
}
