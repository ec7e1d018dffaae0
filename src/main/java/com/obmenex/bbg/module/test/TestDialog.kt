/*
 * Defines a test dialog whose confirm button starts a coroutine that shows loading text, waits 500
 * ms, then dismisses the dialog.
 */
package com.obmenex.bbg.module.test

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding.AlertDialogBinding
import app.res.StringRes
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.network.execute
import kotlinx.coroutines.delay

class TestDialog : CommonDialogFragment<AlertDialogBinding>() {
  override fun inflateBinding(inflater: LayoutInflater): AlertDialogBinding = AlertDialogBinding.inflate(inflater)

  override fun setupViews() {
    binding.confirm.setOnClickListener {
      // The last two lambdas show and hide the loading indicator; execute decides when they run.
      lifecycleScope.execute({
        showLoading("test1")
        delay(500)
        dismiss()
      }, null, { showLoading(StringRes.loading) }, { dismissLoading() })
    }
  }
}
