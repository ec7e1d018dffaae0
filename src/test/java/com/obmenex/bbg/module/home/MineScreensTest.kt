/*
 * Drives the mine tab of HomeActivity under Robolectric against Backend, which the companion
 * starts once for the whole class. Each test signs in its own phone number, gives that user one
 * baby, opens home and switches to tab index 1 through openMine, then clicks rows that it finds by
 * their title text. Outcomes are read from started intents, shown dialogs, toasts, files on disk
 * and Robolectric shadows of the package manager, content resolver and clipboard. Work that
 * finishes later is awaited with waitUntil, which keeps pumping the main looper until its
 * condition holds.
 */
package com.obmenex.bbg.module.home

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.res.StringRes
import app.res.ViewIds
import com.app.tools.CacheUtils
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.InputDialogFragment
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.dialog.UpgradeDialogFragment
import com.obmenex.bbg.dialog.WeChatBusinessQrDialog
import com.obmenex.bbg.dialog.WeChatFollowDialog
import com.obmenex.bbg.module.login.ScreenKit.app
import com.obmenex.bbg.module.home.HomeKit.dialog
import com.obmenex.bbg.module.login.ScreenKit.fragment
import com.obmenex.bbg.module.login.ScreenKit.idle
import com.obmenex.bbg.module.login.ScreenKit.lastToast
import com.obmenex.bbg.module.login.ScreenKit.open
import com.obmenex.bbg.module.home.HomeKit.openHome
import com.obmenex.bbg.module.home.HomeKit.rows
import com.obmenex.bbg.module.home.HomeKit.signIn
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.text
import com.obmenex.bbg.module.home.HomeKit.textOf
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import com.obmenex.bbg.module.device.DeviceSumActivity
import com.obmenex.bbg.module.test.TestAty
import com.obmenex.bbg.network.Api
import com.obmenex.bbg.webx.WebViewXActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The mine tab and about us, from the home screen the app opens after sign-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    companion object {
        init {
            Backend.start()
        }
    }

    /** Home opened for a new user with one baby, switched to the mine tab. */
    private fun openMine(phone: String): Pair<HomeActivity, MineFragment> {
        // signIn returns the registered user; its uid is needed to attach the baby, hence the
        // non-null assertion.
        val user = signIn(phone)
        // The baby's name is what the main baby card must show later; the other arguments are only
        // passed through.
        Backend.addBaby(user.uid!!, "小雨", "2024-03-01", 0, 82.5, 11.5)
        val home = openHome()
        // Tab index 1 holds the mine tab; select() only asks for the switch, and the fragment
        // becomes usable later.
        home.binding.homeTabLayout.getTabAt(1)!!.select()
        // fragment() below returns the last MineFragment in the manager, so the wait for a resumed
        // one comes first, ensuring that its binding exists.
        waitUntil("the mine tab") { home.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        return home to home.fragment()
    }

    /**
     * Returns the first of rvFun.rows(6) whose title view reads the given string resource; first
     * throws NoSuchElementException when no row matches.
     */
    private fun MineFragment.row(title: Int): View = binding.rvFun.rows(6).first { it.textOf(ViewIds.title) == text(title) }

    @Test
    fun userAndCache() {
        // 4096 bytes are written to the cache directory before home opens, so the cache row shows
        // a non-zero size, and the file's absence later proves the clear ran.
        val junk = File(app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        val (home, mine) = openMine("13900000011")
        // The expected name ends with the last four digits of the phone number that was signed in.
        waitUntil("the user block") { mine.binding.name.text.toString() == "用户0011" }
        assertEquals("13900000011", mine.binding.phone.text.toString())
        waitUntil("the main baby card") { mine.binding.babyName.text.toString() == "小雨" }
        // 账号信息 H5、设备管理
        mine.binding.mineLayout.performClick()
        // started() skips and consumes other started intents until it reaches WebViewXActivity;
        // the page to load travels in the "arg1" extra.
        assertEquals(Api.H5Page.USER_INFO, started(WebViewXActivity::class.java).getStringExtra("arg1"))
        mine.binding.deviceMg.performClick()
        started(DeviceSumActivity::class.java)

        // 清除缓存：行尾显示大小，确认后清空
        assertNotEquals("0B", mine.row(StringRes.clean_cache).textOf(ViewIds.subtitle))
        mine.row(StringRes.clean_cache).performClick()
        // Confirming the MessageDialog starts the clear; the success toast arrives later, hence
        // the wait.
        home.dialog<MessageDialog>().binding.confirm.performClick()
        waitUntil("the cache cleared") { lastToast() == text(StringRes.clear_success) }
        assertFalse(junk.exists())
        // The refreshed subtitle is compared with the size CacheUtils computes at that moment, not
        // with a fixed text.
        waitUntil("the new cache size") { mine.row(StringRes.clean_cache).textOf(ViewIds.subtitle) == CacheUtils.getCacheSize(app) }
    }

    @Test
    fun upgrade() {
        // 64 KiB of bytes whose value repeats 0..255 (toByte wraps 256 to 0, 257 to 1), so the
        // downloaded file can be compared byte for byte.
        val apk = ByteArray(64 * 1024) { it.toByte() }
        // The published version name is the text the upgrade dialog is expected to show.
        Backend.publishApk("1.6.0", 160, apk, "新版本")
        // 已允许安装未知应用，系统的安装器收 APK
        val pm = shadowOf(app.packageManager)
        // Robolectric reports the app as allowed to request package installs.
        pm.setCanRequestPackageInstalls(true)
        // An installer activity is registered with a filter for ACTION_VIEW on content URIs of the
        // APK MIME type, so the install intent resolves to an activity.
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        pm.addActivityIfNotPresent(installer)
        pm.addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("content")
            addDataType("application/vnd.android.package-archive")
        })
        val (home, mine) = openMine("13900000012")

        mine.row(StringRes.check_update).performClick()
        val upgrade = home.dialog<UpgradeDialogFragment>()
        assertEquals("1.6.0", upgrade.binding.versionCode.text.toString())
        upgrade.binding.upgrade.performClick()
        // peek leaves the intent in place; the next line consumes it.
        waitUntil("the installer") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The URI authority is the package name plus ".fileProvider", and the read-grant flag is
        // required so the installer can open that URI.
        assertEquals("${app.packageName}.fileProvider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // 安装的是后台发布的那个 APK
        assertEquals("BiBiGao.apk", install.data!!.lastPathSegment)
        // The file in the download directory must equal the bytes published to Backend.
        assertArrayEquals(apk, File(GlobalVar.getDownloadDir(), "BiBiGao.apk").readBytes())
        // The upgrade dialog is no longer added once the install has started.
        assertFalse(upgrade.isAdded)
    }

    @Test
    fun serviceQrAndOfficialAccount() {
        val (home, mine) = openMine("13900000013")

        // 客服二维码：显示后保存到相册
        mine.row(StringRes.call_service).performClick()
        val qr = home.dialog<WeChatBusinessQrDialog>()
        // Waits until the drawable is a bitmap as wide as the view, i.e. the QR image has loaded
        // at the view's size.
        waitUntil("the QR image") { (qr.binding.qrCodeImage.drawable as? BitmapDrawable)?.bitmap?.width == qr.binding.qrCodeImage.width }
        qr.binding.followButton.performClick()
        waitUntil("the QR saved") { lastToast() == "保存成功" }
        // The last insert recorded by the shadow content resolver is the image saved to the
        // gallery.
        val saved = shadowOf(app.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        // Only the display-name prefix is checked; the rest of the name is not fixed by this test.
        assertTrue(saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).contains("bbg_wechat_business_"))

        // 关注公众号：复制公众号名称（未装微信时不跳转）
        mine.row(StringRes.sys_notification).performClick()
        home.dialog<WeChatFollowDialog>().binding.followButton.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The dialog's button copies a name into the clipboard, read back from the first item of
        // the primary clip.
        assertEquals("示例应用公众号", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aboutUsAndTestEntry() {
        val (_, mine) = openMine("13900000014")
        mine.row(StringRes.about_us).performClick()
        // Opening with the started intent gives AboutUsActivity the same extras that the mine tab
        // put on it.
        val about = open(AboutUsActivity::class.java, started(AboutUsActivity::class.java))
        assertEquals(text(StringRes.about_us), about.findViewById<TextView>(ViewIds.appTitle).text.toString())

        // 头像连点 4 次，输入口令进入测试页；口令不对什么都不做
        repeat(4) { about.binding.mainAccountAvatar.performClick() }
        about.dialog<InputDialogFragment>().apply {
            binding.editInput.setText("1234")
            binding.confirm.performClick()
        }
        // Runs queued main-looper work, so any screen a wrong code might start would already be
        // recorded.
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        // The dialog closed after the first entry, so four more clicks are needed to show it
        // again.
        repeat(4) { about.binding.mainAccountAvatar.performClick() }
        about.dialog<InputDialogFragment>().apply {
            binding.editInput.setText("TEST_ENTRY_CODE")
            binding.confirm.performClick()
        }
        started(TestAty::class.java)
    }
}
