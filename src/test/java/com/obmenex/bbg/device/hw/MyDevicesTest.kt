/*
 * Drives the device management screen with a watch bound through the test helpers. The list must
 * show the watch's name and SN, and its row must open the info screen with that device. The add
 * button must list the released device types, and the watch entry must open the bind screen in add
 * mode.
 */
package com.obmenex.bbg.device.hw

import app.res.ViewIds
import com.obmenex.bbg.entity.PlatformSupportDevice
import com.obmenex.bbg.module.device.BabyDeviceFragment
import com.obmenex.bbg.module.device.DeviceSumActivity
import com.obmenex.bbg.module.device.DeviceTypeListFragment
import com.obmenex.bbg.module.deviceBind.hw.HwDeviceBindActivity
import com.obmenex.bbg.module.deviceInfo.hw.HwDeviceInfoActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My devices (Mine → device management): the bound watch, its info screen, and adding a device by type. */
@RunWith(RobolectricTestRunner::class)
class MyDevicesTest {

    @Test
    fun boundWatchIsListedAndAddingOffersTheWatchType() {
        signInWithGirl("13700000001")
        val watch = newWatch()
        // connectAndBind returns the bound record, whose imei is what the row shows as the SN.
        val bound = watch.connectAndBind()

        val activity = open(DeviceSumActivity::class.java) { DeviceSumActivity.start(it) }
        val devices = activity.supportFragmentManager.fragments.filterIsInstance<BabyDeviceFragment>().single().binding.rvMyDevice
        // The list fills only after a network reply, so the item count is polled rather than read
        // once.
        waitFor("the bound watch listed") { devices.adapter?.itemCount == 1 }
        val row = devices.row(0)
        assertEquals(watch.name, row.findViewById<TextView>(ViewIds.deviceName).text.toString())
        assertEquals("SN: ${bound.imei}", row.findViewById<TextView>(ViewIds.deviceId).text.toString())

        // a watch row opens its info screen
        row.findViewById<android.view.View>(ViewIds.myDeviceLayout).performClick()
        // The info screen receives the device as the arg1 parcelable; a matching MAC shows the row
        // carried the bound watch.
        val info = started(HwDeviceInfoActivity::class.java).getParcelableExtra<PlatformSupportDevice>("arg1")!!
        assertEquals(watch.mac, info.mac)

        // add: the device types the platform offers; the watch type opens the watch bind screen
        activity.supportFragmentManager.fragments.filterIsInstance<BabyDeviceFragment>().single().binding.addDevice.performClick()
        // The type list arrives asynchronously, so the test waits until it is resumed before
        // reading its binding.
        waitFor("the type list") { activity.supportFragmentManager.fragments.any { it is DeviceTypeListFragment && it.isResumed } }
        val types = activity.supportFragmentManager.fragments.filterIsInstance<DeviceTypeListFragment>().single().binding.deviceList
        waitFor("the released device types") { types.adapter?.itemCount == 2 }
        // The watch entry is picked by its name, not by its position among the two types.
        val watchType = (0 until 2).map { types.row(it) }
            .first { it.findViewById<TextView>(ViewIds.deviceName).text.contains("H3Y10") }
        watchType.findViewById<android.view.View>(ViewIds.myDeviceLayout).performClick()
        val bind = started(HwDeviceBindActivity::class.java)
        // operateAction 2 is the value the bind screen receives from this add path.
        assertEquals(2, bind.getIntExtra("operateAction", 0))
        assertEquals("HUAWEI", bind.getParcelableExtra<PlatformSupportDevice>("arg1")!!.product)
    }
}
