/*
 * Robolectric tests of the growth plan screen opened from a web page. A simulated watch with a day
 * of records is synced through WorkManager and bound, the plan's health cards are checked against
 * what the backend returns, and a DouDou device is connected to create a plan. Each test signs in
 * with signInWithGirl, builds the watch with watchWithRecords, then opens the plan through the
 * page's bridge. That way the watch is already bound when the plan lists its old devices.
 * networkUp is called on every sync poll, so network callbacks registered later also hear of the
 * network.
 */
package com.obmenex.bbg.module.growthPlan

import android.content.Intent
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeviceHrChartBinding
import app.binding.ImageCardBinding
import app.binding.ItemSleepBinding
import app.binding.ItemSpo2HistogramBinding
import app.binding.SportRecordItemBinding
import app.binding.StepDataItemBinding
import app.binding.StressItemBinding
import app.res.ViewIds
import com.app.tools.DateUtils
import com.drake.brv.utils.bindingAdapter
import androidx.work.WorkManager
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.device.hw.DeviceHwAcKitManager
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.bind
import com.obmenex.bbg.device.doudou.dialog
import com.obmenex.bbg.device.doudou.plugIn
import com.obmenex.bbg.device.doudou.waitFor
import com.obmenex.bbg.device.hw.app
import com.obmenex.bbg.device.hw.connectAndBind
import com.obmenex.bbg.device.hw.extrasText
import com.obmenex.bbg.device.hw.newWatch
import com.obmenex.bbg.device.hw.open
import com.obmenex.bbg.device.hw.row
import com.obmenex.bbg.device.hw.signInWithGirl
import com.obmenex.bbg.device.hw.started
import com.obmenex.bbg.doudou.DouDouPeer
import com.obmenex.bbg.entity.BabyInfo
import com.obmenex.bbg.entity.CardModule
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.webx.BaseWebView
import com.obmenex.bbg.webx.WebViewXActivity
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Point
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Sleep
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Stress
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Watch
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Workout
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Calendar
import rxhttp.toAwait

/** The growth plan as the web page opens it: the watch connected and synced, its health cards, the DouDou, the plan. */
@RunWith(RobolectricTestRunner::class)
class GrowthPlanTest {

    /**
     * The DouDou link is dropped as leaving the plan drops it, so the manager (one per process) starts the next
     * test idle; and posted updates are delivered: a LiveData whose post the next test's fresh looper drops never posts again.
     */
    @After
    fun tearDown() {
        DouDouBleNordicManager.disconnectCurrent()
        // This waitFor is the DouDou package's, the one every wait in this class uses.
        waitFor("the DouDou link closed", fast = true) { !DouDouBleNordicManager.isConnected }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A connected watch with a day of records of every kind, synced once before it is bound to the baby. */
    private fun watchWithRecords(): Watch = newWatch().apply {
        val now = System.currentTimeMillis() / 1000
        // The time is rounded down to a whole minute two hours back, in seconds: with now =
        // 100000, (100000 − 7200) / 60 × 60 = 92760. The second group of points sits one minute
        // later.
        val minute = (now - 2 * 3600) / 60 * 60
        points += listOf(Point(minute, 1, 30), Point(minute, 2, 2), Point(minute, 3, 20), Point(minute, 7, 95), Point(minute + 60, 7, 96), Point(minute + 60, 8, 97))
        stress += Stress(now - 3600, 42.0)
        // 上一个完整的睡眠日（20:00 到 20:00）里的一夜
        val dayEnd = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 20); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            // If today's 20:00 is still ahead, the day ends at yesterday's 20:00: at 09:00 that is
            // yesterday evening, and at 21:00 it is today.
            if (timeInMillis > System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, -1)
        }.timeInMillis
        // The night runs from 22 h to 14 h before dayEnd, that is 22:00 to 06:00, eight hours. The
        // stage string has 120+120+120+100+20 = 480 characters, one for each minute of those eight
        // hours.
        sleeps += Sleep(dayEnd - 22 * 3600_000, dayEnd - 14 * 3600_000, "1".repeat(120) + "3".repeat(120) + "2".repeat(120) + "1".repeat(100) + "4".repeat(20))
        // A workout of 1800 seconds that starts five hours back.
        workouts += Workout(7, now - 5 * 3600, now - 5 * 3600 + 1800, mapOf("workoutType" to 257), listOf(mapOf("heartRate" to 120)), mapOf("pace" to 420))
        connectState = 2
        // 充电、联网：同步任务的条件
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        )
        // 绑定前已同步过一次（同步页做的事），后台有了这些记录；再绑定到宝宝
        DeviceHwAcKitManager.enqueue(mac)
        // This waits up to 60 s for every work item under the unique name "DeviceHwAcKit" to reach
        // a finished state. networkUp runs on each poll, so the work's network constraint hears of
        // the network even from callbacks registered after the first poll.
        waitFor("the earlier sync", 60_000, fast = true) {
            networkUp()
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("DeviceHwAcKit").get().all { it.state.isFinished }
        }
        connectAndBind()
    }

    /** The page calls the app's handler "openGrowthPlan" with the baby's id; the started screen is built. */
    private fun openFromPage(babyId: Long): GrowthPlanActivity {
        val page = open(WebViewXActivity::class.java) { WebViewXActivity.startWebActivity(it, "/#/pages/plan/questionnaireUserInfo") }
        val bridge = shadowOf(page.window.decorView.find(BaseWebView::class.java)!!).getJavascriptInterface("WebViewJavascriptBridge") as BaseWebView.JsBridge
        bridge.callHandler("openGrowthPlan", babyId.toString())
        // peek leaves the intent queued for started, which pops it and skips intents for other
        // screens.
        waitFor("the growth plan opened", fast = true) { shadowOf(app).peekNextStartedActivity() != null }
        val plan = Robolectric.buildActivity(GrowthPlanActivity::class.java, started(GrowthPlanActivity::class.java)).setup().get()
        // The scroll view turning visible is the sign that the old-device lists have loaded.
        waitFor("the old devices", fast = true) { plan.binding.nestedScrollView.visibility == View.VISIBLE }
        return plan
    }

    private fun <V : View> View.find(cls: Class<V>): V? =
        if (cls.isInstance(this)) cls.cast(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cls) } }

    /** The phone's network is up: the network callbacks (the sync work's constraint) hear of a validated internet network. */
    private fun networkUp() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        // The capabilities are set on the active network. Then each registered callback is told
        // directly, first available and then capabilities changed. activeNetwork must be non-null
        // here.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!); it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    /** Taps the watch in the old-device list, then waits for the sync and the health cards. */
    private fun connectWatch(plan: GrowthPlanActivity): RecyclerView {
        // row lays the list out until row 0 exists, and only then is the row tapped.
        plan.binding.growthPlanHw.findViewById<RecyclerView>(ViewIds.rvOldDevice).row(0).performClick()
        val cards = plan.binding.growthPlanHw.findViewById<RecyclerView>(ViewIds.rvHealthCard)
        // The wait allows up to 120 s of real time. isShown also needs every ancestor to be
        // visible, so the cards must both have rows and be on screen.
        waitFor("the sync and the cards", 120_000, fast = true) {
            networkUp()
            (cards.adapter?.itemCount ?: 0) > 0 && cards.isShown }
        return cards
    }

    @Test
    fun healthCardsFromTheBackendAndTheirReports() {
        val babyId = signInWithGirl("13700000131")
        watchWithRecords()
        val cards = connectWatch(openFromPage(babyId))

        // 每种卡片一行，用它的布局画出后台的数据
        @Suppress("UNCHECKED_CAST") val models = cards.bindingAdapter.models as List<CardModule>
        // One card for each type, in this order.
        assertEquals(listOf("Heart", "SpO2", "Sleep", "Step", "Stress", "yzSportSingle"), models.map { it.cardType })
        assertTrue(DeviceHrChartBinding.bind(cards.row(0)).hrChart.data!!.entryCount > 0)
        assertEquals("血氧97%", ItemSpo2HistogramBinding.bind(cards.row(1)).latestData.text.toString())
        val sleepCard = ItemSleepBinding.bind(cards.row(2))
        assertTrue(Regex("\\d+时\\d+分").matches(sleepCard.latestData.text))
        // 睡眠条换成另一段长度的睡眠后，各段仍铺满整条（8 是四个间隔）
        val sleepBar = sleepCard.sleepBar
        // The bar is drawn once with its first line and again with a ten-minute one, so the second
        // draw shows the segments recomputed after setSleepLine. With a width of 1000, the last
        // rectangle ends at 992.
        sleepBar.draw(Canvas())
        sleepBar.setSleepLine("1".repeat(10))
        val barCanvas = Canvas()
        sleepBar.draw(barCanvas)
        assertTrue(sleepBar.width > 8)
        assertEquals(sleepBar.width - 8f, shadowOf(barCanvas).lastDrawnRect.rect.right, 0.01f)
        // The step text is the model's value1 cut to an integer, followed by "步".
        assertEquals("${models[3].cardData!!.value1.toInt()}步", StepDataItemBinding.bind(cards.row(3)).latestData.text.toString())
        assertEquals("压力值42", StressItemBinding.bind(cards.row(4)).latestData.text.toString())
        assertEquals(models[5].cardData!!.sportName, SportRecordItemBinding.bind(cards.row(5)).sportType.text.toString())

        // 点卡片打开它的报告页，带上数据的日期
        val reports = listOf("heartHealth", "spo2", "sleepHealth", "step", "pressure", "sport")
        models.forEachIndexed { i, card ->
            cards.row(i).performClick()
            // Each click starts the report screen. started pops its intent, whose extras must name
            // the card's report path with the card's recordTime formatted as yyyy-MM-dd.
            val url = started(WebViewXActivity::class.java).extrasText()
            val date = DateUtils.fmtTimeStamp(card.cardData!!.recordTime, "yyyy-MM-dd")
            assertTrue(url, url.contains("/#/pagesA/${reports[i]}/index?date=$date"))
        }

        // 没有数据的卡片：空卡片，只有名称和说明
        val other = Backend.addBaby(UserMMKV.getUser()!!.uid!!, "小雪", "2024-06-01", 0, 70.0, 8.0)
        UserMMKV.setMainBaby(BabyInfo(other, "小雪", "2024-06-01", null, UserMMKV.getUser()!!.uid, 175.0, 0, 162.0, null, 0, null, null))
        // The reload is called directly rather than waited for. After it, row 0 is bound with the
        // empty-card layout.
        runBlocking { HealthCardKit.instance.loadHealthData() }
        val empty = ImageCardBinding.bind(cards.row(0))
        assertEquals("心率", empty.title.text.toString())
        assertEquals("暂无数据", empty.subtitle.text.toString())
    }

    @Test
    fun planCreatedWithTheWatchAndTheDouDou() {
        val babyId = signInWithGirl("13700000132")
        watchWithRecords()
        val douDou = DouDouPeer().plugIn().apply { bind() }
        val plan = openFromPage(babyId)
        connectWatch(plan)

        // 成长仪：点已绑定的设备连上它，分析完出现“生成计划”
        plan.binding.growthPlanDouDou.findViewById<RecyclerView>(ViewIds.oldDeviceLayout).row(0).performClick()
        waitFor("the analysis rows") { plan.binding.finishPlan.visibility == View.VISIBLE }
        // The tapped device is among the stored bound devices, matched by the DouDou's mac and
        // flagged as a DouDou.
        assertTrue(runBlocking { DeviceMMKV.getBoundDevices() }.any { it.mac == douDou.mac && it.isDouDou })

        plan.binding.finishPlan.performClick()
        waitFor("the plan dialog", fast = true) { plan.dialog<GrowthPlanDialog>()?.dialog?.isShowing == true }
        val created = runBlocking {
            // The plan is read back from the backend for this baby; data is the response's
            // payload, so non-null means a plan was created.
            getRequest("/bbgTrainingPlan/query", mapOf("babyId" to babyId)).toAwait(ResultBodyParser<JsonObject>(JsonObject::class.java)).await().data
        }
        assertNotNull(created)
        // The stored plan's duration is 28.
        assertEquals(28, created!!.get("duration").asInt)
    }
}
