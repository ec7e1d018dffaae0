package com.obmenex.bbg.module.growthPlan

import android.view.Gravity
import android.view.LayoutInflater
import app.binding.DialogGrowthPlanFinishBinding
import com.obmenex.bbg.common.CommonDialogFragment

class GrowthPlanDialog : CommonDialogFragment<DialogGrowthPlanFinishBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogGrowthPlanFinishBinding {
        return DialogGrowthPlanFinishBinding.inflate(inflater)
    }

    var toSportAction: (() -> Unit)? = null
    var quitAction: (() -> Unit)? = null

    override fun setupViews() {
        // Each action is optional; when unset, the tap still reaches m(). The action always runs
        // before m().
        binding.toSport.setOnClickListener {
            toSportAction?.invoke()
            m()
        }
        binding.quit.setOnClickListener {
            quitAction?.invoke()
            m()
        }
    }

    override fun onStart() {
        super.onStart()
        w(false)
        // Full-width dialog anchored to the bottom of the screen
        p()?.apply {
            window?.apply {
                // Width is the full screen width in pixels; height keeps whatever the window
                // attributes already hold.
                setLayout(
                    resources.displayMetrics.widthPixels,
                    attributes.height
                )
                setGravity(Gravity.BOTTOM)
            }
        }
    }
}
