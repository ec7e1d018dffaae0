/*
 * Robolectric tests of the baby-photo flow driven from a web page. The page calls a bridge
 * handler, the camera screen shoots a fixed image and uploads it to the backend's object store,
 * and it finishes with the URL, which reaches the page as evaluated JavaScript. setUp must run
 * before any screen is built: it points Api at the backend, signs in a user, writes the PNG the
 * camera returns and names it in a system property, grants permissions and adds an accelerometer.
 * tearDown clears the property and starts the backend again, since a test may stop it.
 */
package com.obmenex.bbg.module.babyCamera

import android.Manifest
import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.res.RawRes
import app.res.ViewIds
import com.app.tools.JsonUtils
import com.app.tools.SoundPlayer
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.devicecamera.DeviceCamera
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.Api
import com.obmenex.bbg.oss.OssKit
import com.obmenex.bbg.webx.BaseWebView
import com.obmenex.bbg.webx.WebViewXActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/** The baby photo as the web page asks for it: the camera screen takes a picture, uploads it to the OSS stand-in and hands its URL back to the page. */
@RunWith(RobolectricTestRunner::class)
class BabyPhotoTest {
    private lateinit var image: File

    @Before
    fun setUp() {
        Api.Url.BASE_URL = Backend.start() + "/admin"
        UserMMKV.setUser(JsonUtils.gson.fromJson(Backend.registerUser("13800000141"), User::class.java))
        // 相机拍到的画面：一张给定的图片
        image = File.createTempFile("baby", ".png").apply {
            // One coloured pixel is set on a 64×128 black image, so the bytes compared later come
            // from a real picture.
            ImageIO.write(BufferedImage(64, 128, BufferedImage.TYPE_INT_RGB).apply { setRGB(3, 5, 0xFF8800) }, "png", this)
        }
        System.setProperty(DeviceCamera.PROPERTY, image.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES")
        // This accelerometer is for the camera screen's orientation listener, which the first test
        // checks is registered.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    private fun sensors() = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)

    @After
    fun tearDown() {
        System.clearProperty(DeviceCamera.PROPERTY)
        Backend.start()
    }

    /** The baby's info page, opened with its title. */
    private fun openPage(): WebViewXActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewXActivity.startWebActivity(host, "/#/pages/user/index", "宝宝信息")
        // The host records the intent that startWebActivity sends, with the page path and the
        // title, and the page activity is built from it.
        return Robolectric.buildActivity(WebViewXActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The page calls the app's handler "takeBabyPhoto" for a front photo; the camera screen it launches is built. */
    private fun openCameraFromPage(): Pair<WebViewXActivity, BabyGesCameraActivity> {
        val page = openPage()
        // 普通标题栏：传入的标题
        assertEquals("宝宝信息", page.findViewById<TextView>(ViewIds.appTitle).text.toString())
        bridge(page).callHandler("takeBabyPhoto", "0")
        // peek leaves the request queued, so the photo test can later take the same request with
        // nextStartedActivityForResult and route the camera's result to it.
        waitFor("the camera launched") { shadowOf(page).peekNextStartedActivityForResult() != null }
        val camera = Robolectric.buildActivity(BabyGesCameraActivity::class.java, shadowOf(page).peekNextStartedActivityForResult().intent).setup().get()
        return page to camera
    }

    private fun webView(page: Activity): BaseWebView = page.window.decorView.find(BaseWebView::class.java)!!

    private fun bridge(page: Activity) = shadowOf(webView(page)).getJavascriptInterface("WebViewJavascriptBridge") as BaseWebView.JsBridge

    /**
     * The search is depth-first: it returns this view if it matches, else the first match among
     * the children in order; a plain view that doesn't match gives null.
     */
    private fun <V : View> View.find(cls: Class<V>): V? =
        if (cls.isInstance(this)) cls.cast(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cls) } }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // This fails as an assertion once 20 s of real time pass. Each round advances the
            // looper 100 ms and sleeps 5 ms.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun photoTakenIsUploadedAndItsUrlReturnedToThePage() {
        val (page, camera) = openCameraFromPage()
        // 屏幕方向的监听：转动手机时照片的方向跟着变
        assertTrue(shadowOf(sensors()).listeners.isNotEmpty())
        // 拍照说明：正面的三个错误示例
        camera.binding.info.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tip = camera.supportFragmentManager.fragments.filterIsInstance<FrontPhotoTipDialog>().single()
        assertEquals(3, tip.binding.rvPhoto.adapter!!.itemCount)
        tip.binding.toTake.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tip's take button dismisses the dialog, leaving no dialog fragment added.
        assertFalse(camera.supportFragmentManager.fragments.any { it is DialogFragment && it.isAdded })

        camera.binding.takePhoto.performClick()
        // Finishing is the sign that the upload ended and the result was set.
        waitFor("the upload") { camera.isFinishing }

        // 照片在 OSS 替身上，网址作为结果交回页面（receiveOssUrl）
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val url = shadowOf(camera).resultIntent.getStringExtra("arg1")!!
        // The object key is the part after "/app-bucket/": a URL ending
        // "/app-bucket/baby_photo/7/baby_front_1.png" gives "baby_photo/7/baby_front_1.png". Both
        // the stored object and what the URL serves must equal the file's bytes.
        val key = url.substringAfter("/app-bucket/")
        assertTrue(url, url.startsWith(System.getProperty("bbg.backend") + "/app-bucket/baby_photo/") && key.contains("baby_front_"))
        assertArrayEquals(image.readBytes(), Backend.ossObject("app-bucket", key))
        assertArrayEquals(image.readBytes(), URL(url).readBytes())
        val request = shadowOf(page).nextStartedActivityForResult
        // This delivers the camera's result code and intent to the page as the framework would,
        // and the idle then runs the page's handling.
        shadowOf(page).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(webView(page)).lastEvaluatedJavascript
        // The URL is searched for as a quoted, escaped JSON string.
        assertTrue(js, js.contains("\"receiveOssUrl\"") && js.contains(JSONObject.quote(url)))
    }

    /** The ruler on a page ticks through "rulerTick": the click's pitch follows how far it moved since the last tick. */
    @Test
    fun rulerTickPitchFollowsTheMove() {
        val page = openPage()
        listOf("10", "10", "14").forEach {
            bridge(page).callHandler("rulerTick", it)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The private static pool is read by reflection with get(null). It exists once a click
        // sound has played.
        val pool = SoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as SoundPool
        // The first tick has no earlier position, so only the last two count: a move of 0 (10 to
        // 10) plays at rate 1.0, and a move of 4 (10 to 14) plays at 1.4.
        assertEquals(listOf(1.0f, 1.4f), shadowOf(pool).getResourcePlaybacks(RawRes.gear_click2).takeLast(2).map { it.rate })
    }

    @Test
    fun photoFolderFollowsTheSignedInUser() {
        // The folder is asked for once with the first user, so the assert shows that the folder
        // isn't kept from that call.
        OssKit.getPhotoFolder()
        val second = JsonUtils.gson.fromJson(Backend.registerUser("13800000142"), User::class.java)
        UserMMKV.setUser(second)
        assertEquals("baby_photo/${second.uid}/", OssKit.getPhotoFolder())
    }

    @Test
    fun uploadFailureIsShown() {
        val (_, camera) = openCameraFromPage()
        // Stopping the backend before the shot makes the upload fail; tearDown starts it again. On
        // failure the camera stays open and shows a non-blank toast.
        Backend.stop()
        camera.binding.takePhoto.performClick()
        waitFor("the error") { ShadowToast.getLatestToast() != null }
        assertFalse(camera.isFinishing)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(ViewIds.toastMsg).text.toString()
        assertTrue(toast, toast.isNotBlank())
    }
}
