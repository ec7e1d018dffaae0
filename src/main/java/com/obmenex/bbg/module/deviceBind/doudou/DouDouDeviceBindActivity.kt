/*
 * Hosts the DouDou binding flow in a half-screen container and picks which step to show from the
 * launch extras. When a PlatformSupportDevice arrives under "arg1", beforeSetup adds
 * HalfConnectDouFragment to the centre container and passes the device on under "arg2". Otherwise
 * HalfScanDouFragment goes into the half container and carries the operateAction value. The
 * companion builders decide which of these paths is taken.
 */
package com.obmenex.bbg.module.deviceBind.doudou

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.binding.ActivityContainerTranHalfBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.entity.PlatformSupportDevice

class DouDouDeviceBindActivity : CommonActivity<ActivityContainerTranHalfBinding>() {


     /**
      * Defaults to 0 when no extra was put, as with start; newIntent and startWithDevice both set
      * 1.
      */
     val action by lazy {
        intent.getIntExtra("operateAction", 0)
    }

     val psd: PlatformSupportDevice? by lazy {
        intent.getParcelableExtra("arg1")
    }

    override fun setupViews() {
        // Tapping the backdrop closes the screen only while the centre container is empty, so the
        // connect step cannot be dismissed this way.
        binding.markView.setOnClickListener {
            if (supportFragmentManager.findFragmentById(binding.fcViewCenterHalf.id) == null) {
                finish()
            }
        }
    }

    override fun beforeSetup() {
        // 添加 Fragment
        supportFragmentManager.beginTransaction().apply {
            // Reading psd here triggers its lazy lookup of the "arg1" extra, which is present only
            // when the screen was opened through startWithDevice.
            if (psd != null) {
                add(
                    binding.fcViewCenterHalf.id, HalfConnectDouFragment::class.java, bundleOf(
                        "arg2" to psd
                    )
                )
            } else {
                add(
                    binding.fcViewHalf.id,
                    HalfScanDouFragment::class.java, bundleOf(
                        "operateAction" to action
                    )
                )
            }
        }.commit()
    }

    override fun inflateBinding(): ActivityContainerTranHalfBinding {
        return ActivityContainerTranHalfBinding.inflate(layoutInflater)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, DouDouDeviceBindActivity::class.java)
            intent.putExtra("operateAction", 1)
            return intent
        }

        fun start(context: Context) {
            val intent = Intent(context, DouDouDeviceBindActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithDevice(context: Context, psd: PlatformSupportDevice) {
            val intent = Intent(context, DouDouDeviceBindActivity::class.java)
            intent.putExtra("operateAction", 1)
            intent.putExtra("arg1", psd)
            context.startActivity(intent)
        }
    }
}
