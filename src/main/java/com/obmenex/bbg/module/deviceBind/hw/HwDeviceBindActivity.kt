/*
 * Hosts HalfScanFragment in the fcViewHalf container and tells it which mode to run through an
 * "operateAction" integer. Callers build the launch intent with createIntent or start, beforeSetup
 * reads the action from that intent and hands it to the fragment, and tapping markView closes the
 * screen.
 */
package com.obmenex.bbg.module.deviceBind.hw

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.binding.ActivityContainerTranHalfBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.entity.PlatformSupportDevice

class HwDeviceBindActivity: CommonActivity<ActivityContainerTranHalfBinding>() {

    companion object {

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, HwDeviceBindActivity::class.java)
            intent.putExtra("operateAction", 1)
            return intent
        }

        /**
         * With no device, no operateAction extra is added, so action reads the default 0; with a
         * device it is 2. createIntent always yields 1.
         */
        fun start(context: Context, device: PlatformSupportDevice? = null) {
            val intent = Intent(context, HwDeviceBindActivity::class.java)
            if (device != null) {
                intent.putExtra("operateAction", 2)
            }
            intent.putExtra("arg1", device)
            context.startActivity(intent)
        }

    }


    private val psd by lazy { intent.getParcelableExtra<PlatformSupportDevice>("arg1") }

    /**
     * Read lazily, so the value comes from the launching intent on first access.
     */
    val action by lazy { intent.getIntExtra("operateAction", 0) }

    override fun setupViews() {
        binding.markView.setOnClickListener { finish() }
    }

    override fun beforeSetup() {
        supportFragmentManager.commit {
            replace(binding.fcViewHalf.id, HalfScanFragment::class.java, bundleOf("operateAction" to action))
        }
    }

    override fun inflateBinding() = ActivityContainerTranHalfBinding.inflate(layoutInflater)

}
