/*
 * A test screen that attaches its RecyclerView to the shared HealthCardKit and then loads the
 * health data into it.
 */
package com.obmenex.bbg.module.test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.FgTest2Binding
import com.obmenex.bbg.common.CommonFragment
import com.obmenex.bbg.module.growthPlan.HealthCardKit
import com.obmenex.bbg.network.launchX

class HealthCardTestFragment : CommonFragment<FgTest2Binding>() {
  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): FgTest2Binding =
    FgTest2Binding
      .inflate(inflater, container, false)

  override fun setupViews() {
    // The RecyclerView is attached to the shared kit before loading starts, so loaded data has a
    // list to fill.
    HealthCardKit.instance.setHealthCardRv(requireContext(), binding.rvHealthCard)

    // launchX shows a toast if loading fails, and the job is cancelled together with the
    // fragment's lifecycle.
    lifecycleScope.launchX {
      HealthCardKit.instance.loadHealthData()
    }
  }
}
