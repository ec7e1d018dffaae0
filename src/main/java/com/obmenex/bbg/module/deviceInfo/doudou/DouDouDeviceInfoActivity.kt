/*
 * Opens a device detail screen. start packs the PlatformSupportDevice into the "arg1" extra, and
 * beforeSetup tints the status bar with the windowBg_1 theme color, then loads
 * DouDouDeviceDetailFragment with the same device under the same "arg1" key.
 */
package com.obmenex.bbg.module.deviceInfo.doudou

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.entity.PlatformSupportDevice

class DouDouDeviceInfoActivity: CommonActivity<ActivityContainerBinding>() {

    companion object {
        fun start(context: Context, psd: PlatformSupportDevice) {
            val intent = Intent(context, DouDouDeviceInfoActivity::class.java)
            intent.putExtra("arg1", psd)
            context.startActivity(intent)
        }
    }

    /**
     * Null if the activity was started without the "arg1" extra.
     */
    val psd by lazy { intent.getParcelableExtra<PlatformSupportDevice>("arg1") }

    override fun beforeSetup() {
        window.statusBarColor = AndroidUtils.getColor(ThemeColors.windowBg_1)

        loadFirstFragment(DouDouDeviceDetailFragment::class.java, bundleOf("arg1" to psd))

    }

    override fun inflateBinding() = ActivityContainerBinding.inflate(layoutInflater)

}
