/*
 * Shows the about page, whose buttons open the user agreement, the privacy policy and the logout
 * confirmation screen. Avatar taps are counted by continueClick through clickCount and clickJob,
 * and the fourth tap opens an input dialog that leads to the test page.
 */
package com.obmenex.bbg.module.home

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityAboutUsBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.dialog.InputDialogFragment
import com.obmenex.bbg.module.test.TestAty
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import com.obmenex.bbg.webx.WebViewXActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.res.StringRes

class AboutUsActivity : CommonActivity<ActivityAboutUsBinding>() {

    /**
     * Counts the taps in the current burst; it is reset to 0 on reaching 4, or when no tap follows
     * within 1.5 s.
     */
    private var clickCount: Int = 0

    override fun inflateBinding(): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }

    override fun bindEvent() {
        binding.mainAccountAvatar.setOnClickListener {
            continueClick()
        }
        binding.userService.setOnClickListener {
            WebViewXActivity.openUserAgreement(this)
        }
        binding.privacyService.setOnClickListener {
            WebViewXActivity.openPrivacyPolicy(this)
        }
        binding.signOut.setOnClickListener {
            ConfirmLogoutActivity.start(this)
        }
    }

    override fun beforeSetup() {
        setAppTitle(StringRes.about_us)
        binding.appVersion.text = "版本: 1.5.5_155"
    }

    /**
     * Holds the newest tap's coroutine, whose delayed reset of clickCount is still pending.
     */
    private var clickJob: Job? = null

    // Four taps within 1.5 s between each open the input dialog for the test page
    private fun continueClick() {
        // The previous job is cleared first, so only the latest tap's timer can reset the count.
        // For example, taps at 0, 1.0, 2.0 and 2.9 s give counts 1, 2, 3 and 4, but a 1.6 s gap
        // lets the old timer reset the count to 0.
        AndroidUtils.cancelJob(clickJob)
        this@AboutUsActivity.clickJob = lifecycleScope.launchX {
            clickCount += 1
            if (clickCount >= 4) {
                clickCount = 0
                val dialog = InputDialogFragment()
                // Back presses and outside touches do not close the dialog.
                dialog.isCancelable = false
                dialog.onConfirm = { s ->
                    if (s == "TEST_ENTRY_CODE") {
                        TestAty.start(this@AboutUsActivity)
                    }
                }
                dialog.show(supportFragmentManager, null)
                // Returning here skips the delayed reset, since the count is already 0.
                return@launchX
            }
            delay(1500L)
            clickCount = 0
        }
    }

    companion object Launcher {

        // 前往其他页面
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }
}
