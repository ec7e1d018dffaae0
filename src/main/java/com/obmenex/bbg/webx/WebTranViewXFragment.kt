/*
 * Shows a web page beneath a transparent status bar, with an app bar laid over the page. The web
 * view is created lazily through WebViewFactory and inserted into the container in setupViews, and
 * the page named by the "arg1" argument is loaded in setupObservers. The app bar is padded down by
 * the status bar height. Its background switches between transparent and windowBg_1 as the page
 * scrolls. onResume re-applies a transparent window status bar.
 */
package com.obmenex.bbg.webx

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import app.binding.FragmentWebTranViewXBinding
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.app.tools.dpToPx
import com.app.tools.getStatusBarHeight
import com.obmenex.bbg.mmkv.AppConfigMMKV

/**
 * 透明状态栏的 H5
 */
class WebTranViewXFragment : AbsWebViewFragment<FragmentWebTranViewXBinding>(){

    /**
     * Lazy creation means the first access, from getWebView or setupViews, needs the fragment
     * attached, because requireContext throws otherwise.
     */
    private val mWebView: BaseWebView by lazy { WebViewFactory.instance.createWebView(requireContext()) }
    override fun getWebView(): BaseWebView = mWebView

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentWebTranViewXBinding = FragmentWebTranViewXBinding.inflate(inflater, container, false)


    private val url by lazy { arguments?.getString("arg1") ?: "" }
    override fun setupViews() {
        setCallbackListener(mWebView, url)
        mWebView.setLifecycleOwner(this)
        mWebView.settings.textZoom = AppConfigMMKV.getTextZoom()
        // Index 0 puts the web view behind the other children of the container, so the app bar is
        // drawn over the page.
        binding.container.addView(mWebView, 0, RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val padding = requireContext().dpToPx(10)
        // For 10dp at density 3, top padding is 30px plus the status bar height, so the bar's
        // content starts below the status bar.
        binding.appBar.setPadding(0, padding + getStatusBarHeight(), 0, padding)

        // At scrollY 0 the bar is see-through over the page top; any other offset paints it with
        // windowBg_1, while icon and title keep text_1.
        mWebView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val textColor = AndroidUtils.getColor(ThemeColors.text_1)
            val bgColor = AndroidUtils.getColor(
                if (scrollY == 0){
                    ThemeColors.transparent
                }else{
                    ThemeColors.windowBg_1
                },
            )
            binding.appBack.imageTintList = ColorStateList.valueOf(textColor)
            binding.appTitle.setTextColor(textColor)
            binding.appBar.setBackgroundColor(bgColor)
        }
    }

    override fun setupObservers() {
        // runOnUiThread runs the block immediately when already on the UI thread, otherwise it
        // posts it there.
        requireActivity().runOnUiThread {
            mWebView.loadUrl(url)
        }
    }
    override fun onResume() {
        super.onResume()
        // Set on every resume, not once, so the transparent status bar returns whenever this
        // fragment becomes visible again.
        requireActivity().window.statusBarColor = AndroidUtils.getColor(ThemeColors.transparent)
    }
}
