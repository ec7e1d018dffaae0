/*
 * Hosts BabyDeviceFragment as the first screen of a container layout, and start() opens this
 * activity from any Context.
 */
package com.obmenex.bbg.module.device

import android.content.Context
import android.content.Intent
import app.binding.ActivityContainerBinding
import com.obmenex.bbg.common.CommonActivity

class DeviceSumActivity: CommonActivity<ActivityContainerBinding>() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DeviceSumActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Lazy, so the Intent is read on first use rather than at construction.
     */
    private val babyUid: String? by lazy { intent.getStringExtra("arg1") }

    override fun inflateBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }
    override fun beforeSetup() {
        loadFirstFragment(BabyDeviceFragment::class.java)
    }
}
