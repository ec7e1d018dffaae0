/*
 * Runs two attempts against one advertising watch on the bind screen. In the first, the server
 * refuses a serial that is not warehoused. The test then checks that the screen stays open, the
 * watch is unbound and nothing is stored. In the second, the serial is warehoused and the same row
 * and dialog lead to a finished screen. The sync screen starts for that MAC and a record holding
 * the name, firmware and serial is stored. Finally the test checks what the watch received during
 * the bind: one vibration, the body data and the settings.
 */
package com.obmenex.bbg.device.hw

import android.widget.TextView
import app.res.ViewIds
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.device.hw.HwDataSyncActivity
import com.obmenex.bbg.module.deviceBind.hw.HalfScanFragment
import com.obmenex.bbg.module.deviceBind.hw.HwDeviceBindActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Binding a watch from the device types: scan, confirm, connect through the wear service, server bind, then the
 * sync screen; the settings reach the watch on the way. One test, as the scanner's adapter is kept for the process.
 */
@RunWith(RobolectricTestRunner::class)
class WatchBindTest {

    @Test
    fun refusedBindIsUndoneAndAWarehousedWatchIsBoundWithItsSettings() {
        signInWithGirl("13700000002")
        val watch = newWatch()
        watch.advertise()
        // The bind screen is started for the first supported type marked isHw.
        val watchType = runBlocking { DeviceMMKV.getSupportDeviceList().first { it.isHw } }

        val activity = open(HwDeviceBindActivity::class.java) { HwDeviceBindActivity.start(it, watchType) }
        val scan = activity.supportFragmentManager.fragments.filterIsInstance<HalfScanFragment>().single()
        // Scan results arrive through the looper, so the list is polled until the single row
        // appears.
        waitFor("the watch in the scan results") { scan.binding.rvScanResult.adapter?.itemCount == 1 }
        assertEquals(watch.name, scan.binding.rvScanResult.row(0).findViewById<TextView>(ViewIds.scanName).text.toString())

        // Defined locally so that both attempts click the same first row and confirm the same
        // dialog. The title check shows the dialog is for this watch.
        fun confirmConnect() {
            scan.binding.rvScanResult.row(0).findViewById<android.view.View>(ViewIds.scanResultLayout).performClick()
            waitFor("the confirm dialog") { activity.supportFragmentManager.fragments.any { it is MessageDialog && it.isResumed } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
            assertEquals("确认连接 ${watch.name} 吗?", dialog.binding.alertTitle.text.toString())
            dialog.binding.confirm.performClick()
        }

        // the serial number is not in the warehouse: the server refuses, and the wear service unbinds the watch again
        confirmConnect()
        // The wait allows up to 40 s, as the refusal comes only after connecting and the server
        // call.
        waitFor("the refusal shown", 40_000) { lastToast() == "设备未入库" }
        assertTrue(!activity.isFinishing)
        // A connectState of 0 shows the wear service side undid the pairing, not only the server.
        assertEquals(0, watch.connectState)
        assertTrue(runBlocking { DeviceMMKV.getBoundDevices() }.none { it.mac == watch.mac })
        // startedOrNull stays null as long as no sync screen has been started.
        assertNull(startedOrNull(HwDataSyncActivity::class.java))

        // once warehoused the bind goes through and the sync screen opens
        Backend.warehouseDevice(watch.sn, "H3Y10")
        // Cleared so that the single() below sees only the vibration from the successful connect.
        watch.shakes.clear()
        confirmConnect()
        waitFor("the bind", 40_000) { activity.isFinishing }
        // The bind screen's own state is back to 0 while the watch stays at 2, so the link
        // outlives this screen for the sync screen.
        assertEquals(0, DeviceHwAcKit.connectState.value)
        assertEquals(watch.mac, started(HwDataSyncActivity::class.java).getStringExtra("arg1"))
        assertEquals(2, watch.connectState)
        val bound = runBlocking { DeviceMMKV.getBoundDevices() }.single { it.mac == watch.mac }
        assertEquals(watch.name, bound.name)
        // The stored firmware version is the watch's software version.
        assertEquals(watch.softVersion, bound.firmwareVersion)
        assertEquals(watch.sn, bound.sn)

        // the watch vibrated on connecting, and got the girl's body data and the user's settings from the server
        assertEquals(listOf(1, 500, 0), watch.shakes.single())
        val user = watch.userInfo!!
        assertEquals(2, user.gender)
        // The birthday reaches the watch as a yyyyMMdd number, the height as an integer and the
        // weight as a float.
        assertEquals(20240301, user.birthday)
        assertEquals(82, user.height)
        assertEquals(11.5f, user.weight)
        // Settings are keyed by the names the watch stores them under. Toggles arrive as booleans
        // or as 0/1 integers, and reminders as pairs of a switch and a threshold.
        assertEquals(1, watch.settings["coreSleep"])
        assertEquals(true, watch.settings["bt_lost_remind_enable"])
        assertEquals(true, watch.settings["auto_light_screen_enable"])
        assertEquals(false, watch.settings["activity_reminder_enable"])
        assertEquals(true, watch.settings["auto_spo2_measure_enable"])
        assertEquals(1, watch.settings["stressAutoMeasurementSwitch"])
        assertEquals(true, watch.settings["is_enable_hwhealth"])
        assertEquals(1 to 90, watch.settings["bloodOxygenDownRemind"])
        assertEquals(0, watch.settings["continueMeasureHeartRate"])
        assertEquals(true to 160, watch.settings["heartRateRemind.raise"])
        assertEquals(true to 60, watch.settings["heartRateRemind.down"])
    }
}
