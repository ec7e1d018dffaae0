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
        // Each action is optional; when unset, the tap still reaches dismiss(). The action always runs
        // before dismiss().
        binding.toSport.setOnClickListener {
            toSportAction?.invoke()
            dismiss()
        }
        binding.quit.setOnClickListener {
            quitAction?.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        isCancelable = false
        // Full-width dialog anchored to the bottom of the screen
        dialog?.apply {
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
