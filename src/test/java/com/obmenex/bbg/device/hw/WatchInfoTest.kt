/*
 * Walks the watch info screen from its detail page through each sub-page and back, then deletes
 * the watch. The private top helper waits until a given fragment type is the last visible one; the
 * test calls it after every click, since pages change asynchronously. It checks four info rows
 * (name, firmware, SN, MAC), three monitor rows with continuous heart rate first, and the web
 * routes of the guide and data buttons. It then checks that a confirmed delete closes the screen,
 * unbinds the watch and drops it from the paired list.
 */
package com.obmenex.bbg.device.hw

import android.widget.TextView
import androidx.fragment.app.Fragment
import app.binding.TitleBarBinding
import app.res.StringRes
import app.res.ViewIds
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.mmkv.DeviceMMKV
import com.obmenex.bbg.module.deviceInfo.hw.HwDeviceDetailFragment
import com.obmenex.bbg.module.deviceInfo.hw.HwDeviceInfoActivity
import com.obmenex.bbg.module.deviceInfo.hw.HwDeviceModelInfoFragment
import com.obmenex.bbg.module.deviceInfo.hw.HwDeviceSetFragment
import com.obmenex.bbg.module.deviceInfo.hw.MeasureHrContinuouslyFragment
import com.obmenex.bbg.webx.WebViewXActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The watch's info screen: name, model info, health monitor pages, the H5 pages, and deleting the watch. */
@RunWith(RobolectricTestRunner::class)
class WatchInfoTest {

    /**
     * The last visible fragment is treated as the top page, which holds while pages are stacked on
     * each other.
     */
    private inline fun <reified F : Fragment> HwDeviceInfoActivity.top(): F {
        waitFor("${F::class.simpleName} on screen") { supportFragmentManager.fragments.lastOrNull { it.isVisible } is F }
        // The looper does not run between the wait and this lookup, so the cast sees the fragment
        // the wait found.
        return supportFragmentManager.fragments.last { it.isVisible } as F
    }

    @Test
    fun infoPagesAndDeleteUnbindEverywhere() {
        signInWithGirl("13700000003")
        val watch = newWatch()
        val device = watch.connectAndBind()

        val activity = open(HwDeviceInfoActivity::class.java) { HwDeviceInfoActivity.start(it, device) }
        val detail = activity.top<HwDeviceDetailFragment>()
        assertEquals(watch.name, detail.binding.deviceName.text.toString())

        // device info: name, firmware, SN (the imei field) and MAC
        detail.binding.deviceInfo.performClick()
        val rows = activity.top<HwDeviceModelInfoFragment>().binding.infoList
        waitFor("the info rows") { rows.adapter?.itemCount == 4 }
        val values = (0 until 4).map { TitleBarBinding.bind(rows.row(it)).subtitle.text.toString() }
        // The SN row shows imei, or an empty string when imei is null.
        assertEquals(listOf(watch.name, watch.softVersion, device.imei ?: "", watch.mac), values)
        // System back pops the info page, so the detail page becomes the top one again.
        activity.onBackPressedDispatcher.onBackPressed()

        // health monitor: three pages
        activity.top<HwDeviceDetailFragment>().binding.healthMotor.performClick()
        val functions = activity.top<HwDeviceSetFragment>().binding.rvWatchFun
        waitFor("the monitor rows") { functions.adapter?.itemCount == 3 }
        // The title is compared with the app's own string resource, so the check holds in any
        // locale.
        assertEquals(app.getString(StringRes.measure_hr_continue), functions.row(0).findViewById<TextView>(ViewIds.title).text.toString())
        functions.row(0).performClick()
        // The app bar's back button, not the system back, must return to the monitor list, which
        // the next line waits for.
        activity.top<MeasureHrContinuouslyFragment>().binding.appBar.appBack.performClick()
        activity.top<HwDeviceSetFragment>()
        activity.onBackPressedDispatcher.onBackPressed()

        // use guide and watch data are H5 pages
        activity.top<HwDeviceDetailFragment>().binding.useGuide.performClick()
        // Only the route inside the extras text is checked, not the whole address.
        assertTrue(started(WebViewXActivity::class.java).extrasText().contains("/#/pages/helpCenter/device/guide"))
        activity.top<HwDeviceDetailFragment>().binding.watchData.performClick()
        assertTrue(started(WebViewXActivity::class.java).extrasText().contains("/#/pages/device/data"))

        // delete: confirmed, the server forgets the watch and the wear service unbinds it
        activity.top<HwDeviceDetailFragment>().binding.delete.performClick()
        waitFor("the confirm dialog") { activity.supportFragmentManager.fragments.any { it is MessageDialog && it.isResumed } }
        // single() also asserts that exactly one confirm dialog exists.
        activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single().binding.confirm.performClick()
        waitFor("the screen closed") { activity.isFinishing }
        // A state of 0 on the watch shows the wear service unbound it as well.
        assertEquals(0, watch.connectState)
        assertTrue(runBlocking { DeviceMMKV.getPairedDevice() }.none { it.mac == watch.mac })
    }
}
