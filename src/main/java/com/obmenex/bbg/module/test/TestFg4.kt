package com.obmenex.bbg.module.test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.ThreeButtonsBinding
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.network.execute
import kotlinx.coroutines.delay
import app.res.StringRes

class TestFg4 : CommonFragment<ThreeButtonsBinding>() {
    override fun setupData() {
        binding.test1.setOnClickListener {
            // Empty request body, so only the progress dialog is exercised: the fourth argument
            // shows it and the fifth hides it.
            execute(
                lifecycleScope,
                {
                },
                null,
                { showProgressDialog(StringRes.loading) },
                {
                    hideLoading()
                })
        }
        binding.test2.setOnClickListener {
            // The block runs in lifecycleScope, so the delays suspend without blocking the main
            // thread; the whole block spans about 2.5 s (1500 + 1000 ms).
            execute(lifecycleScope, {
                showMessage("test1")
                delay(1500)
                requireActivity().finish()
                showMessage("test2")
                delay(1000)
            }, null, { showProgressDialog(StringRes.loading) }, {
                hideLoading()
            })
        }
        binding.test3.setOnClickListener {
            // No tag is given, so this dialog cannot be found later with findFragmentByTag.
            TestDialog().show(parentFragmentManager, null)
        }
    }

    override fun setupViews() {
    }

    override fun bindingInflater(inflater: LayoutInflater, group: ViewGroup?): ThreeButtonsBinding =
        ThreeButtonsBinding.inflate(inflater, group, false)

}
