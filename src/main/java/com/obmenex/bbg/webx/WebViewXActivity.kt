/*
 * Opens web pages in a single container activity. The WebViewLauncher helpers put the URL, an
 * optional title and a bar style into the Intent. The activity reads them lazily and, in
 * beforeSetup, places WebTranViewXFragment (style 2) or WebViewXFragment in the container, passing
 * the URL and title on as fragment arguments. SoundPlayer is initialised in beforeSetup and
 * released in onDestroy. Most helpers pass a relative hash route, some with query parameters built
 * by AndroidUtils.buildQueryString. The agreement pages use absolute URLs with the current
 * language appended.
 */
package com.obmenex.bbg.webx

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import app.res.StringRes
import com.app.tools.AndroidUtils
import com.app.tools.SoundPlayer
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.HttpKit

class WebViewXActivity : CommonActivity<ActivityContainerBinding>(){

    /**
     * Null when the extra is absent; the null is forwarded into the fragment bundle unchanged.
     */
    private val urlText by lazy { intent.getStringExtra("arg1") }

    private val titleText by lazy { intent.getStringExtra("arg2") }

    // 1 正常,2 透明
    private val barStyle by lazy { intent.getIntExtra("arg3", 0) }

    override fun beforeSetup() {
        // Only URL and title are forwarded, because the bar style is used up in choosing the
        // fragment class.
        val bundle = bundleOf(
            "arg1" to urlText,
            "arg2" to titleText,
        )
        val beginTransaction = supportFragmentManager.beginTransaction()
        when(barStyle) {
            2 -> beginTransaction.replace(binding.fragmentContainer.id, WebTranViewXFragment::class.java, bundle)
            else -> beginTransaction.replace(binding.fragmentContainer.id, WebViewXFragment::class.java, bundle)
        }
        // commit schedules the transaction, so the fragment attaches after beforeSetup returns
        // rather than inside it.
        beginTransaction.commit()
        // Paired with SoundPlayer.release in onDestroy, so its lifetime matches this activity.
        SoundPlayer.init(this)
    }

    override fun inflateBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(LayoutInflater.from(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        SoundPlayer.release()
    }

    companion object WebViewLauncher{

        /**
         * With the defaults, no title and bar style 0, the page opens in WebViewXFragment. No
         * FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
         */
        fun startWebActivity(context: Context, url: String, title: String? = null, barStyle: Int = 0) {
            val intent = Intent(context, WebViewXActivity::class.java)
            intent.putExtra("arg1", url)
            intent.putExtra("arg2", title)
            intent.putExtra("arg3", barStyle)
            context.startActivity(intent)
        }

        // 个人信息
        fun openUserInfo(
            context: Context,
            babyId: Long? = UserMMKV.getMainBaby()?.id,
        ) {
            val url = "/#/pages/user/index"
            // The default babyId is read from UserMMKV at each call, so a later change of main
            // baby is picked up. It is null when there is no main baby.
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("babyId" to babyId)))
        }

        // 报告列表
        fun openReportList(
            context: Context,
            babyId: Long? = UserMMKV.getMainBaby()?.id,
        ) {
            val url = "/#/pages/report/list"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("babyId" to babyId)))
        }

        // 身高填写
        fun openHeightQuestionnaire(
            context: Context,
            babyId: Long? = UserMMKV.getMainBaby()?.id,
        ) {
            val url = "/#/pages/user/questionnaireUserInfo"
            // Height and weight share one route and differ only in questionType.
            val params = mapOf(
                "babyId" to babyId,
                "questionType" to "height"
            )
            startWebActivity(context, AndroidUtils.buildQueryString(url, params))
        }

        // 体重填写
        fun openWeightQuestionnaire(
            context: Context,
            babyId: Long? = UserMMKV.getMainBaby()?.id,
        ) {
            val url = "/#/pages/user/questionnaireUserInfo"
            val params = mapOf(
                "babyId" to babyId,
                "questionType" to "weight"
            )
            startWebActivity(context, AndroidUtils.buildQueryString(url, params))
        }

        // 问卷填写
        fun openQuestionnaire(
            context: Context,
            isBody: Boolean = false,
        ) {
            // questionnaireId is fixed at 1 inside the string; openPlanQuestionnaire sends id 2 as
            // a parameter instead.
            val url = "/#/pages/questionnaireUserInfo/questionnaireUserInfo?questionnaireId=1"
            startWebActivity(context, url)
        }

        fun openNewsArticle(context: Context) {
            val url = "https://news.vendor.example/news/detail.html?articleDuid=1b8ca64616d3447581e4055d39505e7a"
            startWebActivity(context, url)
        }

        // 新手引导
        fun openDeviceGuide(context: Context) {
            val url = "/#/pages/helpCenter/device/guide?type=HAY10"
            startWebActivity(context, url)
        }

        // 心率健康数据
        fun openHeartHealth(
            context: Context,
            yyyyMMdd: String,
        ) {
            val url = "/#/pagesA/heartHealth/index"
            // Style 2 shows the page under the transparent status bar. Heart, sleep, SpO2 and
            // pressure pages use it, while sport and step keep the default bar. The date string is
            // passed on unchanged.
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("date" to yyyyMMdd)), barStyle = 2)
        }

        // 睡眠
        fun openSleepHealth(
            context: Context,
            yyyyMMdd: String,
        ) {
            val url = "/#/pagesA/sleepHealth/index"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("date" to yyyyMMdd)), barStyle = 2)
        }

        // 血氧
        fun openSpo2(
            context: Context,
            yyyyMMdd: String,
        ) {
            val url = "/#/pagesA/spo2/index"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("date" to yyyyMMdd)), barStyle = 2)
        }

        // 运动
        fun openSport(
            context: Context,
            yyyyMMdd: String,
        ) {
            val url = "/#/pagesA/sport/index"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("date" to yyyyMMdd)))
        }

        // 步行
        fun openStep(
            context: Context,
            yyyyMMdd: String,
        ) {
            val url = "/#/pagesA/step/index"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("date" to yyyyMMdd)))
        }

        // 压力
        fun openPressure(
            context: Context,
            yyyyMMdd: String,
        ) {
            val url = "/#/pagesA/pressure/index"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("date" to yyyyMMdd)), barStyle = 2)
        }

        // 设备数据列表
        fun openDeviceData(
            context: Context,
            babyId: Long? = UserMMKV.getMainBaby()?.id,
        ) {
            val url = "/#/pages/device/data"
            startWebActivity(context, AndroidUtils.buildQueryString(url, mapOf("babyId" to babyId)))
        }

        fun openDeviceDetail(
            context: Context,
            babyId: Long? = UserMMKV.getMainBaby()?.id,
        ) {
            // Same route as openDeviceData; only the added isDetail=1 parameter tells the page to
            // show detail.
            val url = "/#/pages/device/data"
            val params = mapOf(
                "babyId" to babyId,
                "isDetail" to 1L
            )
            startWebActivity(context, AndroidUtils.buildQueryString(url, params))
        }

        fun openPrivacyPolicy(context: Context) {
            val lang = HttpKit.getCurrentLanguage()
            // The language code is appended raw to the query string. The title is looked up when
            // the helper is called, so it matches the current locale. Only type=2 here versus
            // type=1 separates it from the user agreement.
            val url = "https://m.vendor.example/#/pages/privacyAgreement/privacyAgreement?type=2&duid=8bc2c76c4f7b406a81a3b560f917af4b:1&lang=$lang"
            startWebActivity(context, url, title = AndroidUtils.getString(StringRes.privacy_policy))
        }

        // 运动计划
        fun openPlanQuestionnaire(
            context: Context,
            babyId: Long?,
        ) {
            // babyId has no default here, so callers must supply it, even if it is null.
            val url = "/#/pages/plan/questionnaireUserInfo"
            val params = mapOf(
                "questionnaireId" to 2L,
                "babyId" to babyId
            )
            startWebActivity(context, AndroidUtils.buildQueryString(url, params))
        }

        fun openAccountInfo(context: Context) {
            val url = "/#/pages/user/accountInfo"
            startWebActivity(context, url)
        }

        fun openUserAgreement(context: Context) {
            val lang = HttpKit.getCurrentLanguage()
            val url = "https://m.vendor.example/#/pages/privacyAgreement/privacyAgreement?type=1&duid=8bc2c76c4f7b406a81a3b560f917af4b:1&lang=$lang"
            startWebActivity(context, url, title = AndroidUtils.getString(StringRes.user_protcol))
        }
    }
}
