/*
 * A FrameLayout card that steps a user through connecting a device and building a plan, moving
 * through five steps (0 inactive, 1 add device, 2 history list, 3 syncing, 4 done) by toggling
 * child visibility in showStep. oldDevices backs the history RecyclerView, and syncStates holds a
 * 0/1 flag per status message, which the sync RecyclerView shows as pending or finished.
 * setOldDeviceList and setPlanBuildStatus update those lists, notify the adapters and change step.
 * getActionStatus derives the current step from the visibility state, and taps are passed out
 * through onConnectNew and onConnectOld.
 */
package com.obmenex.bbg.module.growthPlan

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.ProgressItemBinding
import app.binding.ScanItemBinding
import app.binding.ViewGrowPlanDoudouBinding
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ThemeColors
import app.res.ViewIds
import com.app.tools.AndroidUtils
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

class GrowthPlanDouDou @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with attachToRoot true, so the first access, which is showStep(0) in init, adds the
     * layout as a child of this view.
     */
    private val binding: ViewGrowPlanDoudouBinding by lazy {
        ViewGrowPlanDoudouBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private var deviceName: String = ""
    private var deviceMac: String = ""
    private val oldDevices: ArrayList<PlatformSupportDevice> = arrayListOf()
    /**
     * In each pair, first is the in-progress text and second is the completed text for one sync
     * row, and the list size sets the row count.
     */
    private val statusMessages = mutableListOf(
        "正在分析身高信息…" to "身高信息分析完成",
        "正在分析体重信息…" to "体重信息分析完成",
        "正在分析遗传信息…" to "遗传信息分析完成",
        "正在分析运动信息…" to "运动信息分析完成",
        "正在分析睡眠信息…" to "睡眠信息分析完成",
        "正在生成振动频率…" to "振动频率生成完毕",
        "正在生定制运动计划…" to "运动计划定制完成",
    )
    /**
     * Starts with one 0 (pending) per status message and is assigned as the sync adapter's models,
     * so writes here only appear after a notify call.
     */
    private val syncStates = mutableListOf<Int>().apply {
        repeat(statusMessages.size) { add(0) }
    }

    init {
        showStep(0)
        initSyncRecyclerView()
        initOldDeviceRecyclerView()
        bindConnectClicks()
    }

    fun initOldDeviceRecyclerView() {
        (binding.oldDeviceLayout.layoutManager as HoverLinearLayoutManager).setScrollEnabled(false)
        binding.oldDeviceLayout.setup {
            addType<PlatformSupportDevice>(LayoutIds.item_rv_scan_result)
            onBind {
                val device = getModel<PlatformSupportDevice>()
                val binding = getBinding<ScanItemBinding>()
                binding.scanImg.setImageResource(DrawableIds.img_device_doudou)
                binding.scanName.setText(SpannedString(SpannableStringBuilder().apply {
                    append(device.name).append("\n")
                    append(device.mac, ForegroundColorSpan(AndroidUtils.getColor(ThemeColors.text_4)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }))
            }
            onClick(ViewIds.scanResultLayout) {
                onConnectOld?.invoke(getModel())
            }
        }.models = oldDevices
    }

    fun initSyncRecyclerView() {
        (binding.rvSync.layoutManager as HoverLinearLayoutManager).setScrollEnabled(false)
        binding.rvSync.setup {
            addType<Int>(LayoutIds.item_rv_sync_progress)

            onBind {
                val state = getModel<Int>()
                val binding = getBinding<ProgressItemBinding>()

                // A state of 1 picks the completed text and any other value picks the in-progress
                // text, indexed by the row's modelPosition.
                binding.title.text = if (state == 1) statusMessages[modelPosition].second else statusMessages[modelPosition].first
                binding.title.setTextColor(AndroidUtils.getColor(if (state == 1) ThemeColors.text_1 else ThemeColors.text_4))

                binding.progress.isGone = state == 1
                binding.imgFinish.isVisible = state == 1
            }
        }.models = syncStates
    }

    fun bindConnectClicks() {
        // Both this button and addDevice fire the same onConnectNew callback.
        binding.connectNew.setOnClickListener {
            onConnectNew?.invoke()
        }
        binding.addDevice.setOnClickListener {
            onConnectNew?.invoke()
        }
    }

    fun setDeviceInfo(deviceName: String, deviceMac: String) {
        this.deviceName = deviceName
        this.deviceMac = deviceMac
    }

    fun setStepFromFlag(old: Boolean) {
        // true maps to step 1 (add device) and false maps to step 0 (inactive).
        showStep(if (old) 1 else 0)
    }

    // 0:未激活 1:添加设备 2:历史设备列表 3:同步中 4:同步完成
    fun showStep(i: Int) {
        // Half opacity marks step 0, and getActionStatus reads this alpha to tell step 0 from an
        // all-hidden full-opacity state.
        binding.root.alpha = if (i == 0) 0.5f else 1f

        binding.defaultDeviceLayout.isVisible = i == 0 || i == 1
        binding.addDevice.isVisible = i == 1

        binding.oldDeviceLayout.isVisible = i == 2
        binding.connectNew.isVisible = i == 2

        binding.syncDataLayout.isVisible = i == 3

        binding.syncFinishLayout.isVisible = i == 4
    }

    /**
     * Checks from the latest step down. For example, showStep(5) hides every layout with alpha 1,
     * so this returns 1.
     */
    fun getActionStatus(): Int {
        return when {
            binding.syncFinishLayout.isVisible -> 4

            binding.syncDataLayout.isVisible -> 3

            binding.oldDeviceLayout.isVisible -> 2

            binding.addDevice.isVisible -> 1

            else -> if (binding.root.alpha == 1.0f) 1 else 0
        }
    }

    fun setOldDeviceList(psdList: List<PlatformSupportDevice>) {
        // An empty list drops back to step 0 and leaves the previous oldDevices contents in place.
        if (psdList.isEmpty()) {
            showStep(0)
            return
        }

        showStep(2)

        oldDevices.clear()
        oldDevices.addAll(psdList)

        binding.oldDeviceLayout.bindingAdapter.notifyDataSetChanged()
        binding.dot1.backgroundTintList = ColorStateList.valueOf(AndroidUtils.getColor(ThemeColors.md_theme_primary))
        binding.title.setText("连接成长仪")
    }

    /**
     * i is the 0-based index of the latest finished row. For example, i = 2 sets the progress to 3
     * of 7 and marks rows 0 to 2 as 1 and rows 3 to 6 as 0.
     */
    fun setPlanBuildStatus(i: Int) {
        showStep(3)

        // The fixed max of 7 matches the seven status messages.
        binding.syncProgress.max = 7
        binding.syncProgress.progress = i + 1

        for (position in syncStates.indices) {
            syncStates[position] = if (i < position) 0 else 1
        }

        binding.rvSync.bindingAdapter.notifyItemRangeChanged(0, syncStates.size)

        // Only i equal to the last index (6) resets dot1, changes the title and moves to the
        // finished step.
        if (i == syncStates.size - 1) {
            binding.dot1.backgroundTintList = null
            binding.title.setText("完成成长仪连接")
            showStep(4)
        }
    }

    /**
     * Null means taps on connectNew or addDevice do nothing.
     */
    var onConnectNew: (() -> Unit)? = null

    var onConnectOld: ((PlatformSupportDevice) -> Unit)? = null

}
