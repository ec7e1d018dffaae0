/*
 * Runs device binding end to end against a DouDouPeer and the backend: scanning and binding from
 * the bind screen, moving the link between two units, the device info screens with training,
 * upgrade, model info and unbinding, and picking from the bound devices. Each test signs in and
 * plugs the peer in first, and the BLE manager is closed afterwards. Screens are driven by
 * clicking their views and waiting with waitFor until each expected state shows.
 */
package com.obmenex.bbg.device.doudou

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmenex.bbg.R
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.doudou.DouDouPeer
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.device.doudou.DouDouSportActivity
import com.obmenex.bbg.module.device.doudou.ota.DouDouOtaV2Activity
import com.obmenex.bbg.module.deviceBind.doudou.DouDouDeviceBindActivity
import com.obmenex.bbg.module.deviceBind.doudou.HalfScanDouFragment
import com.obmenex.bbg.module.deviceInfo.doudou.DouDouDeviceDetailFragment
import com.obmenex.bbg.module.deviceInfo.doudou.DouDouDeviceInfoActivity
import com.obmenex.bbg.module.deviceInfo.doudou.DouDouDeviceModelInfoFragment
import com.obmenex.bbg.module.home.DouDouListDialogFragment
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.postRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rxhttp.toAwait

/** Jobs 22 and 23: bind a DouDou over BLE, its info screens, and picking one of the bound DouDous. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DouDouTestApp::class)
class DouDouBindTest {
    private val peer = DouDouPeer()
    /**
     * Set by signIn in setUp; the plan created in infoScreens is made for this baby.
     */
    private var babyId = 0L

    @Before
    fun setUp() {
        babyId = signIn()
        // Plugged in after signing in, so the peer is present for scans and connects in every
        // test.
        peer.plugIn()
    }

    @After
    fun tearDown() {
        // DouDouBleNordicManager is one object shared by all tests, so it is closed after each to
        // keep one test's link from reaching the next.
        DouDouBleNordicManager.close()
    }

    /**
     * Waits until the row's view holder exists, since the list may not have laid the row out when
     * its data arrives, then clicks the child view with the given id rather than the row itself.
     */
    private fun RecyclerView.clickRow(position: Int, id: Int) {
        waitFor("row $position laid out", fast = true) { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Reads the locally stored bound devices, blocking because getBoundDevices suspends, and keeps
     * only their MAC addresses.
     */
    private fun boundMacs() = runBlocking { DeviceMMKV.getBoundDevices().map { it.mac } }

    @Test
    fun scanPickAndBind() {
        val activity = Robolectric.buildActivity(DouDouDeviceBindActivity::class.java).setup().get()
        val scan = activity.supportFragmentManager.fragments.filterIsInstance<HalfScanDouFragment>().single()
        // Exactly one scan result is expected: the plugged-in peer.
        waitFor("the peer in the scan list", fast = true) { scan.binding.rvScanResult.adapter?.itemCount == 1 }

        scan.binding.rvScanResult.clickRow(0, R.id.scanResultLayout)
        // Choosing the row asks for confirmation before connecting.
        waitFor("the confirm dialog", fast = true) { activity.dialog<MessageDialog>() != null }
        activity.dialog<MessageDialog>()!!.binding.confirm.performClick()

        // the connect page binds the device on the backend, then opens the training screen
        waitFor("the training screen", fast = true) { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        // The training screen gets the MAC as arg1, and the MAC is now among the locally bound
        // devices.
        assertEquals(DouDouSportActivity::class.java.name, next.component?.className)
        assertEquals(peer.mac, next.getStringExtra("arg1"))
        assertTrue(peer.mac in boundMacs())
    }

    @Test
    fun connectingAnotherUnitMovesTheLink() {
        // a second unit of the same model, with the same name
        val other = DouDouPeer("C0:DE:DD:00:00:02", peer.name).plugIn()
        // The callback only sets a flag, and the wait below also needs isReady, so the flag alone
        // is not taken as a working second link.
        DouDouBleNordicManager.connect(peer.mac)
        waitFor("the first link") { DouDouBleNordicManager.isReady }
        var connected = false
        DouDouBleNordicManager.connect(other.mac) { connected = true }
        waitFor("the second link") { connected && DouDouBleNordicManager.isReady }
        // Both the device object and getConnectedMac must now name the second unit, not the first.
        assertEquals(other.mac, DouDouBleNordicManager.bluetoothDevice?.address)
        assertEquals(other.mac, DouDouBleNordicManager.getConnectedMac())
        // dropped as the app drops it, so the manager (one per process) starts the next test idle
        DouDouBleNordicManager.disconnectCurrent()
        waitFor("the link closed") { !DouDouBleNordicManager.isConnected }
    }

    @Test
    fun infoScreens() {
        // bind registers the peer and returns the device record the info screen takes as arg1.
        val psd = peer.bind()
        val intent = Intent(RuntimeEnvironment.getApplication(), DouDouDeviceInfoActivity::class.java).putExtra("arg1", psd)
        val activity = Robolectric.buildActivity(DouDouDeviceInfoActivity::class.java, intent).setup().get()
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<DouDouDeviceDetailFragment>().single()
        assertEquals(peer.name, detail.binding.deviceName.text.toString())
        // The training button must read 去训练 before it is clicked.
        waitFor("the training label", fast = true) { detail.binding.toSport.text.toString() == "去训练" }

        // no plan yet, then today's plan with no session running: the connect flow with this device
        detail.binding.toSport.performClick()
        // With no plan created yet, the first click only shows this toast.
        waitFor("no plan toast", fast = true) { lastToast() == "暂无训练计划" }
        // Creates today's plan for the baby on the backend, blocking until it answers; the parsed
        // body is dropped.
        runBlocking { postRequest("/bbgTrainingPlan/create", mapOf("babyId" to babyId)).toAwait(ResultBodyParser<Any>(Any::class.java)).await() }
        detail.binding.toSport.performClick()
        // peekNextStartedActivity only looks, leaving the intent for nextStartedActivity below to
        // take.
        waitFor("the bind screen", fast = true) { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(DouDouDeviceBindActivity::class.java.name, it.component?.className)
            // The connect flow is the bind screen again, handed this device's record rather than a
            // bare MAC.
            assertEquals(peer.mac, it.getParcelableExtra<PlatformSupportDevice>("arg1")?.mac)
        }

        detail.binding.otaUpgrade.performClick()
        // The upgrade screen starts at once on click, so no wait comes before reading its intent;
        // it takes the MAC as a plain string.
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(DouDouOtaV2Activity::class.java.name, it.component?.className)
            assertEquals(peer.mac, it.getStringExtra("arg1"))
        }

        detail.binding.deviceInfo.performClick()
        waitFor("the model info", fast = true) { activity.supportFragmentManager.fragments.any { it is DouDouDeviceModelInfoFragment } }
        val info = activity.supportFragmentManager.fragments.filterIsInstance<DouDouDeviceModelInfoFragment>().single()
        // The model info list is expected to show two rows for this peer.
        waitFor("its rows", fast = true) { info.binding.infoList.adapter?.itemCount == 2 }
        info.binding.appBar.appBack.performClick()
        // Back removes the model info fragment, leaving the detail showing.
        waitFor("back on the detail", fast = true) { activity.supportFragmentManager.fragments.none { it is DouDouDeviceModelInfoFragment } }

        // Deleting asks for confirmation, then closes the screen and removes the MAC from the
        // local bound list.
        detail.binding.deleteButton.performClick()
        waitFor("the confirm dialog", fast = true) { activity.dialog<MessageDialog>() != null }
        activity.dialog<MessageDialog>()!!.binding.confirm.performClick()
        waitFor("the screen to close", fast = true) { activity.isFinishing }
        assertFalse(peer.mac in boundMacs())
    }

    @Test
    fun pickFromTheBoundDouDous() {
        peer.bind()
        // A bare AppCompatActivity hosts the dialog, so only the dialog's own behaviour is
        // exercised.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DouDouListDialogFragment().show(host.supportFragmentManager, null)
        // Waits for deviceList to hold 2 entries before reading any row.
        waitFor("the list", fast = true) { host.dialog<DouDouListDialogFragment>()?.deviceList?.size == 2 }
        val list = host.dialog<DouDouListDialogFragment>()!!
        // the last used one is flagged
        waitFor("the last-used flag", fast = true) {
            list.binding.rvHwDevice.findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<View>(R.id.lastUseFlag)?.visibility == View.VISIBLE
        }
        // Row 0 is the flagged last-used device; clicking its layout asks for confirmation before
        // going on.
        list.binding.rvHwDevice.clickRow(0, R.id.oldDeviceLayout)
        waitFor("the confirm dialog", fast = true) { host.dialog<MessageDialog>() != null }
        host.dialog<MessageDialog>()!!.binding.confirm.performClick()
        // Confirming starts the bind screen at once, with the record whose MAC is the peer's.
        shadowOf(host).nextStartedActivity.let {
            assertEquals(DouDouDeviceBindActivity::class.java.name, it.component?.className)
            assertEquals(peer.mac, it.getParcelableExtra<PlatformSupportDevice>("arg1")?.mac)
        }
    }
}
