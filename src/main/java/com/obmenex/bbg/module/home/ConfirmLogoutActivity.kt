/*
 * Asks the user to confirm logout. The cancel button simply finishes the activity. The other
 * button opens a MessageDialog whose confirm runs logout, which shows a progress dialog, waits 500
 * ms and hides it, then shows a single-button explanation dialog. Confirming that dialog finishes
 * the activity, so the screen closes only after both dialogs are confirmed.
 */
package com.obmenex.bbg.module.home

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.binding.LogoutConfirmBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.network.launchX
import com.app.tools.AndroidUtils
import kotlinx.coroutines.delay
import app.res.StringRes

class ConfirmLogoutActivity : CommonActivity<LogoutConfirmBinding>() {

    override fun inflateBinding(): LogoutConfirmBinding {
        return LogoutConfirmBinding.inflate(layoutInflater)
    }

    override fun bindEvent() {
        binding.cancelButton.setOnClickListener {
            // Leaves without showing any dialog.
            finish()
        }
        binding.cancelAccountButton.setOnClickListener {
            val dialog = MessageDialog()
            dialog.setContent(AndroidUtils.getString(StringRes.sure_to_logout))
            // The logout sequence is started from the dialog's confirm callback.
            dialog.setOnConfirm {
                logout()
            }
            dialog.show(supportFragmentManager, null)
        }
    }

    private fun logout() {
        lifecycleScope.launchX {
            // The 500 ms delay keeps the progress dialog on screen before the explanation appears.
            showProgressDialog(StringRes.operating)
            delay(500L)
            hideLoading()
            val dialog = MessageDialog()
            dialog.setContent(AndroidUtils.getString(StringRes.logout_explain))
            // With cancel hidden, the confirm button labelled with i_known is the only way
            // forward, and it closes this screen.
            dialog.setShowCancel(false)
            dialog.setConfirmText(AndroidUtils.getString(StringRes.i_known))
            dialog.setOnConfirm {
                finish()
            }
            dialog.show(supportFragmentManager, null)
        }
    }

    companion object Launcher {

        // 前往其他页面
        fun start(context: Context) {
            context.startActivity(Intent(context, ConfirmLogoutActivity::class.java))
        }
    }
}
