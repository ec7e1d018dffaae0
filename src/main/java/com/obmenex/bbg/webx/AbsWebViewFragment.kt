/*
 * Hosts a BaseWebView and connects it to native features: it places the view in a container,
 * registers named JS handlers, sends the page's file-chooser requests to system pickers, and
 * handles back presses. A chooser request stores the page's ValueCallback in filePathCallback.
 * Whichever launcher starts then delivers its Uri array to that callback and clears it, so only
 * one request is pending at a time. The camera launcher instead sends its result to the page
 * through the "receiveOssUrl" handler. Handlers are registered by initStitchingWebView or
 * setCallbackListener, and onDestroyView removes the back callback.
 */
package com.obmenex.bbg.webx

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obmenex.bbg.App
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.module.babyCamera.BabyGesCameraActivity
import com.obmenex.bbg.module.growthPlan.GrowthPlanActivity
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import com.app.tools.AppLogger
import com.app.tools.ToneFeedback
import com.app.tools.showErrorToast
import com.hjq.permissions.XXPermissions
import app.res.StringRes
import kotlinx.coroutines.delay
import androidx.viewbinding.ViewBinding

abstract class AbsWebViewFragment<T : ViewBinding> : CommonFragment<T>() {
    abstract fun getWebView(): BaseWebView

    /**
     * Holds the page's pending chooser request. Each result launcher answers it once and then sets
     * it to null, so a later result cannot reach an old request.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    open var backPressCallback: OnBackPressedCallback? = null

    private val fileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val results = if (uri != null) arrayOf(uri) else arrayOf()
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    private val mediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        val results = if (uri != null) arrayOf(uri) else arrayOf()
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    private val multipleFilesLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uriList ->
        filePathCallback?.onReceiveValue(uriList.toTypedArray())
        filePathCallback = null
    }

    private val multipleMediaLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uriList ->
        filePathCallback?.onReceiveValue(uriList.toTypedArray())
        filePathCallback = null
    }

    val ossResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Reads the path the camera screen returns under "arg1", forwarding an empty string when
        // the extra is absent. Results other than RESULT_OK never get here.
        val filePath = result.data?.getStringExtra("arg1") ?: ""
        getWebView().callJsHandler("receiveOssUrl", filePath)
    }

    fun initStitchingWebView(webView: BaseWebView, url: String, webViewContainer: ViewGroup, scrollView: NestedScrollView?) {
        webView.setLifecycleOwner(this)
        registerJsHandlers(webView)
        webView.loadUrl(url)
        // The view is moved only when its parent differs, so the same WebView can be moved in from
        // another container without being added twice. Inside a NestedScrollView its height is
        // WRAP_CONTENT, so the scroll view scrolls the whole page.
        if (webView.parent != webViewContainer) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webViewContainer.removeAllViews()
            webViewContainer.addView(
                webView,
                scrollView?.let { FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
                    ?: FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
        }
        // Each time the fragment reaches RESUMED, it runs three down-and-up one-pixel scrolls 200
        // ms apart, about 1.2 s in total. Leaving RESUMED cancels the loop, and it starts again on
        // the next resume.
        scrollView?.let { view ->
            lifecycleScope.launchX {
                // While resumed, scroll down and back by one pixel three times
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    for (i in 0..2) {
                        delay(200L)
                        AppLogger.log(javaClass.simpleName, "smoothScrollBy-$i")
                        view.smoothScrollBy(0, 1)
                        delay(200L)
                        view.smoothScrollBy(0, -1)
                    }
                }
            }
        }
    }

    /**
     * Returns true when a picker was launched and false when the request was dropped for lack of
     * permission.
     */
    fun onAbsShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        this.filePathCallback = filePathCallback
        val acceptTypes = fileChooserParams?.acceptTypes?.filter { it.isNotEmpty() }
        val mimeType = acceptTypes.resolveMimeType()
        val allowMultiple = fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        // Image types use the photo picker, which needs no storage permission, so this branch
        // comes before the permission check.
        if (mimeType.contains("image")) {
            if (allowMultiple) {
                multipleMediaLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            } else {
                mediaLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            }
            return true
        }
        // Without all-files access, the callback is cleared and false is returned, so this request
        // gets no files. The permission is requested asynchronously and a toast reports the
        // outcome, so the page has to ask again.
        if (!XXPermissions.isGranted(requireContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            this@AbsWebViewFragment.filePathCallback = null
            lifecycleScope.launchX {
                val permissionNote: String = AndroidUtils.getString(StringRes.desc_request_storage_permission)
                val granted = requestPermission(permissionNote, "android.permission.MANAGE_EXTERNAL_STORAGE")
                showErrorToast(if (granted) StringRes.permissions_granted else StringRes.lack_of_needed_permission)
            }
            return false
        }
        if (allowMultiple) {
            multipleFilesLauncher.launch(arrayOf(mimeType))
        } else {
            fileLauncher.launch(mimeType)
        }
        return true
    }

    fun List<String>?.resolveMimeType(): String =
        when {
            isNullOrEmpty() -> "*/*"
            any { it.contains("image/*") } -> "image/*"
            any { it.contains("application/pdf") } -> "application/pdf"
            else -> first()
        }

    open fun setCallbackListener(webView: BaseWebView, url: String) {
        registerJsHandlers(webView)
        // Back first moves through the web history. When there is none, the result depends on
        // HomeActivity.selectedTab and the url this fragment was given.
        backPressCallback = backDispatcher.addCallback(this) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else if (HomeActivity.selectedTab == 1) {
                if (url.contains("/#/pages/questionnaireUserInfo/questionnaireUserInfo?questionnaireId=1")) {
                    MessageDialog().apply {
                        setContent("您尚未完成流程，返回后将回到登录界面，是否继续？")
                        setOnConfirm { (CommonApp.getInstance() as App).logout() }
                    }.show(parentFragmentManager, null)
                } else if (url.contains("/#/pages/report/index")) {
                    HomeActivity.start(requireContext())
                } else {
                    // The callback is disabled before dispatching again, so the press goes to the
                    // next handler instead of coming back into this lambda.
                    backPressCallback?.isEnabled = false
                    backDispatcher.onBackPressed()
                }
            } else if (HomeActivity.selectedTab == 2) {
                // On tab 2, back with no web history always goes to the home screen.
                HomeActivity.start(requireContext())
            } else {
                backPressCallback?.isEnabled = false
                backDispatcher.onBackPressed()
            }
        }
    }

    // 注册文件选择和页面调用 App 的处理器，data 为字符串
    fun registerJsHandlers(webView: BaseWebView) {
        // The listener captures this fragment, so chooser results come back through this
        // fragment's launchers.
        webView.fileChooserListener = { callback, params -> onAbsShowFileChooser(webView, callback, params) }
        // 成长计划，data 为 babyId，空则用当前宝宝
        webView.registerHandler("openGrowthPlan") { GrowthPlanActivity.start(requireContext(), it.toLongOrNull() ?: UserMMKV.getMainBaby()?.id) }
        // 拍宝宝照片，data 0 正面 1 侧面；上传后回调 receiveOssUrl
        webView.registerHandler("takeBabyPhoto") { ossResultLauncher.launch(BabyGesCameraActivity.createIntent(requireContext(), it.toIntOrNull() ?: 0)) }
        // 刻度尺滑动的声音和震动，data 为当前刻度
        webView.registerHandler("rulerTick") { ToneFeedback.onValueChanged(requireContext(), it.toFloatOrNull() ?: 0f) }
        webView.registerHandler("goHome") { HomeActivity.start(requireContext()) }
        webView.registerHandler("logout") { (CommonApp.getInstance() as App).logout() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback was added with the fragment as lifecycle owner. Removing it here drops it
        // as soon as the view is destroyed, not only when the fragment is.
        backPressCallback?.remove()
    }
}
