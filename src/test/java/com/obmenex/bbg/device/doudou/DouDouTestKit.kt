/*
 * Shared set-up for the device tests under Robolectric. signIn registers a user and a main baby on
 * the backend, stores both in UserMMKV, grants the Bluetooth permissions and turns the shadow
 * adapter on, so it must run before anything reads the user. A DouDouPeer is made discoverable and
 * connectable with plugIn, cut off with dropLinks and stored as a bound device with bind. waitFor
 * and idle drive the main looper so that queued posts, timers and network replies can run.
 * lastToast and dialog read back what the screens showed.
 */
package com.obmenex.bbg.device.doudou

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.res.ViewIds
import com.app.tools.JsonUtils
import com.app.tools.ToastKit
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.doudou.DouDouPeer
import com.obmenex.bbg.entity.BabyInfo
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.HttpKit
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The http and toast setup of App.setup(). */
class DouDouTestApp : CommonApp() {
    /**
     * Sets up only the HTTP configuration and the toast helper; a test that needs anything else
     * must set it up itself.
     */
    override fun setup() {
        HttpKit.initHttpConfig()
        ToastKit.init(this)
    }
}

/** A signed-in user with a main baby on the backend stand-in, Bluetooth on and its permissions granted. */
fun signIn(phone: String = "13900000001"): Long {
    // Backend.start comes first because the register and addBaby calls below go to it.
    Backend.start()
    // registerUser returns JSON, which is parsed into a User; its uid must be non-null, or the !!
    // below throws.
    val user = JsonUtils.gson.fromJson(Backend.registerUser(phone), User::class.java)
    UserMMKV.setUser(user)
    val babyId = Backend.addBaby(user.uid!!, "豆豆", "2024-03-01", 1, 80.0, 11.0)
    // The local main baby record reuses the id that addBaby returned, so the app and the server
    // agree on which baby is the main one.
    UserMMKV.setMainBaby(BabyInfo(babyId, "豆豆", "2024-03-01", null, user.uid, 175.0, 1, 162.0, null, 0, null, null))
    // Both runtime permissions are granted on the shadow application, so permission checks for
    // scanning and connecting pass without a dialog.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
    )
    // Because the adapter reports itself enabled, code that checks the Bluetooth state goes
    // straight on to scan or connect.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    return babyId
}

/** The peer becomes reachable: it advertises to scans and answers GATT connections to its address. */
fun DouDouPeer.plugIn(): DouDouPeer {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    val device = adapter.getRemoteDevice(mac)
    shadowOf(device).setName(name)
    // The interceptor runs each time the app opens a GATT connection to this address. It registers
    // the peer's services, allows notifications on the two characteristics and wraps the app's
    // callback with attach, so the peer sees the app's traffic and answers it.
    shadowOf(device).setGattConnectionInterceptor { gatt ->
        val shadowGatt = shadowOf(gatt)
        services.forEach { shadowGatt.addDiscoverableService(it) }
        listOf(notifyChar, otaChar).forEach { shadowGatt.allowCharacteristicNotification(it) }
        shadowGatt.gattCallback = attach(gatt, shadowGatt.gattCallback)
        // The connection is announced by a post to the main looper rather than inline, so the
        // app's connect call returns before its callback fires. The post runs only once waitFor or
        // idle advances the looper.
        Handler(Looper.getMainLooper()).post { shadowGatt.notifyConnection(mac) }
    }
    // Adds one scan result with RSSI -50 and no scan record, so a scan finds the device under the
    // name set above.
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0))
    return this
}

/** The device goes out of range: every GATT link to it drops. */
fun DouDouPeer.dropLinks() {
    val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
    // Sends a disconnect to every Gatt that the shadow device has handed out, so each open link
    // gets its callback, not just the latest one.
    shadowOf(device).bluetoothGatts.forEach { shadowOf(it).notifyDisconnection(mac) }
}

/** Binds the peer to the main baby on the backend, as the bind screen does. */
fun DouDouPeer.bind(): PlatformSupportDevice = runBlocking {
    // Takes the first supported model marked isDouDou and throws NoSuchElementException if there
    // is none. runBlocking lets the suspend calls run from plain test code.
    val model = DeviceMMKV.getSupportDeviceList().first { it.isDouDou }
    DeviceMMKV.bindDevice(device = model, name = name, mac = mac)
    // Returns the stored bound record for this MAC, read back after bindDevice rather than built
    // here.
    DeviceMMKV.getBoundDevices().first { it.mac == mac }
}

/**
 * Runs the main looper until the condition holds; network replies come meanwhile. Its clock keeps pace
 * with real time, as the Nordic library times some steps (e.g. the wait before service discovery) with
 * real timers; fast = true moves it 100 ms a step instead, for long stretches with no such step.
 */
fun waitFor(what: String, timeoutMs: Long = 60_000, fast: Boolean = false, condition: () -> Boolean) {
    // The timeout is measured in wall time, while the looper advances by the real time that passed
    // since the last step. For example, a 10 ms sleep plus 3 ms of work moves the looper 13 ms.
    val end = System.currentTimeMillis() + timeoutMs
    var last = System.nanoTime()
    while (!condition()) {
        // The condition is checked before the timeout, so a condition that already holds returns
        // at once, even with timeoutMs 0.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(if (fast) 2 else 10)
        val now = System.nanoTime()
        shadowOf(Looper.getMainLooper()).idleFor(if (fast) Duration.ofMillis(100) else Duration.ofNanos(now - last))
        last = now
    }
}

/** Lets the given time pass on the main looper's clock. */
fun idle(millis: Long) = repeat((millis / 100).toInt()) {
    // Advances in 100 ms steps and drops any remainder: idle(250) moves the clock 200 ms, and
    // idle(50) does not move it at all. The short sleep gives background threads time to post
    // results between steps.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(5)
}

/** Text of the last toast (the app's toasts are custom views). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(ViewIds.toastMsg)?.text?.toString()

/**
 * Returns the most recently added fragment of type T, or null; it does not check whether that
 * dialog is still showing.
 */
inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
