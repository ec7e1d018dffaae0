/*
 * Opens a test screen that, before setup, shows a list dialog of labelled test fragments and loads
 * the chosen one as the first fragment.
 */
package com.obmenex.bbg.module.test

import android.content.Context
import android.content.Intent
import app.binding.ActivityContainerBinding
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.dialog.ListDialogFragment

class TestAty : CommonActivity<ActivityContainerBinding>() {
  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, TestAty::class.java))
    }
  }

  override fun inflateBinding(): ActivityContainerBinding = ActivityContainerBinding.inflate(layoutInflater)

  override fun beforeSetup() {
    val items =
      listOf(
        "环境切换" to SwitchEnvFragment::class.java,
        "抖抖机指令测试" to DouDouCommandTestFragment::class.java,
        "健康卡片样式测试" to HealthCardTestFragment::class.java,
        "H5测试" to QrScanFragment::class.java,
        "ProgressDialog测试" to ProgressDialogTestFragment::class.java,
      )
    // The first lambda receives the picked row's index, so it must index the same items list; the
    // second lambda uses each pair's label as its row text.
    ListDialogFragment(items, { loadFirstFragment(items[it].second) }, { it.first }).show(supportFragmentManager, null)
  }
}
