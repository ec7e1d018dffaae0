/*
 * A FrameLayout widget that walks the user through linking a wearable and syncing its health data,
 * one step at a time. setStepVisibility shows exactly one step group: the new-device prompt, the
 * skipped-connection prompt, the list of previous devices, the per-metric sync progress, or the
 * loaded health data. The host supplies click behaviour through the on* callbacks and drives the
 * steps with setOldDeviceList, setPlanBuildStatus and loadHealthData. Both lists are bound by
 * reference to the two RecyclerViews, so the code changes them in place and then notifies the
 * adapter.
 */
package com.obmenex.bbg.module.growthPlan

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.obmenex.bbg.R
import app.binding.GrowPlanHwBinding
import app.binding.ScanItemBinding
import app.binding.ProgressItemBinding
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.app.tools.AndroidUtils
import com.app.tools.DateUtils
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

class GrowthPlanHw @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


  /**
   * The binding is inflated and attached to this view the first time it is read, which happens in
   * init.
   */
  private val binding: GrowPlanHwBinding by lazy { GrowPlanHwBinding.inflate(LayoutInflater.from(context), this, true) }

  // 回调 / 状态
  var onReSync: (() -> Unit)? = null
  var onConnectNew: (() -> Unit)? = null
  var onConnectOld: ((PlatformSupportDevice) -> Unit)? = null
  var onPassConnect: (() -> Unit)? = null

  var mainDeviceName = ""
    private set
  var mainDeviceMac = ""
    private set

  private val oldDeviceList = ArrayList<PlatformSupportDevice>()

  private val metricNames = listOf("心率", "睡眠", "血氧", "运动记录", "步数", "压力")

  /**
   * There is one entry per metric, in the same order as metricNames. This list instance is the
   * adapter's models, so it must be changed in place rather than replaced.
   */
  private val syncStates = MutableList(metricNames.size) { 0 } // 0=进行中, 1=完成

  init {
    // Step 0 is the starting state and shows the new-device prompt.
    setStepVisibility(0)
    initSyncRecyclerView()
    initOldDeviceRecyclerView()
    HealthCardKit.instance.setHealthCardRv(context, binding.rvHealthCard)
    setupClickListeners()
    if (AppConfigMMKV.isGenericDeviceName()) {
      binding.devicePassNameText.text = "智能手环"
      binding.deviceNameText.text = "智能手环"
    } else {
      binding.devicePassNameText.setText(R.string.hay10_name)
      binding.deviceNameText.setText(R.string.hay10_name)
    }
  }

  // ── 初始化列表 ──
  fun initOldDeviceRecyclerView() {
    (binding.rvOldDevice.layoutManager as HoverLinearLayoutManager).setScrollEnabled(false)
    // The adapter holds oldDeviceList itself, so setOldDeviceList refreshes rows by clearing and
    // refilling it.
    binding.rvOldDevice.setup {
      addType<PlatformSupportDevice>(R.layout.item_rv_scan_result)
      onBind {
        val device = getModel<PlatformSupportDevice>()
        getBinding<ScanItemBinding>().scanName.text = device.name
      }
      onClick(R.id.scanResultLayout) {
        onConnectOld?.invoke(getModel())
      }
    }.models = oldDeviceList
  }

  fun initSyncRecyclerView() {
    (binding.rvSync.layoutManager as HoverLinearLayoutManager).setScrollEnabled(false)
    binding.rvSync.setup {
      addType<Int>(R.layout.item_rv_sync_progress)
      onBind {
        val isFinish = getModel<Int>() == 1
        // modelPosition can index metricNames because syncStates was built with the same size.
        val title = metricNames[modelPosition]
        getBinding<ProgressItemBinding>().title.text = if (isFinish) "${title}数据同步完成" else "正在同步${title}数据…"
        getBinding<ProgressItemBinding>().title.setTextColor(AndroidUtils.getColor(if (isFinish) R.color.text_1 else R.color.text_4))
        getBinding<ProgressItemBinding>().progress.visibility = if (isFinish) View.GONE else View.VISIBLE
        getBinding<ProgressItemBinding>().imgFinish.visibility = if (isFinish) View.VISIBLE else View.GONE
      }
    }.models = syncStates
  }

  suspend fun loadHealthData() {
    HealthCardKit.instance.loadHealthData()
    // The title is empty unless setMainDevice ran first.
    binding.dataTitleText.text = mainDeviceName
    val timeStr = DateUtils.fmtTimeStamp(System.currentTimeMillis(), "HH:mm")
    binding.dataSubtitleText.text = "数据${timeStr}已同步"
    setStepVisibility(4)
  }

  // ── 点击事件 ──
  fun setupClickListeners() {
    binding.reSyncText.setOnClickListener { onReSync?.invoke() }
    binding.connectNewText.setOnClickListener { onConnectNew?.invoke() }
    binding.addDeviceText.setOnClickListener { onConnectNew?.invoke() }
    binding.addPassDeviceText.setOnClickListener { onConnectNew?.invoke() }
    // The callback runs first, and then the view switches to step 1.
    binding.passDeviceText.setOnClickListener {
      onPassConnect?.invoke()
      setStepVisibility(1)
    }
  }

  // ── 公开方法 ──
  fun setMainDevice(deviceName: String, deviceMac: String) {
    mainDeviceName = deviceName
    mainDeviceMac = deviceMac
  }

  /**
   * @param step 0 newDeviceLayout，1 passDeviceLayout，2 rvOldDevice，3 syncDataLayout，4 dataLayout
   */
  fun setStepVisibility(step: Int) {
    // Any step outside 0 to 4 hides every group. connectNewText appears only with step 2, and
    // reSyncText only with step 4.
    binding.newDeviceLayout.visibility = if (step == 0) View.VISIBLE else View.GONE
    binding.passDeviceLayout.visibility = if (step == 1) View.VISIBLE else View.GONE
    binding.rvOldDevice.visibility = if (step == 2) View.VISIBLE else View.GONE
    binding.connectNewText.visibility = if (step == 2) View.VISIBLE else View.GONE
    binding.syncDataLayout.visibility = if (step == 3) View.VISIBLE else View.GONE
    binding.dataLayout.visibility = if (step == 4) View.VISIBLE else View.GONE
    binding.reSyncText.visibility = if (step == 4) View.VISIBLE else View.GONE
  }

  fun setOldDeviceList(psdList: List<PlatformSupportDevice>) {
    // An empty list returns to step 0 and leaves the earlier contents of oldDeviceList untouched.
    if (psdList.isEmpty()) {
      setStepVisibility(0)
    } else {
      setStepVisibility(2)
      oldDeviceList.clear()
      oldDeviceList.addAll(psdList)
      binding.rvOldDevice.bindingAdapter.notifyDataSetChanged()
      binding.dot1Image.backgroundTintList = ColorStateList.valueOf(AndroidUtils.getColor(R.color.md_theme_primary))
      binding.titleText.setText(R.string.watch_data_upload)
    }
  }

  fun setPlanBuildStatus(i: Int) {
    setStepVisibility(3)
    // The bar runs one past the number of metrics. With six metrics, i = 2 gives progress 3 of 7
    // and marks rows 0 to 2 finished. i = -1 gives 0 of 7 and marks none.
    binding.syncProgress.max = syncStates.size + 1
    binding.syncProgress.progress = i + 1
    for (idx in syncStates.indices) {
      syncStates[idx] = if (i >= idx) 1 else 0
    }
    binding.rvSync.bindingAdapter.notifyItemRangeChanged(0, syncStates.size)
    // Completion is shown only when i is exactly the last index, which is 5 here. Larger values
    // fill every row but keep the old title.
    if (i == syncStates.size - 1) {
      binding.dot1Image.backgroundTintList = null
      binding.titleText.text = "完成数据上传"
    }
  }
}
