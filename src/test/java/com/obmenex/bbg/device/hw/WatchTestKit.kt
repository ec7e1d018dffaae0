/*
 * Helpers that bring a Robolectric test to where a watch test starts: a user with a main baby on
 * the backend, a simulated watch that BLE scans find and that binds to the baby, and ways to drive
 * the main looper, read toasts, take started activities and lay out list rows. signInWithGirl
 * comes first, pointing Api at the backend and storing the user. newWatch sets the store's current
 * watch, which advertise and connectAndBind then act on. waitFor is the loop that row polls
 * through, so every wait here is bounded by real time, not by the looper's clock.
 */
package com.obmenex.bbg.device.hw

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.device.hw.entity.HwConnectDevice
import com.obmenex.bbg.entity.BabyInfo
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.Api
import com.tdtech.iwearkit.data.store.HiHealthDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

val app get() = RuntimeEnvironment.getApplication()

/** A signed-in user whose main baby is a girl (gender 0) born 2024-03-01, Bluetooth on and its permissions granted. */
fun signInWithGirl(phone: String): Long {
    // Backend.start() yields the backend's base address, and every Api request from here on goes
    // under it plus "/admin".
    Api.Url.BASE_URL = Backend.start() + "/admin"
    val user = JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java)
    UserMMKV.setUser(user)
    val babyId = Backend.addBaby(user.uid!!, "小雨", "2024-03-01", 0, 82.0, 11.5)
    UserMMKV.setMainBaby(BabyInfo(babyId, "小雨", "2024-03-01", null, user.uid, 175.0, 0, 162.0, null, 0, null, null))
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    // Emptying the started-activity queue means started and startedOrNull see only intents from
    // the test's own steps.
    shadowOf(app).clearNextStartedActivities()
    return babyId
}

/** A fresh simulated watch, as the wear service sees it; its serial number is new to the backend (which lives on between tests). */
fun newWatch(name: String = "HUAWEI WATCH HAY10-B2C1"): HiHealthDataStore.Watch =
    HiHealthDataStore.Watch().also {
        it.name = name
        // This keeps the last eight digits of nanoTime, zero-padded, so the serial is always 13
        // characters: a nanoTime ending in ...100000042 gives "HAY1000000042".
        it.sn = "HAY10" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        HiHealthDataStore.watch = it
    }

/** The watch advertises: BLE scans find it under its name. */
fun HiHealthDataStore.Watch.advertise() {
    // the adapter DeviceHwAcKit scans with: it keeps the first one it is given for the life of the process
    @Suppress("UNCHECKED_CAST")
    val adapter = (DeviceHwAcKit::class.java.getDeclaredField("bleAdapter\$delegate").apply { isAccessible = true }
        .get(DeviceHwAcKit) as Lazy<BluetoothAdapter>).value
    shadowOf(adapter).setEnabled(true)
    val device = adapter.getRemoteDevice(mac)
    shadowOf(device).setName(name)
    // The result carries no scan record, so the name set above is all a scan can match this device
    // by.
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0))
}

/** The watch is connected to the wear service and bound to the main baby on the backend, as a finished bind leaves it. */
fun HiHealthDataStore.Watch.connectAndBind(): PlatformSupportDevice = runBlocking {
    connectState = 2
    Backend.warehouseDevice(sn, "H3Y10")
    DeviceHwAcKit.bindSyncDevice(HwConnectDevice(sn, name, mac, softVersion, 2))
    // first throws if no bound device has this mac, so a bind that stored nothing fails here.
    DeviceMMKV.getBoundDevices().first { it.mac == mac }
}

/** Runs the main looper (its clock 100 ms a step) until the condition holds; SDK, network and work threads run meanwhile. */
fun waitFor(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // The condition is checked before each step, so one that already holds returns at once.
        // Each round moves the looper clock 100 ms and sleeps 5 ms of real time, and only real
        // time counts toward the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

/** Text of the last toast (the app's toasts are custom views). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(ViewIds.toastMsg)?.text?.toString()

/** The next activity started for the given screen, skipping others; null when there is none. */
fun <A : Activity> startedOrNull(cls: Class<A>): Intent? {
    while (true) {
        // nextStartedActivity removes what it returns, so intents for other screens skipped here
        // are gone for later calls.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        if (intent.component?.className == cls.name) return intent
    }
}

/** Opens a screen the way the app does: its start(context, …) called from a screen, then the started intent built. */
fun <A : Activity> open(cls: Class<A>, start: (Activity) -> Unit): A {
    start(Robolectric.buildActivity(Activity::class.java).setup().get())
    return Robolectric.buildActivity(cls, started(cls)).setup().get()
}

fun <A : Activity> started(cls: Class<A>): Intent =
    startedOrNull(cls).also { assertNotNull("${cls.simpleName} was not started", it) }!!

/** Row [position] of a list once it is laid out. */
fun RecyclerView.row(position: Int): View {
    waitFor("row $position") {
        // The list is measured exactly 1080 px wide and at most 1920 px high, then laid out, on
        // every round. It gets view holders only for rows that fit, so a row past that height
        // never gets one and the wait times out.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(position) != null
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** All extras of an intent as text (the H5 screens carry their URL there). */
fun Intent.extrasText(): String = extras?.let { e -> e.keySet().joinToString(" ") { "$it=${e.get(it)}" } } ?: ""
