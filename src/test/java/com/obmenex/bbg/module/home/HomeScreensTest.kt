/*
 * Robolectric tests of the home screen, its home tab and the baby list dialog, run against the
 * backend with the ScreenKit and HomeKit helpers. Each test signs in a fresh phone number, adds
 * babies on the backend and opens home through the app's baby check. It then checks the header,
 * the embedded H5 page, the tabs, back handling, upgrade prompts, and switching and deleting
 * babies. The backend is started once when the class loads and again by every signIn.
 */
package com.obmenex.bbg.module.home

import android.widget.ImageView
import app.res.StringRes
import app.res.ViewIds
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.BabyListDialogFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.dialog.UpgradeDialogFragment
import com.obmenex.bbg.mmkv.AppConfigMMKV
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.module.home.HomeKit.caller
import com.obmenex.bbg.module.home.HomeKit.dialog
import com.obmenex.bbg.module.login.ScreenKit.fragment
import com.obmenex.bbg.module.login.ScreenKit.lastToast
import com.obmenex.bbg.module.home.HomeKit.openHome
import com.obmenex.bbg.module.home.HomeKit.rows
import com.obmenex.bbg.module.home.HomeKit.signIn
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.text
import com.obmenex.bbg.module.home.HomeKit.textOf
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import com.obmenex.bbg.network.Api
import com.obmenex.bbg.webx.BaseWebView
import com.obmenex.bbg.webx.WebViewXActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home screen, home tab and the baby list, from the screen the app opens after sign-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    companion object {
        init {
            Backend.start()
        }
    }

    /**
     * The home tab's web view is the container's first child.
     */
    private fun HomeFragment.webView() = binding.webViewContainer.getChildAt(0) as BaseWebView

    @Test
    fun homeScreen() {
        // 没有宝宝：打开创建宝宝的 H5
        signIn("13900000001")
        runBlocking { HomeActivity.startWithCheckBaby(caller()) }
        // With no baby, the check starts the baby-creation page instead of home, and the page path
        // travels as arg1.
        assertEquals(Api.H5Page.BABY_CREATE, started(WebViewXActivity::class.java).getStringExtra("arg1"))
        assertEquals(1, HomeActivity.selectedTab)

        // 有宝宝：首页，两个 tab 只由 tab 切换
        val user = signIn("13900000002")
        Backend.addBaby(user.uid!!, "小雨", "2024-03-01", 0, 82.5, 11.5)
        val home = openHome()
        assertEquals(0, HomeActivity.selectedTab)
        val tabs = home.binding.homeTabLayout
        assertEquals(listOf(text(StringRes.home_page), text(StringRes.mine)), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.textOf(ViewIds.tabTitle) })
        // Swiping is off on the pager, so only the tab layout moves between tabs.
        assertFalse(home.binding.homeVp.isUserInputEnabled)
        tabs.getTabAt(1)!!.select()
        waitUntil("the mine tab") { home.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        assertEquals(1, home.binding.homeVp.currentItem)

        // 返回一次提示，2 秒内再按退出
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(text(StringRes.quit_if_again) + text(StringRes.app_name), lastToast())
        // The first back press only shows the toast; the second one finishes the screen.
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)

        // 比本机 1.5.5（155）旧的版本不算升级
        Backend.publishApk("1.0.0", 100, ByteArray(16), "旧版本")
        runBlocking { AppConfigMMKV.syncConfig() }
        assertEquals(null, AppConfigMMKV.getAppUpgradeInfo())

        // 后台发布了新版本：进首页弹出升级
        Backend.publishApk("1.6.0", 160, ByteArray(16), "修复若干问题")
        runBlocking { AppConfigMMKV.syncConfig() }
        // openHome builds a fresh home screen, which shows the upgrade dialog with the synced
        // version name and notes.
        val upgrade = openHome().dialog<UpgradeDialogFragment>()
        assertEquals("1.6.0", upgrade.binding.versionCode.text.toString())
        assertEquals("修复若干问题", upgrade.binding.content.text.toString())
    }

    @Test
    fun homeTab() {
        val user = signIn("13900000003")
        val babyId = Backend.addBaby(user.uid!!, "小雨", "2024-03-01", 0, 81.7, 11.5)
        Backend.recordGrowth(babyId, 84.0, 11.0)
        val home = openHome()
        val tab = home.fragment<HomeFragment>()
        val head = tab.binding.babyInfoCard
        waitUntil("the baby header") { head.textOf(ViewIds.name) == "小雨" }
        assertTrue(head.textOf(ViewIds.bodyInfo).startsWith(text(StringRes.female) + " | "))
        assertEquals("84.0cm", head.textOf(ViewIds.heightValue))
        // Height went from 81.7 at creation to a recorded 84.0, a gain of 2.3. Weight went from
        // 11.5 to 11.0, shown as 0.5 with no sign, and the arrow gives the direction.
        assertEquals("2.3cm", head.textOf(ViewIds.diffHeight))
        assertEquals("0.5kg", head.textOf(ViewIds.diffWeight))
        assertEquals("比上次", head.textOf(ViewIds.subtitleHeight))
        // 体重比上次少：箭头朝下
        assertEquals(180f, head.findViewById<ImageView>(ViewIds.arrowWeight).rotation)

        // 嵌入的首页 H5，在 H5_URL 下
        assertEquals(Api.H5.H5_URL + "/#/pages/home/index?babyId=$babyId", shadowOf(tab.webView()).lastLoadedUrl)

        // “+”：身高体重记录，没有绑定手环时显示连接新设备
        tab.binding.addButton.performClick()
        val record = home.dialog<BabyRecordDialogFragment>()
        // rows(1) waits for exactly one row: the connect-a-device entry shown when no watch is
        // bound.
        val row = record.binding.rvHwDevice.rows(1).single()
        assertEquals(text(StringRes.hay10_name), row.textOf(ViewIds.deviceName))
        record.binding.heightRecord.performClick()
        assertEquals("/#/pages/user/questionnaireUserInfo?babyId=$babyId&questionType=height",
            started(WebViewXActivity::class.java).getStringExtra("arg1"))
    }

    @Test
    fun babies() {
        val user = signIn("13900000004")
        Backend.addBaby(user.uid!!, "小雨", "2024-03-01", 0, 82.5, 11.5)
        val second = Backend.addBaby(user.uid!!, "小山", "2023-05-10", 1, 95.0, 14.0)
        val third = Backend.addBaby(user.uid!!, "小林", "2023-08-10", 1, 90.0, 13.0)
        val home = openHome()
        val tab = home.fragment<HomeFragment>()
        val head = tab.binding.babyInfoCard
        waitUntil("the baby header") { head.textOf(ViewIds.name) == "小雨" }

        // 切换宝宝：主宝宝、头部和首页 H5 跟着换，页面收到 refreshApi
        head.findViewById<ImageView>(ViewIds.babySwitch).performClick()
        val list = home.dialog<BabyListDialogFragment>()
        // Row 1 is the second baby, in the order the babies were added.
        list.binding.rvBaby.rows(3)[1].findViewById<android.view.View>(ViewIds.babyInfoLayout).performClick()
        assertEquals(second, UserMMKV.getMainBaby()!!.id)
        // This is checked right after the click, while the header and the page URL are waited for.
        assertTrue(shadowOf(tab.webView()).lastEvaluatedJavascript.contains("refreshApi"))
        waitUntil("the second baby's header") { head.textOf(ViewIds.name) == "小山" }
        waitUntil("the second baby's page") { shadowOf(tab.webView()).lastLoadedUrl.endsWith("babyId=$second") }

        // 当前宝宝不能删
        list.binding.rvBaby.rows(3)[1].findViewById<android.view.View>(ViewIds.delMemo).performClick()
        // Row 1 is the current baby now, so its delete is refused with this toast.
        assertEquals("不能删除当前宝宝", lastToast())

        // 删另一个：确认后后台和列表都没有了
        list.binding.rvBaby.rows(3)[0].findViewById<android.view.View>(ViewIds.delMemo).performClick()
        home.dialog<MessageDialog>().binding.confirm.performClick()
        // Waiting for two rows confirms that the list dropped the deleted baby.
        list.binding.rvBaby.rows(2)
        assertEquals(listOf(second, third), runBlocking { UserMMKV.getBabyList() }.map { it.id })
        // 删的是当前宝宝上面的一行：再选别的宝宝，只有它标着当前
        list.binding.rvBaby.rows(2)[1].findViewById<android.view.View>(ViewIds.babyInfoLayout).performClick()
        assertEquals(third, UserMMKV.getMainBaby()!!.id)
        // After the deletion the second baby is row 0 and the third is row 1, so the flag must
        // move from row 0 to the picked row.
        waitUntil("the flag on the picked row only") { list.binding.rvBaby.rows(2).map { it.findViewById<android.view.View>(ViewIds.currentFlag).visibility == android.view.View.VISIBLE } == listOf(false, true) }

        // 添加宝宝：创建宝宝的 H5
        list.binding.addBaby.performClick()
        assertEquals(Api.H5Page.BABY_CREATE, started(WebViewXActivity::class.java).getStringExtra("arg1"))
    }
}
