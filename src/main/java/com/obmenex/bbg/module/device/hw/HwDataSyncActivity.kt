/*
 * Shows per-category sync progress for one device, then hands off to the device data page. Opening
 * it enqueues the sync for the MAC given to start and launches a timed job that marks rows done
 * one by one. The list shows progressStates, which refreshProgress rewrites. When the first
 * observed work entry finishes, a one-shot job stops the timed job, marks every row done, unbinds
 * the device, opens the web page and closes the activity.
 */
package com.obmenex.bbg.module.device.hw

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.HwDataSyncBinding
import app.binding.ProgressItemBinding
import app.res.LayoutIds
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.obmenex.bbg.common.CommonActivity
import com.obmenex.bbg.device.hw.DeviceHwAcKit
import com.obmenex.bbg.device.hw.DeviceHwAcKitManager
import com.obmenex.bbg.network.launchX
import com.obmenex.bbg.webx.WebViewXActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class HwDataSyncActivity : CommonActivity<HwDataSyncBinding>() {

    companion object {
        /**
         * Stores the MAC under the key that the mac property reads back.
         */
        fun start(context: Context, mac: String) {
            val intent = Intent(context, HwDataSyncActivity::class.java)
            intent.putExtra("arg1", mac)
            context.startActivity(intent)
        }
    }

    /**
     * Only the extra set by start supplies this value; if it is missing, the first access throws.
     */
    private val mac by lazy {
        intent.getStringExtra("arg1")!!
    }
    private var finishJob: Job? = null
    private var buildStatusJob: Job? = null
    private val titles = mutableListOf("心率", "睡眠", "血氧", "运动记录", "步数", "压力")
    /**
     * Holds one entry per title: 0 while syncing and 1 when done, in the same order as titles.
     */
    private val progressStates = MutableList(titles.size) { 0 }

    override fun inflateBinding(): HwDataSyncBinding {
        return HwDataSyncBinding.inflate(layoutInflater)
    }

    override fun initialization() {
        initSyncRecyclerView()
        //数据同步
        DeviceHwAcKitManager.enqueue(mac)
        startHwSyncBuildStatus()

        //监听 数据同步 状态
        val workInfos = DeviceHwAcKitManager.workInfos
        workInfos.observe(this) { infos ->
            infos ?: return@observe
            val item = infos.getOrNull(0) ?: return@observe
            if (!item.state.isFinished) return@observe
            // Finished work can be emitted again, so this check keeps the finishing sequence to a
            // single run.
            if (finishJob != null) return@observe

            finishJob = lifecycleScope.launchX {
                AndroidUtils.cancelJob(buildStatusJob)
                delay(800)
                // Passing the title count, 6, is at least every index from 0 to 5, so all rows
                // show as done.
                refreshProgress(titles.size)
                DeviceHwAcKit.unbindDevice()
                delay(500)
                WebViewXActivity.openDeviceData(this@HwDataSyncActivity)
                finish()
            }
        }
    }

    private fun initSyncRecyclerView() {
        binding.rvSync.setup {
            addType<Int>(LayoutIds.item_rv_sync_progress)
            onBind {
                val state = getModel<Int>()
                val binding = getBinding<ProgressItemBinding>()
                //this = BindingAdapter.BindingViewHolder
                val title = titles[modelPosition]
                binding.title.text =
                    if (state == 1) (title + "数据同步完成") else ("正在同步" + title + "数据…")
                binding.title.setTextColor(AndroidUtils.getColor(if (state == 1) ThemeColors.text_1 else ThemeColors.text_4))
                binding.progress.visibility = if (state == 1) View.GONE else View.VISIBLE
                binding.imgFinish.visibility = if (state == 1) View.VISIBLE else View.GONE
            }
        }.models = progressStates
    }

    /**
     * Marks each row whose index is at most progress. For example, progress 2 sets rows 0, 1 and 2
     * to 1 and the rest to 0.
     */
    private fun refreshProgress(progress: Int) {
        binding.syncProgress.max = progressStates.size + 1
        progressStates.indices.forEach {
            progressStates[it] = if (progress >= it) 1 else 0
        }
        binding.rvSync.bindingAdapter.notifyItemRangeChanged(0, progressStates.size)
    }

    private fun startHwSyncBuildStatus() {
        AndroidUtils.cancelJob(buildStatusJob)
        buildStatusJob = lifecycleScope.launchX {
            // i runs from 0 to 4, 800 ms apart, so row 5 stays in progress until the finishing job
            // marks it.
            repeat(5) { i ->
                delay(800)
                refreshProgress(i)
            }
        }
    }


}
