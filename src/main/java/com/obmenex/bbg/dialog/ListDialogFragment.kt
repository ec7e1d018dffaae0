/*
 * Dialog that lists items with a BRV RecyclerView. Each row's text comes from label, and a tap
 * reports the row's index, not the item, before the dialog dismisses itself.
 */
package com.obmenex.bbg.dialog

import android.view.LayoutInflater
import android.widget.TextView
import app.binding.DialogFragmentListBinding
import app.res.LayoutIds
import app.res.ViewIds
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.obmenex.bbg.common.CommonDialogFragment

/**
 * 简单列表选择弹窗：label 给出每行文字，点击一行回调其下标后关闭。
 */
class ListDialogFragment<T>(
    private val items: List<T>,
    private val onItemClick: (Int) -> Unit,
    private val label: (T) -> String,
) : CommonDialogFragment<DialogFragmentListBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentListBinding =
        DialogFragmentListBinding.inflate(inflater)

    /**
     * getModel returns Any?, so the cast back to T is unchecked. It holds because models is set to
     * items, a List<T>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setupViews() {
        binding.rvDialogList.setup {
            addType<Any>(LayoutIds.item_rv_dialog_list)
            onBind {
                (itemView as TextView).text = label(getModel<Any?>() as T)
            }
            onClick(ViewIds.tvDialogListItem) {
                onItemClick(modelPosition)
                dismiss()
            }
        }.models = items
    }
}
