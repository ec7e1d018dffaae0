/*
 * Hosts the phone login flow in a container and opens PhoneLogin1Fragment first. It can also carry
 * a WeChat profile and code, which PhoneLogin2Fragment reads through the public lazy properties.
 */
package com.obmenex.bbg.module.login

import android.content.Context
import android.content.Intent
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.entity.UserWXInfo
import app.binding.ActivityContainerBinding

/**
 * 手机号登录
 */
class PhoneLoginActivity : CommonActivity<ActivityContainerBinding>() {

    /**
     * Defaults to 0 when the activity is started through start().
     */
    private val action by lazy { intent.getIntExtra("operateAction", 0) }

    /**
     * Null when the activity is started through start().
     */
    val userWXInfo by lazy {
        intent.getParcelableExtra<UserWXInfo>("arg1")
    }

    val wxCode by lazy { intent.getStringExtra("arg2") }

    override fun beforeSetup() {
        loadFirstFragment(PhoneLogin1Fragment::class.java)
    }

    override fun inflateBinding() = ActivityContainerBinding.inflate(layoutInflater)

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            context.startActivity(intent)
        }

        // The extra keys must match the ones the lazy properties read, and operateAction is set to
        // 1.
        fun startWithWxInfo(context: Context, userWXInfo: UserWXInfo, wxCode: String) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra("operateAction", 1)
            intent.putExtra("arg1", userWXInfo)
            intent.putExtra("arg2", wxCode)
            context.startActivity(intent)
        }
    }

}
