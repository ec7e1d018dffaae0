/*
 * Runs startup in one lifecycle-bound coroutine. It loads and syncs config, clears WebView storage
 * and the HTTP cache when the launch time is newer than the stored one, and records the time. It
 * then routes by stored user state, either at once or after the agreement dialog is accepted.
 */
package com.obmenex.bbg.module.launch

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.webkit.WebStorage
import androidx.lifecycle.lifecycleScope
import app.binding.SplashBinding
import com.app.tools.TimeUtils
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeActivity
import com.obmenex.bbg.module.login.PhoneLoginActivity
import com.obmenex.bbg.module.login.WxBusinessQrActivity
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.wxapi.WeChat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import rxhttp.RxHttpPlugins

@SuppressLint("CustomSplashScreen")
class SplashActivity : CommonActivity<SplashBinding>() {
    override fun setupViews() {
    }

    override fun initialization() {
        // The steps below run in sequence, so config is loaded before the agreement check reads
        // it.
        lifecycleScope.launchX {
            AppConfigMMKV.loadConfig()
            AppConfigMMKV.syncConfig()
            AppConfigMMKV.markLaunched()

            // 时间晚于上次记录时清除缓存数据
            TimeUtils.getLaunchTime(CommonApp.getInstance()).let {
                // The cache is cleared only when the value is strictly greater; an equal or older
                // value skips clearing.
                if (it > AppConfigMMKV.getLastLaunchTime()) {
                    // The deletions run on the IO dispatcher, keeping disk work off the main
                    // thread.
                    withContext(Dispatchers.IO) {
                        //WebView存储
                        WebStorage.getInstance().deleteAllData()
                        RxHttpPlugins.getCache().removeAll()
                    }
                }
                delay(500)
                // The time is saved after clearing, so the next launch compares against this value
                // and clears again only when it is newer.
                AppConfigMMKV.setLastLaunchTime(it)
            }
            // When the agreement was accepted before, routing starts at once; otherwise it waits for the
            // agreement dialog.
            if (AppConfigMMKV.isAgreed()) {
                startLaunch()
            } else {
                AgreementDialogFragment().apply {
                    // The listener is not a suspend context, so it starts its own coroutine in
                    // order to call the suspend startLaunch.
                    setOnAgreeListener {
                        this@SplashActivity.lifecycleScope.launchX {
                            // The flag is stored before routing, so later launches take the
                            // isAgreed branch and skip the dialog.
                            AppConfigMMKV.setAgreed(true)
                            startLaunch(true)
                        }
                    }
                }.show(supportFragmentManager, null)

            }
        }
    }

    override fun inflateBinding() = SplashBinding.inflate(LayoutInflater.from(this))

    /**
     * Checks run in order: no user, empty phone, WeChat not bound, business account not followed, then home.
     * Dialog branches finish only once their action runs.
     */
    suspend fun startLaunch(agreed: Boolean = false) {
        val user = UserMMKV.getUser()
        if (user == null) {
            //没登录，去引导页
            GuideActivity.start(this)
            finish()
        } else {
            val phone = user.phone
            // A null phone and an empty phone both count as unbound.
            if (phone.isNullOrEmpty()) {
                //没绑定手机号，去绑定手机
                UserMMKV.showPhoneBindDialog(supportFragmentManager) {
                    PhoneLoginActivity.start(this@SplashActivity)
                    finish()
                }
            } else if (!UserMMKV.authorizeWechat()) {
                UserMMKV.showWeChatBindDialog(supportFragmentManager) {
                    WeChat.login()
                    // The splash closes right after WeChat login is started, so it does not wait
                    // for that flow's result.
                    finish()
                }
            } else if (!UserMMKV.getWeChatBusinessFollowStatus()) {
                UserMMKV.showWeChatBusinessFollowDialog(supportFragmentManager) {
                    WxBusinessQrActivity.start(this@SplashActivity)
                    finish()
                }
            } else {
                //正常跳转home
                HomeActivity.startWithCheckBaby(this@SplashActivity)
                finish()
            }
        }
    }
}
