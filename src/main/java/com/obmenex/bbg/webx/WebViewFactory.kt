/*
 * Keeps a pool of ready-made BaseWebViews so a page can take one without building it.
 * initIdleWebView only records the pool size and warmUp later fills the deque to that size with
 * views built on the application context; createWebView takes from the front and points the view's
 * MutableContextWrapper at the caller's context, building a fresh view when the pool is empty.
 */
package com.obmenex.bbg.webx

import android.content.Context
import android.content.MutableContextWrapper

/**
 * WebView 复用池：启动时预创建空闲的 BaseWebView，页面取用时换上页面的 Context。
 */
class WebViewFactory private constructor() {

    private val idleWebViews = ArrayDeque<BaseWebView>()

    private var idleCount = 0

    companion object {
        val instance by lazy { WebViewFactory() }
    }

    // 只记下空闲数量，真正创建在 warmUp
    fun initIdleWebView(count: Int) {
        idleCount = count
    }

    fun warmUp(context: Context) {
        // Only tops the pool up, so calling warmUp again after some views were taken rebuilds just
        // the missing ones.
        while (idleWebViews.size < idleCount) {
            idleWebViews.addLast(BaseWebView(MutableContextWrapper(context.applicationContext)))
        }
    }

    /**
     * Takes an idle WebView when there is one, otherwise builds a new one. Both are wrapped in a
     * MutableContextWrapper whose base becomes the caller's context (dialogs need an activity).
     */
    fun createWebView(context: Context): BaseWebView {
        val webView = idleWebViews.removeFirstOrNull() ?: return BaseWebView(MutableContextWrapper(context))
        (webView.context as? MutableContextWrapper)?.baseContext = context
        return webView
    }
}
