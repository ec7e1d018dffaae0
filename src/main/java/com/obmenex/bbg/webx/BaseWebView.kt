/*
 * Hosts web pages inside the app and carries messages both ways between page scripts and the host
 * screen. A page's call lands on JsBridge off the main thread, is posted to the main looper and
 * looked up by name in the handlers map filled through registerHandler; callJsHandler goes the
 * other way through evaluateJavascript. setLifecycleOwner ties the view to one host: resume and
 * pause are forwarded, and on destroy every host reference is dropped and the view is detached and
 * destroyed, so it must not be used after that event.
 */
package com.obmenex.bbg.webx

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.app.tools.AppLogger
import com.obmenex.bbg.network.Api
import org.json.JSONObject

/**
 * App 内的 H5 容器。
 * 页面调用 App：window.WebViewJavascriptBridge.callHandler(handlerName, data)，交给宿主页面 registerHandler 注册的处理器；
 * App 调用页面：callJsHandler(handlerName, data) 执行 window.appHandlers[handlerName](data)。
 */
@SuppressLint("SetJavaScriptEnabled")
class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    /**
     * Only events from this owner are acted on; it is null before setLifecycleOwner and again once
     * the owner is destroyed.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Bridge calls arrive off the main thread and are posted here, so handlers and the map they
     * live in are only touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 页面调用 App 的处理器，由宿主页面注册
    private val handlers = mutableMapOf<String, (String) -> Unit>()

    // 宿主页面处理文件选择和页面标题
    var fileChooserListener: ((ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Boolean)? = null
    var titleListener: ((String?) -> Unit)? = null

    // 跟随宿主的生命周期，宿主销毁时释放 WebView
    private val ownerObserver = LifecycleEventObserver { owner, event ->
        if (owner != lifecycleOwner) return@LifecycleEventObserver
        // Resume and pause go to WebView's own onResume and onPause; every other event except
        // destroy is ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> {
                // Dropping the owner, the handlers and both listeners releases everything that
                // points back at the host before teardown.
                lifecycleOwner = null
                handlers.clear()
                fileChooserListener = null
                titleListener = null
                (parent as? ViewGroup)?.removeView(this)
                // Detached from its parent first and then destroyed; after this the view is not
                // loaded or shown again.
                destroy()
            }
            else -> {}
        }
    }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // With no listener this returns false, telling WebView the chooser was not
                // handled; a listener that returns true takes on answering filePathCallback
                // itself.
                return fileChooserListener?.invoke(filePathCallback, fileChooserParams) ?: false
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleListener?.invoke(title)
            }
        }
        // JsBridge is an inner class, so each bridge reads this view's own handlers map.
        addJavascriptInterface(JsBridge(), "WebViewJavascriptBridge")
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Setting the same owner again does nothing; a new owner takes over, and the old owner's
        // observer is removed so its later events no longer reach this view.
        if (owner == lifecycleOwner) return
        lifecycleOwner?.lifecycle?.removeObserver(ownerObserver)
        lifecycleOwner = owner
        owner.lifecycle.addObserver(ownerObserver)
    }

    fun registerHandler(handlerName: String, handler: (String) -> Unit) {
        // A later registration under the same name replaces the earlier handler.
        handlers[handlerName] = handler
    }

    /**
     * A string starting with '/' is treated as a route relative to Api.H5.H5_URL, so '/#/help'
     * loads H5_URL followed by '/#/help'; full URLs and anything else pass through unchanged.
     */
    override fun loadUrl(url: String) {
        // 相对的 hash 路由拼上 H5 域名
        super.loadUrl(if (url.startsWith("/")) Api.H5.H5_URL + url else url)
    }

    fun callJsHandler(handlerName: String, data: String) {
        // JSONObject.quote turns the name, and below the data, into double-quoted string literals
        // with quotes and backslashes escaped, so data such as say "hi" reaches the page function
        // as one string argument rather than as script text.
        val name = JSONObject.quote(handlerName)
        // Each && guard short-circuits, so a page without appHandlers or without that entry
        // evaluates to false instead of throwing; the result callback is null, so any return value
        // is dropped.
        evaluateJavascript(
            "window.appHandlers && window.appHandlers[$name] && window.appHandlers[$name](${JSONObject.quote(data)})",
            null
        )
    }

    inner class JsBridge {
        @JavascriptInterface
        fun callHandler(handlerName: String, data: String?) {
            // JS 线程调用，切回主线程处理
            mainHandler.post {
                // Looked up when the post runs, not when the page called, so a handler registered
                // or cleared in between is the one that counts; after destroy the map is empty and
                // every call is only logged.
                val handler = handlers[handlerName]
                if (handler == null) {
                    AppLogger.log("BaseWebView", "no handler for $handlerName")
                    return@post
                }
                // A null payload from the page reaches the handler as an empty string.
                handler(data ?: "")
            }
        }
    }
}
