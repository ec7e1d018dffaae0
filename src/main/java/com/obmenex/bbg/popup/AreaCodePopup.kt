/*
 * Shows a bottom popup that lists area codes in a RecyclerView set up through BRV, one row per
 * AreaCode showing its name and code. Tapping a row hands that AreaCode to onSelected and closes
 * the popup. The rows are reloaded from displayedAreaCodes each time the popup shows, so callers
 * assign the list before showing it. The companion create applies the gravity, background and
 * width settings.
 */
package com.obmenex.bbg.popup

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obmenex.bbg.R
import app.binding.AreaItemBinding
import com.obmenex.bbg.entity.AreaCode
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class AreaCodePopup(
    fragment: Fragment
) : BasePopupWindow(fragment) {

    var allAreaCodes: List<AreaCode> = ArrayList()
    /**
     * Read only in onShowing, so changes made while the popup is visible appear on the next show.
     */
    var displayedAreaCodes: List<AreaCode> = ArrayList()
    var onSelected: ((AreaCode) -> Unit)? = null

    init {
        // Inflates the layout whose listRecyclerView both onViewCreated and onShowing look up.
        contentView = createPopupById(R.layout.area_code_popup_list)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<RecyclerView>(R.id.listRecyclerView)
            .divider(R.drawable.shape_layout_divider)
            .setup {
                // Only AreaCode models are registered, so the list must hold AreaCode items alone.
                addType<AreaCode>(R.layout.item_rv_area_code_list)
                onBind {
                    val binding = getBinding<AreaItemBinding>()
                    val item = getModel<AreaCode>()
                    binding.areaNameText.text = item.areaName
                    binding.areaCodeText.text = item.areaCode
                }

                onClick(R.id.areaItemLayout) {
                    // The callback runs before dismiss, while the popup is still showing.
                    onSelected?.invoke(getModel())
                    dismiss()
                }
            }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper
            .asAnimation()
            .withTranslation(TranslationConfig.FROM_TOP)
            .toShow()
    }

    override fun onShowing() {
        // Assigning models replaces the adapter's data on every show.
        getContentView()
            .findViewById<RecyclerView>(R.id.listRecyclerView)
            .models = displayedAreaCodes
    }


    companion object {

        /**
         * Constructing the popup directly skips the bottom gravity, transparent background and
         * anchor-width sizing set here.
         */
        fun create(fragment: Fragment): AreaCodePopup {
            return AreaCodePopup(fragment).apply {
                setPopupGravity(Gravity.BOTTOM)
                setBackgroundColor(Color.TRANSPARENT)
                setWidthAsAnchorView(true)
            }
        }
    }
}
