/*
 * Drives the app's developer test pages under Robolectric with native graphics, so bitmaps, QR
 * images and layouts behave like on a device. openPage opens TestAty, lays out its list dialog's
 * RecyclerView by hand and clicks a row; each test then takes the fragment that row shows. The
 * environment test proves the switch by its effects: stored values, a restart, and a real request
 * reaching the Backend started in the test. The QR test writes a code image and points the scanner
 * at it through a system property that noFrame clears after every test, and the DouDou test waits
 * on frames received by a simulated peer.
 */
package com.obmenex.bbg.module.test

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.camera.ScanActivity
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.device.doudou.DouDouBleNordicManager
import com.obmenex.bbg.device.doudou.plugIn
import com.obmenex.bbg.device.doudou.waitFor
import com.obmenex.bbg.doudou.DouDouPeer
import com.obmenex.bbg.dialog.ListDialogFragment
import com.obmenex.bbg.module.launch.SplashActivity
import com.obmenex.bbg.module.login.ScreenKit
import com.obmenex.bbg.module.login.ScreenKit.fragment
import com.obmenex.bbg.module.login.ScreenKit.idle
import com.obmenex.bbg.module.login.ScreenKit.open
import com.obmenex.bbg.module.login.ScreenKit.started
import com.obmenex.bbg.module.login.ScreenKit.waitUntil
import com.obmenex.bbg.network.Api
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.postRequest
import com.obmenex.bbg.webx.WebViewXActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import rxhttp.toAwait
import java.io.File

/** The app's own test screens: the page list, the environment switch, the QR scan into the H5 page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TestScreensTest {

    @Before
    fun setUp() = ScreenKit.freshStart()

    @After
    fun noFrame() {
        // Cleared after each test so a later scanner run does not pick up this test's image file.
        System.clearProperty("hms.scan.image")
    }

    /** Opens TestAty and picks a page from its list. */
    private fun openPage(row: Int): TestAty {
        val aty = open(TestAty::class.java)
        val list = aty.fragment<ListDialogFragment<*>>().binding.rvDialogList
        // findViewHolderForAdapterPosition only finds holders of attached children, which exist
        // only after the list has been measured and laid out, so without this the lookup gives
        // null.
        layOut(list)
        // Rows map to pages as the tests use them: 0 switches the environment, 1 is the DouDou
        // command page, 3 is the QR scan page.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        return aty
    }

    private fun layOut(view: RecyclerView) {
        // Width is fixed at 1080 and height capped at 1920, so the list takes its content height;
        // layout then uses that measured height, leaving the rows attached.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    @Test
    fun customEnvironmentIsStoredAndTheNextRequestGoesThere() {
        // start returns the base address of the in-process backend, interpolated below into both
        // custom heads.
        val backend = Backend.start()
        // the app points at a host where nothing answers
        Api.Url.BASE_URL = "http://127.0.0.1:9/admin"
        val env = openPage(0).fragment<SwitchEnvFragment>()
        env.binding.envCus.performClick()
        env.binding.cusApiHead.setText("$backend/admin")
        env.binding.cusH5Head.setText("$backend/h5")
        env.binding.switchEnv.performClick()

        assertEquals("$backend/admin", Api.Url.BASE_URL)
        assertEquals("$backend/h5", Api.H5.H5_URL)
        // The custom head is kept in the shared MMKV storage under cusApiHead, so it outlives the
        // restart that follows.
        assertEquals("$backend/admin", GlobalVar.storage.mmkv.getString("cusApiHead", null))
        // switching logs out and restarts the app
        started(SplashActivity::class.java)

        val phone = "13800000041"
        val sent = runBlocking {
            // ResultBodyParser keeps the whole body, so the backend's code field is read directly
            // rather than only the data.
            postRequest("/user/login/sendSmsCode", mapOf("phone" to phone)).toAwait(ResultBodyParser<Any>(Any::class.java)).await()
        }
        assertEquals(200, sent.code)
        // A stored SMS code for this phone proves the request reached the test backend, not the
        // unanswered host.
        assertNotNull(Backend.smsCode(phone))
    }

    @Test
    fun scannedQrFillsTheUrlThatOpensTheH5Page() {
        // A hash route with a query checks that the text survives encode, scan and result intact.
        val url = "https://m5.example/#/pages/home/index?from=qr"
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // matrix[x, y] is true for a dark module; each one becomes a black pixel, all others
        // white.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val image = File(ScreenKit.app.cacheDir, "qr.png")
        // PNG is lossless, so Bitmap.compress ignores the quality argument here.
        image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // what the scanner's camera sees
        System.setProperty("hms.scan.image", image.path)
        // Granting the camera permission lets the scan activity pass its permission check.
        shadowOf(ScreenKit.app).grantPermissions(Manifest.permission.CAMERA)
        // the scanner beeps on a result
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }

        val aty = openPage(3)
        val page = aty.fragment<QrScanFragment>()
        page.binding.scanButton.performClick()
        val scanIntent = started(ScanActivity::class.java)
        // Robolectric records the started intent but does not run the activity, so ScanActivity is
        // built from that intent and setup runs create, start and resume.
        val scan = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup().get()
        waitUntil("the scan result") { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        // Robolectric does not route results between activities, so the scan's result intent is
        // handed to TestAty by hand.
        shadowOf(aty).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).resultIntent)
        idle()
        assertEquals(url, page.binding.urlInput.text.toString())

        page.binding.toH5Button.performClick()
        // The web page receives the URL as arg1, the same text the scan filled in.
        assertEquals(url, started(WebViewXActivity::class.java).getStringExtra("arg1"))
    }

    @Test
    fun douDouPageConnectsQueriesAndDisconnects() {
        shadowOf(ScreenKit.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Both permissions and an enabled adapter are needed before the page's scan can find the
        // peer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // the trainer at the page's fixed address
        val peer = DouDouPeer(mac = "00:00:5E:00:53:01").plugIn()
        val page = openPage(1).fragment<DouDouCommandTestFragment>()

        page.binding.scanButton.performClick()
        // Waits for the manager to be ready and linked to the peer's own address, not merely to
        // any device.
        waitFor("the connection") { DouDouBleNordicManager.isReady && DouDouBleNordicManager.getConnectedMac() == peer.mac }
        page.binding.test3Button.performClick()
        // a status query: type 1, code 1
        waitFor("the status query") { peer.frames.any { it[2].toInt() == 1 && it[6].toInt() == 1 } }

        page.binding.test1Button.performClick()
        waitFor("the disconnection") { !DouDouBleNordicManager.isConnected }
    }
}
