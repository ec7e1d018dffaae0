/*
 * Hosts the hardware device screens: start() packs a PlatformSupportDevice into the intent, and
 * setup shows HwDeviceDetailFragment with that device as its first fragment.
 */
package com.obmenex.bbg.module.deviceInfo.hw

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import com.obmenex.bbg.R
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.entity.PlatformSupportDevice

class HwDeviceInfoActivity: CommonActivity<ActivityContainerBinding>() {

    /**
     * Nullable: if the activity was started without "arg1" this is null, and the detail fragment's
     * !! read would then throw.
     */
    val psd by lazy { intent.getParcelableExtra<PlatformSupportDevice>("arg1") }

    companion object {
        fun start(context: Context, psd: PlatformSupportDevice) {
            val intent = Intent(context, HwDeviceInfoActivity::class.java)
            intent.putExtra("arg1", psd)
            context.startActivity(intent)
        }
    }

    override fun beforeSetup() {
        window.statusBarColor = AndroidUtils.getColor(R.color.windowBg_1)
        loadFirstFragment(HwDeviceDetailFragment::class.java, bundleOf("arg1" to psd))
    }

    override fun inflateBinding(): ActivityContainerBinding  =  ActivityContainerBinding.inflate(layoutInflater)

}
