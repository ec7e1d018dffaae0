/*
 * Keeps one app-wide updater that feeds a bubble chart with batches of 100 random bubbles and
 * scrolls to the newest ones. setupChart styles the chart, keeps it, and draws a first batch.
 * start posts a repeating main-thread task that appends another batch every intervalMillis while
 * running is true, and stop clears that flag and removes queued runs. Each batch goes after the
 * existing entries, so x values keep rising and the data set keeps growing.
 */
package com.obmenex.bbg.module.device.doudou

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.github.mikephil.charting.charts.BubbleChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import java.lang.ref.WeakReference

// ---------- 数据更新器 ----------
class BubbleChartUpdater private constructor() {
    // Held weakly, so this app-wide object does not keep a closed screen's chart alive.
    private var chart: WeakReference<BubbleChart>? = null
    // ---------- 定时刷新 ----------
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val refreshTask = object : Runnable {
        override fun run() {
            // This flag check stops a run that was already taken off the queue before stop()
            // removed the callbacks.
            if (!running) return
            // If the chart has been collected, filling is skipped, but the task still reschedules
            // itself below.
            chart?.get()?.let {
                fillRandomEntries(it)
            }
            // The task reposts itself, while start() makes the first run immediate.
            handler.postDelayed(this, intervalMillis)
        }
    }

    /**
     * This is the delay in milliseconds between batches, and it changes only through restart().
     */
    private var intervalMillis = 700L

    fun setupChart(chart: BubbleChart) {
        this.chart = WeakReference(chart)
        // 移除网格背景
        chart.setDrawGridBackground(false)

        // 关闭所有交互
        chart.setTouchEnabled(false)
        // 无数据提示
        chart.setNoDataText("暂无数据")

        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setScaleYEnabled(false)
        // 隐藏所有坐标轴
        chart.axisRight.isEnabled = false
        chart.axisLeft.isEnabled = false
        chart.xAxis.isEnabled = false
        // 明确 x 轴在底部
        chart.xAxis.position =
            XAxis.XAxisPosition.BOTTOM
        fillRandomEntries(chart)
    }

    fun start() {
        // Without this guard, a second start() would queue a second copy of the task and double
        // the refresh rate.
        if (running) return
        running = true
        handler.post(refreshTask)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(refreshTask)
    }

    fun restart(intervalMillis: Long) {
        stop()
        // A non-positive interval leaves the updater stopped and keeps the previous interval.
        if (intervalMillis > 0L) {
            this.intervalMillis = intervalMillis
            start()
        }
    }

    fun fillRandomEntries(chart: BubbleChart) {
        val size = 100
        val newData = mutableListOf<BubbleEntry>()
        repeat(size) {
            // x is left at 0 because applyEntries assigns the real x position.
            newData += BubbleEntry(
                0F,
                (1..99).random().toFloat(),     // y
                (1..6).random().toFloat()       // size（泡泡大小）
            )
        }
        applyEntries(chart, newData)
    }

    fun applyEntries(
        chart: BubbleChart, newData: MutableList<BubbleEntry>
    ) {
        // The single data set is created on the first call only, so the colours are set once and
        // later calls only append.
        if (chart.data == null) {
            val set = BubbleDataSet(mutableListOf(), "")
            set.setColors(
                Color.parseColor("#66FF9800"),
                Color.parseColor("#664CAF50"),
                Color.parseColor("#663F51B5")
            )
            set.setDrawValues(false)
            chart.setData(BubbleData(set))
        }
        // Entries are numbered after the existing ones. For example, on the second batch
        // previousCount is 100, so the new bubbles get x from 100 to 199.
        val previousCount = chart.data.entryCount
        // 追加数据
        for (e in newData.withIndex()) {
            val entry = BubbleEntry(
                (e.index + previousCount).toFloat(),
                e.value.y,
                e.value.size
            )
            chart.data.addEntry(entry, 0)
        }
        // Refresh first so the chart knows the new range. Then the view is fixed at 50 x units and
        // moved to previousCount + 10, so on the second batch it shows x from 110 to 160.
        chart.notifyDataSetChanged()
        //当前可见宽度
        chart.setVisibleXRange(50f, 50f)
        //将可见范围跳到最新数据
        chart.moveViewToX((previousCount + 10).toFloat())
    }

    companion object {
        /**
         * The holder object creates the instance on first access.
         */
        val instance: BubbleChartUpdater
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = BubbleChartUpdater()
    }
}
