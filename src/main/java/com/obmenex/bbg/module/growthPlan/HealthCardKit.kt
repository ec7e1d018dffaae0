/*
 * Fetches the main baby's health cards from the server and shows them in a RecyclerView grid as
 * one app-wide singleton. setHealthCardRv sets up the adapter: it picks a layout from each card's
 * data and type, and sends binding and clicks to one helper per type; cardList serves as its
 * models. loadHealthData refills that same list in place and notifies whichever RecyclerView is
 * still reachable through the weak reference. The two calls can come in either order, because the
 * list is filled and rebound whenever new data arrives. Every bind helper shows the card name, an
 * MM/dd date and a value whose number is bold and whose unit is scaled to two thirds.
 */
package com.obmenex.bbg.module.growthPlan

import android.content.Context

import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.scale
import androidx.recyclerview.widget.RecyclerView

import com.obmenex.bbg.R
import com.obmenex.bbg.common.CommonApp
import app.binding.ImageCardBinding
import app.binding.DeviceHrChartBinding
import app.binding.ItemSleepBinding
import app.binding.ItemSpo2HistogramBinding
import app.binding.SportRecordItemBinding
import app.binding.StepDataItemBinding
import app.binding.StressItemBinding
import com.obmenex.bbg.entity.CardModule
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.ResultBodyArrayParser
import com.obmenex.bbg.network.getRequest
import com.app.tools.ResourceUtils
import com.app.tools.NumberFormatUtils
import com.app.tools.showErrorToast
import com.obmenex.bbg.view.CusIndicatorBar
import com.obmenex.bbg.webx.WebViewXActivity

import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import com.app.tools.AndroidUtils
import com.app.tools.DateUtils

/**
 * The constructor is private, so the only instance is the one reached through instance.
 */
class HealthCardKit private constructor() {

    companion object {
        val instance: HealthCardKit
            get() = Holder.holder

        /**
         * A Kotlin object is initialised on first access, so the singleton is created the first
         * time instance is read.
         */
        object Holder {
            val holder = HealthCardKit()
        }
    }

    // Held weakly, so this app-wide object does not keep a closed screen's list alive.
    private var dataStatisRecyclerView: WeakReference<RecyclerView>? = null

    /**
     * The adapter is given this list as its models, and loadHealthData fills it in place and then
     * notifies. Reassigning the field would leave the adapter showing the old list.
     */
    private val cardList: ArrayList<CardModule> = arrayListOf()

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun loadHealthData() {
        // Both user id parameters carry the main baby's id, or null when there is no main baby.
        val map = HashMap<String, Any?>()
        map["fetchHealth"] = true
        map["visible"] = 1
        map["mainUserId"] = UserMMKV.getMainBaby()?.id
        map["familyUserId"] = UserMMKV.getMainBaby()?.id
        // RxHttp's REQUEST_NETWORK_FAILED_READ_CACHE mode reads the cached response when the
        // network request fails. An exception thrown by await reaches the caller before the list
        // is touched.
        val array = getRequest(
            "/user/home/getHealthCardsV2",
            map,
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<CardModule>(typeOf<CardModule>().javaType)).await()
        // An empty response keeps the cards already shown instead of blanking the grid.
        if (array.isEmpty()) {
            return
        }
        cardList.clear()
        cardList.addAll(array)
        // If the view was collected or never set, only the list changes, and the cards appear once
        // setHealthCardRv binds it.
        dataStatisRecyclerView?.get()?.bindingAdapter?.notifyDataSetChanged()
    }

    fun setHealthCardRv(context: Context ,rv: RecyclerView) {
        dataStatisRecyclerView = WeakReference(rv)
        // The RecyclerView must already have a HoverGridLayoutManager, or this cast throws
        // ClassCastException.
        val gridLayoutManager = rv.layoutManager as HoverGridLayoutManager
        gridLayoutManager.setScrollEnabled(false)
        rv.setup {
            addType<CardModule> {
                // Null cardData picks the empty layout whatever the type is, and unknown types
                // also fall through to it below.
                if (cardData == null) {
                    R.layout.item_rv_empty_health_card
                } else {
                    when (this.cardType) {
                        "Heart" -> R.layout.item_rv_hr_card          // 心率
                        "SpO2" -> R.layout.item_rv_spo2h_card        // 血氧
                        "Sleep" -> R.layout.item_rv_sleep_card       // 睡眠
                        "Step" -> R.layout.item_rv_step_card         // 步数
                        "Stress" -> R.layout.item_rv_stress_card     // 压力值
                        "yzSportSingle" -> R.layout.item_rv_sport_card // 运动
                        else -> R.layout.item_rv_empty_health_card
                    }
                }
            }
            // This runs once per created view holder, so only holders of the heart layout have
            // their chart styled, and that happens once rather than on every bind.
            onCreate {
                getBindingOrNull<DeviceHrChartBinding>()?.hrChart?.let { chart ->
                    styleLineChart(chart)
                }
            }
            onBind {
                val model = getModel<CardModule>()
                // Cards on the empty layout only show their name, subtitle and background
                val cardBinding = getBindingOrNull<ImageCardBinding>()
                if (cardBinding != null) {
                    cardBinding.title.text = model.cardName
                    cardBinding.subtitle.text = model.cardSubName
                    Glide.with(context).load(model.cardBg).into(cardBinding.bgImage)
                    return@onBind
                }
                // Because the layout follows the type, each listed type with data reaches the
                // helper whose binding matches its layout.
                when (model.cardType) {
                    "Stress" -> getBinding<StressItemBinding>().bindStressCard(model)
                    "yzSportSingle" -> getBinding<SportRecordItemBinding>().bindSportCard(model)
                    "SpO2" -> getBinding<ItemSpo2HistogramBinding>().bindSpo2Card(model)
                    "Step" -> getBinding<StepDataItemBinding>().bindStepCard(model)
                    "Heart" -> getBinding<DeviceHrChartBinding>().bindHeartCard(model)
                    "Sleep" -> getBinding<ItemSleepBinding>().bindSleepCard(model)
                }
            }
            onClick(R.id.healthCardLayout) {
                val model = getModel<CardModule>()
                // Clicks route on cardType alone, so a known type shown on the empty layout still
                // opens its page, with an empty date when recordTime is null.
                val date = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "yyyy-MM-dd") } ?: ""
                when (model.cardType) {
                    "Stress" -> WebViewXActivity.openPressure(context,date)
                    "yzSportSingle" -> WebViewXActivity.openSport(context,date)
                    "SpO2" -> WebViewXActivity.openSpo2(context,date)
                    "Step" -> WebViewXActivity.openStep(context,date)
                    "Heart" -> WebViewXActivity.openHeartHealth(context,date)
                    "Sleep" -> WebViewXActivity.openSleepHealth(context,date)
                    else -> {
                        showErrorToast("未知模块")
                    }
                }
            }
        }.models = cardList
    }

    /**
     * Turns off touch, grid, description, legend and every axis, leaving only the line and its
     * fill.
     */
    private fun styleLineChart(chart: LineChart) = chart.run {
        setDrawGridBackground(false)
        setTouchEnabled(false)
        description.isEnabled = false
        legend.isEnabled = false
        axisRight.isEnabled = false
        minOffset = 0f
        axisLeft.isEnabled = false
        xAxis.isEnabled = false
    }

    private fun DeviceHrChartBinding.bindHeartCard(model: CardModule) = with(this) {
        titleText.text = model.cardName
        dateText.text = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "MM/dd") }
        // Each point uses its list position as x and its avgValue as y.
        val entries = model.cardData?.hrList?.mapIndexed { index, hrData ->
            Entry(index.toFloat(), hrData.avgValue.toFloat())
        }?.toMutableList()
        // With no heart points, only the title and date are set.
        if (entries.isNullOrEmpty()) return@with
        hrChart.axisLeft.apply {
            // The y range is padded around the data: values from 60 to 90 give an axis from 30 to
            // 92.
            axisMaximum = entries.maxOf { it.y } + 2f
            axisMinimum = entries.minOf { it.y } * 0.5f
        }
        val dataSet = LineDataSet(entries, "").apply {
            color = AndroidUtils.getColor(R.color.hr_line)
            setCircleColors(listOf(AndroidUtils.getColor(R.color.hr_line)))
            setDrawCircles(false)
            lineWidth = 2f
            setDrawCircleHole(circleColorCount == 1)
            setDrawValues(false)
            circleRadius = 0.75f
            highLightColor = AndroidUtils.getColor(R.color.label_high)
            fillDrawable = ResourceUtils.getDrawable(CommonApp.getInstance(), R.drawable.gradient_hr_chart_bg)
            setDrawFilled(true)
        }
        hrChart.data = LineData(dataSet)
        hrChart.notifyDataSetChanged()
        hrChart.invalidate()
        // Shows the last point's value with its fraction dropped, so 72.6 becomes 72.
        latestDataText.text = buildSpannedString {
            bold {
                append(entries.last().y.toInt().toString())
            }
            scale(0.6666667f) { append("次/分") }
        }
    }

    private fun ItemSleepBinding.bindSleepCard(model: CardModule): Unit = with(this) {
        title.text = model.cardName
        date.text = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "MM/dd") }
        // value1 is handled as seconds. Without it the helper returns early and latestData is left
        // as it was.
        val sleepDuration = model.cardData?.value1 ?: return
        // Only the first sleepList entry's sleepLine is drawn.
        model.cardData?.sleepList?.getOrNull(0)?.sleepLine?.let { sleepBar.setSleepLine(it) }
        latestData.text = buildSpannedString {
            // For example, 5430 seconds shows 1时30分. Exactly 3600 takes the minutes branch and
            // shows 60分, and 60 or less shows "--".
            if (sleepDuration > 3600) {
                bold { append(sleepDuration.toInt().div(3600).toString()) }
                scale(0.6666667f) { append("时") }
                bold { append((sleepDuration.toInt().rem(3600).div(60)).toString()) }
                scale(0.6666667f) { append("分") }
            } else if (sleepDuration > 60) {
                bold { append((sleepDuration.toInt().div(60)).toString()) }
                scale(0.6666667f) { append("分") }
            } else {
                append("--")
            }
        }
    }

    private fun ItemSpo2HistogramBinding.bindSpo2Card(model: CardModule) = with(this) {
        title.text = model.cardName
        date.text = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "MM/dd") }
        // A missing list is drawn as an empty chart.
        val list = model.cardData?.spo2hList ?: listOf()
        spo2hChart.setSpo2List(list.toMutableList(), 95.0)
        latestData.text = buildSpannedString {
            scale(0.6666667f) { append("血氧") }
            // Shows the last entry's average with its fraction dropped, or "--" when the list is
            // empty.
            bold { append(list.lastOrNull()?.avgValue?.toInt()?.toString() ?: "--") }
            scale(0.6666667f) { append("%") }
        }
    }

    private fun SportRecordItemBinding.bindSportCard(model: CardModule) = with(this) {
        title.text = model.cardName
        date.text = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "MM/dd") }
        // value7 is handled as seconds and defaults to 0.
        val sportDuration = model.cardData?.value7 ?: 0.0
        sportTime.text = buildSpannedString {
            // For example, 3725 seconds shows 1小时2分钟. 60 seconds or less leaves the text empty.
            if (sportDuration > 3600) {
                bold { append(sportDuration.toInt().div(3600).toString()) }
                scale(0.6666667f) { append("小时") }
                bold { append((sportDuration.toInt().rem(3600).div(60)).toString()) }
                scale(0.6666667f) { append("分钟") }
            } else if (sportDuration > 60) {
                bold { append((sportDuration.toInt().div(60)).toString()) }
                scale(0.6666667f) { append("分钟") }
            }
        }
        sportType.text = model.cardData?.sportName
        // Falls back to the default image when the card has no sport image.
        imgSport.setImageResource(model.cardData?.sportImgRes ?: R.mipmap.xintai_img_home_sport_def_bg)
    }

    private fun StepDataItemBinding.bindStepCard(model: CardModule) = with(this) {
        title.text = model.cardName
        date.text = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "MM/dd") }
        stepDataDesc.text = buildSpannedString {
             val consume = model.cardData?.value2 ?: 0.0
            // For example, 12345 is shown as 12345 / 1000 to two places with 千卡. Values from 0 to
            // 10000 are shown as whole 卡, and negative values add no energy text.
            if (consume>10000) {
                append("消耗 ${NumberFormatUtils.formatNumber((consume/1000.0), 2)} 千卡, ")
            } else if (consume>=0) {
                append("消耗 ${consume.toInt()} 卡, ")
            }
              val distance = model.cardData?.value3 ?: 0.0
            // More than 1000 metres switches to 千米, so 1500 is shown as 1.5 to two places.
            // Otherwise whole metres are shown.
            if (distance>1000) {
                append("距离 ${NumberFormatUtils.formatNumber((distance/1000.0), 2)} 千米")
            } else {
                append("距离 ${distance.toInt()} 米")
            }
        }

        val total = model.cardData?.sportData?.totalStep ?: 0.0
        val target = model.cardData?.sportData?.targetStep ?: 100.0
        // For example, 6500 steps against a target of 8000 gives 81. A target of 0 gives Infinity,
        // which toInt turns into Int.MAX_VALUE and the clamp turns into 100, while 0 / 0 gives
        // NaN, which becomes 0.
        var progress = (total / target *100).toInt()
        stepProgress.max = 100
        progress = progress.coerceIn(0, 100)
        stepProgress.progress = progress
        latestData.text = buildSpannedString {
            // The step count shown comes from value1, not from totalStep.
            bold {  append(model.cardData?.value1?.toInt()?.toString() ?: "--") }
            scale(0.6666667f) { append("步") }
        }
    }


    private fun StressItemBinding.bindStressCard(model: CardModule) = with(this) {
        title.text = model.cardName
        date.text = model.cardData?.recordTime?.let { DateUtils.fmtTimeStamp(it, "MM/dd") }
        val level = model.cardData?.value1 ?: 0.0
        // The ranges share their ends and the first match wins, so 29.0 gives 0, 59.0 and 79.0
        // give 1, and 29.5 gives 1. Anything below 0 or above 99 gives -1.
        val theme = when (level) {
            in 0.0..29.0 -> 0
            in 29.0..59.0 -> 1
            in 59.0..79.0 -> 1
            in 79.0..99.0 -> 2
            else -> -1
        }
        stressBar.setBarTheme(CusIndicatorBar.stressTheme, theme)
        latestData.text = buildSpannedString {
            scale(0.6666667f) { append("压力值") }
            // Shows the level with its fraction dropped, so 45.8 becomes 45.
            bold { append(level.toInt().toString()) }
        }
    }
}
