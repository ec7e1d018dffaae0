/*
 * Runs the firmware upgrade screen against a DouDouPeer and the backend. Each test signs in, plugs
 * the peer in and publishes a 1000-byte image as version 1006; the screen first queries the chip,
 * which moves the peer into its upgrade mode, and after confirmation downloads and flashes the
 * image. Tests cover a full upgrade, a failed download and a peer that refuses, and teardown
 * leaves the backend running and both BLE managers idle.
 */
package com.obmenex.bbg.device.doudou

import android.content.Intent
import app.ota.OtaBleManager
import com.drake.brv.BindingAdapter
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.doudou.DouDouPeer
import com.obmenex.bbg.module.device.doudou.ota.DouDouOtaV2Activity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 25: firmware upgrades through the WCH OTA stand-in to the DouDou stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DouDouTestApp::class)
class DouDouOtaTest {
    private val peer = DouDouPeer()
    /**
     * Each byte is index times 7 plus 3: index 0 gives 3, index 1 gives 10, and index 36 gives
     * 255, stored as -1, so any lost or reordered chunk changes what the peer holds.
     */
    private val image = ByteArray(1000) { (it * 7 + 3).toByte() }

    @Before
    fun setUp() {
        signIn()
        peer.plugIn()
        Backend.publishFirmware("1006", "2", image)
    }

    @After
    fun tearDown() {
        // Started again because downloadFailure stops it and later tests need it running.
        Backend.start()
        // disconnect(true) on the shared OTA manager and close on the BLE manager leave both idle
        // for the next test.
        OtaBleManager.getInstance().disconnect(true)
        DouDouBleNordicManager.close()
    }

    private fun openV2(): DouDouOtaV2Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DouDouOtaV2Activity::class.java).putExtra("arg1", peer.mac)
        return Robolectric.buildActivity(DouDouOtaV2Activity::class.java, intent).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun DouDouOtaV2Activity.log() =
        ((binding.rvOtaLog.adapter as BindingAdapter).models as List<Pair<String, String>>).map { it.second }

    private fun DouDouOtaV2Activity.startUpgrade() {
        binding.startOta.performClick()
        waitFor("the confirm dialog", fast = true) { dialog<MessageDialog>() != null }
        // The upgrade only begins after the confirm dialog is accepted.
        dialog<MessageDialog>()!!.binding.confirm.performClick()
    }

    @Test
    fun upgradeScreenFlashesTheImage() {
        val activity = openV2()
        // The chip query is done once a log line starts with 芯片信息, and by then the peer is in
        // upgrade mode.
        waitFor("the chip info", fast = true) { activity.log().any { it.startsWith("芯片信息") } }
        assertTrue(peer.otaMode)
        activity.startUpgrade()
        waitFor("the upgrade done", fast = true) { activity.binding.startOta.text.toString() == "升级完成，点击关闭" }
        // The peer must hold exactly the published bytes.
        assertArrayEquals(image, peer.flashed)
        assertTrue(activity.log().containsAll(listOf("开始升级软件", "软件校验完成", "蓝牙升级完成")))
        // softVersion printed as four uppercase hex digits, so 0x1006 reads "1006", the version
        // published in setUp.
        assertEquals("1006", "%04X".format(peer.softVersion))
    }

    @Test
    fun downloadFailure() {
        val activity = openV2()
        waitFor("the chip info", fast = true) { activity.log().any { it.startsWith("芯片信息") } }
        // Stopped after the chip query, so only the download can fail.
        Backend.stop()
        activity.startUpgrade()
        waitFor("the error toast", fast = true) { lastToast() == "网络连接失败" }
        // Nothing reached the peer, and the start button is enabled again for another try.
        assertNull(peer.flashed)
        assertTrue(activity.binding.startOta.isEnabled)
    }

    @Test
    fun deviceRefusesOta() {
        // The peer refuses upgrade mode, so the chip query fails, the log shows 未查询到芯片信息 and the
        // start button stays disabled.
        peer.refuseOta = true
        val activity = openV2()
        waitFor("the chip info to fail", fast = true) { activity.log().contains("未查询到芯片信息") }
        assertFalse(peer.otaMode)
        assertFalse(activity.binding.startOta.isEnabled)
        assertNull(peer.flashed)
    }
}
