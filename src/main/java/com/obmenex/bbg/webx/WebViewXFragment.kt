/*
 * Shows a web page under the normal title bar. The URL and an optional fixed title come from
 * arguments arg1 and arg2; the WebView is taken from WebViewFactory on first use with this
 * fragment's context, and setupViews either shows the fixed title or lets the page's own title
 * fill the bar.
 */
package com.obmenex.bbg.webx

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentWebViewXBinding

/**
 * 普通标题栏的 H5
 */
class WebViewXFragment : AbsWebViewFragment<FragmentWebViewXBinding>() {

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val mWebView: BaseWebView by lazy { WebViewFactory.instance.createWebView(requireContext()) }
    override fun getWebView(): BaseWebView = mWebView

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentWebViewXBinding = FragmentWebViewXBinding.inflate(inflater, container, false)

    /**
     * A missing arg1 gives an empty URL rather than null.
     */
    private val url by lazy { arguments?.getString("arg1") ?: "" }

    private val titleText by lazy { arguments?.getString("arg2") }

    override fun setupViews() {
        val title = titleText
        if (title != null) setTitle(title) else mWebView.titleListener = ::onReceivedTitle
        setCallbackListener(mWebView, url)
        initStitchingWebView(mWebView, url, binding.webViewContainer, null)
    }

    // 没有传标题时用页面的标题
    private fun onReceivedTitle(pageTitle: String?) {
        // Empty titles are skipped, and so are titles that arrive after the fragment's view is
        // gone, when there is no title bar to set.
        if (pageTitle.isNullOrEmpty() || view == null) return
        setTitle(pageTitle)
    }
}
