/*
 * Seeds one connected watch with a few hours of records and the backend with one doctor's order
 * that has audio attached, opens the sync screen and checks both directions. Orders go first: the
 * order text file with its CRC32 and the audio must reach the watch, the order's status must
 * change, and the watch must get a notification. Then the records must be uploaded per kind, and
 * each server sync time must equal the latest record sent. Last, the screen must finish, open the
 * device data page and let the watch disconnect.
 */
package com.obmenex.bbg.device.hw

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.device.hw.entity.YzSyncInfo
import com.obmenex.bbg.module.device.hw.HwDataSyncActivity
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.webx.WebViewXActivity
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Apnea
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Arrhythmia
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Point
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Sleep
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Stress
import com.tdtech.iwearkit.data.store.HiHealthDataStore.Workout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import rxhttp.toAwait
import java.util.Calendar
import java.util.zip.CRC32
import kotlin.coroutines.suspendCoroutine

/**
 * The sync screen as the bind opens it: the watch's records of the last days go up batch by batch, the doctor's
 * orders go down to the watch as a file with its CRC (and the audio), then the screen opens the device data page.
 */
@RunWith(RobolectricTestRunner::class)
class WatchSyncTest {

    /** A failed health-data query (a non-zero code and no JSON) ends the sync's wait with false. */
    @Test
    fun failedHealthQueryEndsTheWait() {
        // runBlocking waits until onResult resumes the continuation, so this test hangs rather
        // than fails if a failed result never resumes it.
        assertFalse(runBlocking { suspendCoroutine { HealthDataListCallback(mutableListOf(), it).onResult(1, null) } })
    }

    @Test
    fun recordsUploadedAndOrdersDelivered() {
        // babyId keys the order, the upload counts and the sync time query below.
        val babyId = signInWithGirl("13700000004")
        // an H3Y10 watch (arrhythmia, sleep apnoea and order audio), connected; the server has no watch bound for
        // the baby yet, so its sync times start a week back
        val watch = newWatch("HUAWEI WATCH H3Y10-B2C1")
        // Set to 2, the connected value the bind test sees, without running a bind.
        watch.connectState = 2
        // on Wi-Fi and mains power
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is reported as validated Wi-Fi with internet access.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The broadcast is sticky, so any later registration for battery changes immediately gets
        // 80 of 100, charging on AC.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        )

        // Points, stress, workouts and the other records use epoch seconds, while the sleeps below
        // use milliseconds.
        val now = System.currentTimeMillis() / 1000
        // Two hours ago, rounded down to a whole minute: with now = 1000000, (1000000 - 7200) / 60
        // * 60 = 992760.
        val minute = (now - 2 * 3600) / 60 * 60
        // Points at three minutes, of several types; the latest per kind sets the sync times
        // checked at the end.
        watch.points += listOf(
            Point(minute, 1, 30), Point(minute, 2, 2), Point(minute, 3, 20), Point(minute, 7, 95),
            Point(minute + 60, 1, 45), Point(minute + 60, 7, 96), Point(minute + 60, 6, 70),
            Point(minute + 120, 1, 12), Point(minute + 120, 7, 97), Point(minute + 120, 8, 98),
        )
        // Of the two readings, the later one (an hour ago) becomes the stress sync time.
        watch.stress += listOf(Stress(now - 3 * 3600, 35.0), Stress(now - 3600, 42.0))
        // last finished 20:00-20:00 sleep day: a night 22:00-06:00 and a nap 13:00-14:00
        val dayEnd = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 20); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            // dayEnd is the latest 20:00 already passed: at 15:00 it is yesterday's, at 21:00
            // today's, so the sleep day is over.
            if (timeInMillis > System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, -1)
        }.timeInMillis
        val hour = 3600_000L
        // Runs from 22:00 to 06:00 before dayEnd, 8 hours, with one stage character per minute:
        // 120 + 120 + 120 + 100 + 20 = 480.
        watch.sleeps += Sleep(dayEnd - 22 * hour, dayEnd - 14 * hour, "1".repeat(120) + "3".repeat(120) + "2".repeat(120) + "1".repeat(100) + "4".repeat(20), sleepScore = 86)
        // The nap runs from 13:00 to 14:00 with 60 characters; its end, dayEnd - 6 h, is the
        // latest sleep time.
        watch.sleeps += Sleep(dayEnd - 7 * hour, dayEnd - 6 * hour, "1".repeat(60), nap = true)
        // A 30-minute workout from five hours ago, with three heart-rate samples.
        watch.workouts += Workout(
            7, now - 5 * 3600, now - 5 * 3600 + 1800, mapOf("workoutType" to 257),
            listOf(mapOf("heartRate" to 120), mapOf("heartRate" to 130), mapOf("heartRate" to 125)), mapOf("pace" to 420)
        )
        watch.arrhythmias += Arrhythmia(now - 4 * 3600, 1, 2)
        watch.apneas += Apnea(now - 8 * 3600, 2, 12.5)

        // The bytes cycle through 0 to 250, so a lost, repeated or shifted part of the transfer
        // fails contentEquals.
        val lullaby = ByteArray(3000) { (it % 251).toByte() }
        val order = Backend.addMedicalOrder(babyId, "按时睡觉", "每晚九点前入睡，保证十小时睡眠。", mapOf("lullaby.mp3" to lullaby))

        val activity = open(HwDataSyncActivity::class.java) { HwDataSyncActivity.start(it, watch.mac) }

        // orders: the file reaches the watch with its CRC, then the audio, the plan is marked sent and the watch notified
        waitFor("the orders delivered", 60_000) { Backend.medicalOrderStatus(order) == 2 }
        val file = watch.files.first { it.name == "yizhu_vip.txt" }
        assertEquals(7, file.type)
        // cert must be the CRC32 in uppercase hex without leading zeros, as Long.toHexString
        // gives; for example 0x0A1B2C3D becomes A1B2C3D.
        assertEquals(java.lang.Long.toHexString(CRC32().apply { update(file.bytes) }.value).uppercase(), file.cert)
        assertTrue(String(file.bytes).contains("按时睡觉"))
        val audio = watch.files.first { it.name == "lullaby.mp3" }
        // The audio goes as type 2 and must arrive byte for byte.
        assertEquals(2, audio.type)
        assertTrue(audio.bytes.contentEquals(lullaby))
        waitFor("the watch notified") { watch.notifications.isNotEmpty() }
        assertEquals("按时睡觉", watch.notifications.single().getString("title"))

        // sync: each batch uploaded, then the screen goes to the device data page and lets the watch go
        waitFor("the sync finished", 90_000) { activity.isFinishing }
        assertEquals(
            mapOf("SPORT" to 3, "HEART_RATE" to 4, "SPO2H" to 1, "STRESS" to 2, "SLEEP_STANDARD" to 2, "SPORT_SINGLE" to 1, "ARRHYTHMIA" to 2),
            Backend.measureUploads(babyId)
        )
        // Reads the sync times back through the app's own HTTP stack, passing the baby id as uid.
        val synced = runBlocking {
            getRequest("/user/device/getSyncTime", mapOf("uid" to babyId))
                .toAwait(ResultBodyParser<YzSyncInfo>(YzSyncInfo::class.java)).await().data!!
        }
        // Record times are in seconds and sync times in milliseconds, hence the * 1000.
        assertEquals((minute + 120) * 1000, synced.stepSyncTime)
        assertEquals((minute + 120) * 1000, synced.heartSyncTime)
        assertEquals((minute + 60) * 1000, synced.restHeartSyncTime)
        assertEquals((minute + 120) * 1000, synced.spo2SyncTime)
        assertEquals((now - 3600) * 1000, synced.stressSyncTime)
        // Sleep times are already in milliseconds, so the nap's end is compared without scaling.
        assertEquals(dayEnd - 6 * hour, synced.sleepSyncTime)
        assertEquals((now - 4 * 3600) * 1000, synced.arrhythmiaSyncTime)
        assertEquals((now - 8 * 3600) * 1000, synced.osaSyncTime)
        assertTrue(started(WebViewXActivity::class.java).extrasText().contains("/#/pages/device/data"))
        // A state of 0 shows the screen let the watch go once it finished.
        assertEquals(0, watch.connectState)
    }
}
