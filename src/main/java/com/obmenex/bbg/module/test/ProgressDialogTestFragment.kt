/*
 * A test screen with three buttons. One runs an empty block through execute to show and hide the
 * progress dialog, one runs a delayed block that finishes the activity partway through, and one
 * shows TestDialog.
 */
package com.obmenex.bbg.module.test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.ThreeButtonsBinding
import com.app.tools.ToastKit
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.network.execute
import kotlinx.coroutines.delay
import app.res.StringRes

class ProgressDialogTestFragment : CommonFragment<ThreeButtonsBinding>() {
    override fun setupData() {
        binding.test1Button.setOnClickListener {
            // Empty request body, so only the progress dialog is exercised: the third argument
            // shows it and the fourth hides it.
            lifecycleScope.execute(
                {
                },
                null,
                { showProgressDialog(StringRes.loading) },
                {
                    hideLoading()
                })
        }
        binding.test2Button.setOnClickListener {
            // The block runs in lifecycleScope, so the delays suspend without blocking the main
            // thread; the whole block spans about 2.5 s (1500 + 1000 ms).
            lifecycleScope.execute({
                ToastKit.showMessage("test1")
                delay(1500)
                // Finishing destroys the activity and this fragment. If that cancels
                // lifecycleScope during a delay, execute rethrows the CancellationException, so
                // neither the second toast nor hideLoading is reached.
                requireActivity().finish()
                ToastKit.showMessage("test2")
                delay(1000)
            }, null, { showProgressDialog(StringRes.loading) }, {
                hideLoading()
            })
        }
        binding.test3Button.setOnClickListener {
            // No tag is given, so this dialog cannot be found later with findFragmentByTag.
            TestDialog().show(parentFragmentManager, null)
        }
    }

    /**
     * Nothing to set up here; all the wiring is in setupData.
     */
    override fun setupViews() {
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ThreeButtonsBinding =
        ThreeButtonsBinding.inflate(inflater, group, false)

}
