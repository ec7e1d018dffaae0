/*
 * Shows a bottom-anchored dialog listing stored baby profiles, where the user can pick the main
 * baby, delete another one or open the questionnaire to add one. Each onResume reloads the
 * profiles from UserMMKV into babyList. babyList is the same list instance given to the
 * RecyclerView adapter as its models, so in-place edits followed by notify calls keep the rows in
 * sync. selectedIndex records the main baby's row, so a new selection redraws only the old and new
 * rows. After a new main baby is saved, the listener callback runs.
 */
package com.obmenex.bbg.dialog

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.binding.BabyInfoItemBinding
import app.binding.BabyListDialogBinding
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ThemeColors
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.app.tools.AndroidUtils
import com.app.tools.showErrorToast
import com.obmenex.bbg.common.CommonDialogFragment
import com.obmenex.bbg.entity.BabyInfo
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.execute
import com.obmenex.bbg.network.getErrorMsg
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.webx.WebViewXActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

class BabyListDialogFragment: CommonDialogFragment<BabyListDialogBinding>() {

    /**
     * Handed to the adapter as its models and never reassigned, so the adapter sees every in-place
     * change once it is notified.
     */
    private val babyList: MutableList<BabyInfo> = mutableListOf()

    var listener: (() ->  Unit) ?= null
    /**
     * Row of the main baby in babyList, or -1 when no row matches, as indexOfFirst returns.
     */
    private var selectedIndex:Int = -1

    override fun inflateBinding(inflater: LayoutInflater): BabyListDialogBinding {
        return BabyListDialogBinding.inflate(inflater)
    }

    override fun bindEvent() {
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.addBaby.setOnClickListener {
            WebViewXActivity.openQuestionnaire(requireContext())
        }
        // Tapping a row makes that baby the main baby; modelPosition is its index in babyList.
        binding.rvBaby.bindingAdapter.onClick(ViewIds.babyInfoLayout) {
            saveSelectedBaby(modelPosition, getModel())
        }
        binding.rvBaby.bindingAdapter.onClick(ViewIds.delMemo) {
            val baby: BabyInfo = getModel()
            val mainBaby = UserMMKV.getMainBaby()
            // The main baby cannot be deleted, so the swipe row is closed with quickClose instead
            // of showing the confirm dialog.
            if(mainBaby != null && baby.id == mainBaby.id) {
                showErrorToast("不能删除当前宝宝")
                val binding = getBinding<BabyInfoItemBinding>()
                binding.root.quickClose()
            }else{
                MessageDialog().apply {
                    setContent("确认删除该宝宝的信息吗？")
                    setOnConfirm {
                        // Deletion runs from the dialog's setOnConfirm callback, using the row
                        // position taken when the delete action was tapped.
                        this@BabyListDialogFragment.deleteBaby(this@onClick.modelPosition, baby)
                    }
                }.show(parentFragmentManager,null)
            }
        }
    }

    override fun setupListeners() {
        initBabyRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.let {
                // Sets the window to full screen width, keeps its current height and anchors it to
                // the bottom edge; this runs in onStart, once the dialog window exists.
                it.setLayout(resources.displayMetrics.widthPixels,it.attributes.height)
                it.setGravity(Gravity.BOTTOM)
            }

        }
    }

    private fun initBabyRecyclerView() {
        binding.rvBaby.setup {
            addType<BabyInfo>(LayoutIds.item_rv_baby_info)
            onBind {
                val model: BabyInfo = getModel()
                val binding = getBinding<BabyInfoItemBinding>()
                Glide.with(this@BabyListDialogFragment)
                    .load(model.avatarResId) // 图片
                    .into(binding.avatar)
                val ssb = SpannableStringBuilder()
                // The name is followed by two spaces, and start is taken after them, so both spans
                // cover only the sex and age text, drawn at 8/9 (about 89%) of the base size in
                // the text_4 color.
                ssb.append(model.babyName).append("  ")
                val sizeSpan = RelativeSizeSpan(8f / 9)
                val colorSpan = ForegroundColorSpan(AndroidUtils.getColor(ThemeColors.text_4))
                val start = ssb.length
                ssb.append(model.sexStr+" "+ model.ageStr)
                ssb.setSpan(colorSpan, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(sizeSpan, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.nameInfo.text = SpannedString(ssb)
                val mainBaby = UserMMKV.getMainBaby()
                var res:Int
                var isCurrentBaby = false
                // The main baby's row gets the stroked background and the current flag, while
                // other rows get the plain background. Both branches set every value, so a
                // recycled view never keeps an earlier row's look.
                if(mainBaby != null && model.id == mainBaby.id){
                    isCurrentBaby = true
                    res = DrawableRes.shape_round_stroke_rect_r10
                }else{
                    res = DrawableRes.shape_round_rect_r10
                }
                binding.currentFlag.isVisible = isCurrentBaby
                binding.babyInfoLayout.setBackgroundResource(res)
                binding.updateTime.text = "最近更新："+model.updateTime
            }
        }.models = babyList
    }

    /**
     * Runs from onResume, so the list is reloaded after returning from the questionnaire screen.
     */
    private fun loadBabyList() {
        lifecycleScope.execute(
            block = {
                binding.pageStateLayout.showLoading(false)
                val list = UserMMKV.getBabyList()
                babyList.clear()
                babyList.addAll(list)
                selectedIndex = babyList.indexOfFirst {
                    // selectedIndex becomes the first row whose id matches the main baby; if the
                    // main baby is in the third row, it becomes 2.
                    val mainBaby = UserMMKV.getMainBaby()
                    mainBaby != null && it.id == mainBaby.id
                }
                if (babyList.isEmpty()) {
                    binding.pageStateLayout.showEmpty(false)
                } else {
                    binding.pageStateLayout.showContent()
                }
                binding.rvBaby.bindingAdapter.notifyDataSetChanged()
            },
            onError = {
                binding.pageStateLayout.showError(it.getErrorMsg(), false)
            }
        )
    }

    //保存选中的宝宝信息
    private fun saveSelectedBaby(pIndex: Int, babyInfo: BabyInfo) {
        UserMMKV.setMainBaby(babyInfo)
        // 通知首页刷新页面数据（refreshApi）
        listener?.invoke()
        // If row 0 was selected and row 2 is tapped, rows 0 and 2 are both notified, so the flag
        // and the stroked background move from row 0 to row 2.
        val old = selectedIndex
        selectedIndex = pIndex
        binding.rvBaby.bindingAdapter.notifyItemChanged(old)
        binding.rvBaby.bindingAdapter.notifyItemChanged(selectedIndex)
    }

    private fun deleteBaby(pIndex: Int, babyInfo: BabyInfo) {
        lifecycleScope.launchX {
            UserMMKV.deleteBabyInfo(babyInfo.id)
            // The row leaves babyList only after the stored record is deleted, using the position
            // captured when the delete action was tapped.
            babyList.removeAt(pIndex)
            // 删除当前宝宝之前的行时，当前宝宝前移一位
            if (pIndex < selectedIndex) selectedIndex--
            binding.rvBaby.bindingAdapter.notifyItemRemoved(pIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        loadBabyList()
    }
}
