/*
 * Home screen that shows a baby info card and a web page inside a native scroll layout, both keyed
 * by the selected main baby. The baby id travels through the LiveData from UserMMKV. onResume
 * reads the stored main baby, or calls getBabyList when none is stored, and then writes its id
 * into that LiveData. The observer in initialization refreshes the card and checks plan status on
 * every new id, but rebuilds the web view only when the id differs from the babyId field.
 * Pull-to-refresh checks plan status again, and switching babies asks the page to refresh through
 * a JS handler.
 */
package com.obmenex.bbg.module.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentHomeBinding
import com.obmenex.bbg.dialog.BabyListDialogFragment
import com.obmenex.bbg.dialog.PlanFinishTipDialog
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import com.app.tools.AppLogger
import com.obmenex.bbg.webx.AbsWebViewFragment
import com.obmenex.bbg.webx.BaseWebView
import com.obmenex.bbg.webx.WebViewFactory
import com.obmenex.bbg.network.wrapResultBodyDataParser
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class HomeFragment : AbsWebViewFragment<FragmentHomeBinding>() {
    private val mWebView: BaseWebView by lazy {
        WebViewFactory.instance.createWebView(requireContext())
    }

    /**
     * Last baby id the web view was loaded for. It starts at 0, and the observer skips ids of 0 or
     * less, so the first real id always loads the page.
     */
    private var babyId: Long = 0
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun bindEvent() {
        binding.homeTitle.setOnClickListener {
        }

        binding.babyInfoCard.onBabySwitch = {
            val babyListDialogFragment = BabyListDialogFragment()
            babyListDialogFragment.listener = {
                mWebView.callJsHandler("refreshApi", "")
            }
            babyListDialogFragment.show(parentFragmentManager,null)
        }
        binding.refreshLayout.setOnRefreshListener {
            // With no main baby the id falls back to 0 and the check is skipped. The spinner is
            // cleared at once either way, without waiting for the request.
            val babyId = UserMMKV.getMainBaby()?.id ?: 0
            if (babyId > 0) {
                getBabySportPlanStatus(babyId)
            }
            binding.refreshLayout.isRefreshing = false
        }

        binding.addButton.setOnClickListener {
            BabyRecordDialogFragment().show(parentFragmentManager,null)
        }

    }

    override fun onResume() {
        super.onResume()

        // The value is set last, after the card load starts. Because the observer uses
        // distinctUntilChanged, resuming again with the same id does not reach the observer a
        // second time.
        viewLifecycleOwner.lifecycleScope.launchX {
            if (UserMMKV.getMainBaby() == null) {
                UserMMKV.getBabyList()
            }
            loadMainBaby(UserMMKV.getMainBaby()?.id ?: 0)
            UserMMKV.getMainBabyIdLiveData().value = UserMMKV.getMainBaby()?.id ?: 0
        }
    }

    override fun getWebView(): BaseWebView {
        return mWebView
    }

    override fun initialization() {
        UserMMKV.getMainBabyIdLiveData().distinctUntilChanged().observe(this) { id ->
            AppLogger.log(javaClass.simpleName, "babyId=$id")
            // Ids of 0 or less, such as the fallback when no baby is stored, are ignored.
            if (id <= 0) return@observe
            loadMainBaby(id)
            getBabySportPlanStatus(id)

            // Reload the page only when the selected baby changes
            if (babyId != id) {
                // Builds the home route with the baby id as its babyId query parameter.
                val url = AndroidUtils.buildQueryString(
                    "/#/pages/home/index",
                    mapOf("babyId" to id)
                )
                initStitchingWebView(
                    mWebView,
                    url,
                    binding.webViewContainer,
                    binding.nestedScrollView
                )
            }
            // Assigned after the comparison, so the next emission is compared against the id just
            // loaded.
            babyId = id
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun getBabySportPlanStatus(babyId: Long) {
        viewLifecycleOwner.lifecycleScope.launchX {
            val params = mapOf("babyId" to babyId)
            val request = getRequest(
                "/bbgTrainingPlan/isPass",
                params,
                mergeCommonParams = false,
                addNullData = false,
                cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            )
            val parser = wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType)
            val result = request.toAwait(parser)
                .await()
            // The finish tip dialog appears only when the server answers true.
            if (result) {
                PlanFinishTipDialog().show(parentFragmentManager, null)
            }
        }
    }

    private fun loadMainBaby(babyId: Long) {
        viewLifecycleOwner.lifecycleScope.launchX {
            val babyInfo = UserMMKV.getBabyDetail(babyId)
            binding.babyInfoCard.setBabyInfo(babyInfo)
        }
    }

}
