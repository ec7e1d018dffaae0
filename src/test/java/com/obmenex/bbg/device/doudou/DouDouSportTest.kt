/*
 * Runs training sessions on the bound device through DouDouSportActivity, checking what the peer
 * receives and what the backend records. Setup signs in, binds the peer with a version above any
 * published firmware, and creates and reads back today's plan; openAndWrite then waits until the
 * screen has connected and sent the plan's stages as command 3 frames. Tests cover start, pause,
 * continue and stop, a plan running to its end, a dropped link with reconnect, and an upgrade
 * offered before the session. Teardown destroys the screen and waits for its link to close so the
 * next test starts idle.
 */
package com.obmenex.bbg.device.doudou

import android.content.Intent
import app.ota.OtaBleManager
import androidx.core.view.isVisible
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.dialog.SportLevelDialog
import com.obmenex.bbg.doudou.DouDouPeer
import com.obmenex.bbg.entity.SportIng
import com.obmenex.bbg.entity.SportPlan
import com.obmenex.bbg.module.device.doudou.ConnectFailDialog
import com.obmenex.bbg.module.device.doudou.DouDouOtaDialog
import com.obmenex.bbg.module.device.doudou.DouDouSportActivity
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.obmenex.bbg.network.wrapResultBodyDataParser
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rxhttp.toAwait
import java.time.LocalDate

/** Job 24: a training session on the DouDou stand-in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DouDouTestApp::class)
class DouDouSportTest {
    private val peer = DouDouPeer()
    private var babyId = 0L
    private lateinit var today: SportPlan

    @Before
    fun setUp() {
        babyId = signIn()
        // newer than any firmware the backend offers, so no upgrade is offered here
        peer.softVersion = 0x9999
        peer.plugIn().bind()
        // Start and end are both today's ISO date, so the query returns only today's plan.
        val date = LocalDate.now().toString()
        // The create result is not used; today holds the plan as read back by the query.
        today = runBlocking {
            postRequest("/bbgTrainingPlan/create", mapOf("babyId" to babyId)).toAwait(wrapResultBodyDataParser<SportPlan>(SportPlan::class.java)).await()
            getRequest("/bbgTrainingPlan/query", mapOf("babyId" to babyId, "startDate" to date, "endDate" to date))
                .toAwait(wrapResultBodyDataParser<SportPlan>(SportPlan::class.java)).await()
        }
    }

    /**
     * Kept so tearDown can take the screen through pause, stop and destroy; null when a test never
     * opened it.
     */
    private var screen: ActivityController<DouDouSportActivity>? = null

    private fun open(): DouDouSportActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DouDouSportActivity::class.java).putExtra("arg1", peer.mac)
        return Robolectric.buildActivity(DouDouSportActivity::class.java, intent).also { screen = it }.setup().get()
    }

    /** The screen goes away as it would: it drops its link to the device. */
    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        waitFor("the link closed", fast = true) { !DouDouBleNordicManager.isConnected }
        // After the link closes, a further idle lets pending work run before the OTA manager is
        // disconnected.
        idle(1000)
        OtaBleManager.getInstance().disconnect(true)
    }

    /**
     * The session the backend caches while one is running; null when none is.
     */
    private fun cachedSession(): SportIng? = runBlocking {
        getRequest("/bbgTrainingPlanRecord/getCacheTrainingPlan", mapOf("babyId" to babyId))
            .toAwait(wrapResultBodyDataParser<SportIng>(SportIng::class.java)).await()
    }

    /** Command frames of one code the device received (type 0). */
    private fun commands(code: Int) = peer.frames.filter { it[2].toInt() == 0 && it[6].toInt() == code }

    /** Opens the screen, then waits until it has connected and written today's stages. */
    private fun openAndWrite(): DouDouSportActivity {
        val activity = open()
        // Built here from the same plan the screen uses, so the frames the peer received can be
        // compared byte for byte.
        val packets = MotorProtocol.buildPackets(today.getStageDataList()!!)
        // All three must hold: as many command 3 frames as packets, the start button shown, and
        // the remaining time filled in.
        waitFor("the stages written and the status shown") {
            commands(3).size == packets.size && activity.binding.start.isVisible && activity.binding.reTime.text.isNotEmpty()
        }
        // the program went out as built from the plan, in order
        assertEquals(packets.map { it.toList() }, commands(3).map { it.toList() })
        // The connected indicator is showing.
        assertTrue(activity.binding.deviceConnect.isVisible)
        return activity
    }

    /**
     * Waits for the level dialog that ends every session and returns it.
     */
    private fun DouDouSportActivity.gotLevel(): SportLevelDialog {
        waitFor("the level dialog") { dialog<SportLevelDialog>() != null }
        return dialog<SportLevelDialog>()!!
    }

    @Test
    fun startPauseContinueStop() {
        val activity = openAndWrite()
        activity.binding.start.performClick()
        // exeStatus 1 is waited on as running and 2 as paused throughout these tests.
        waitFor("running") { peer.exeStatus == 1 && activity.binding.pauseSport.isVisible }
        // Starting also records the session on the backend under today's plan id.
        waitFor("the session recorded", fast = true) { cachedSession() != null }
        assertEquals(today.pid, cachedSession()?.trainingPlanId)

        // Lets the session run for 3000 ms, so there is run time before the pause.
        idle(3000)
        activity.binding.pauseSport.performClick()
        waitFor("paused") { peer.exeStatus == 2 && activity.binding.continueSport.isVisible }
        activity.binding.continueSport.performClick()
        waitFor("running again") { peer.exeStatus == 1 && activity.binding.pauseSport.isVisible }
        idle(3000)

        // stop: the device pauses, the user ends the session, and the time run so far is uploaded
        activity.binding.stopSport.performClick()
        waitFor("the stop dialog") { activity.dialog<MessageDialog>() != null }
        // Read before confirming: the time run so far is the peer's total minus its remaining, and
        // it must be above zero.
        val ran = peer.total - peer.remaining
        activity.dialog<MessageDialog>()!!.binding.confirm.performClick()
        val level = activity.gotLevel()
        assertTrue(level.binding.successTip.text.isNotEmpty())
        // Ending the session clears the backend's cached session.
        assertNull(cachedSession())
        // start, pause, continue, the pause before asking and the stop all go out as command 2
        assertEquals(5, commands(2).size)
        assertTrue(ran > 0)
        level.binding.gotIt.performClick()
        // Closing the level dialog finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun planRunsToItsEnd() {
        val activity = openAndWrite()
        activity.binding.start.performClick()
        waitFor("running") { peer.exeStatus == 1 }
        // the device runs the whole program; the screen polls its status and uploads the full time
        waitFor("the end", 120_000, fast = true) { peer.remaining == 0 && activity.dialog<SportLevelDialog>() != null }
        // The peer's total equals the plan's total seconds, so the whole program was loaded.
        assertEquals(today.getTotalSecond(), peer.total)
        // Running the plan to its end gives the title_sport_level3 title.
        assertEquals(RuntimeEnvironment.getApplication().getString(app.res.StringRes.title_sport_level3), activity.gotLevel().binding.title.text.toString())
        assertNull(cachedSession())
        // start, then the device ended by itself: no stop was sent
        assertEquals(1, commands(2).size)
    }

    @Test
    fun disconnectMidSession() {
        val activity = openAndWrite()
        activity.binding.start.performClick()
        waitFor("running") { peer.exeStatus == 1 }
        // Command 3 frames so far, to show afterwards that reconnecting sends no new stages.
        val written = commands(3).size

        // Drops every link from the peer's side, as if the device went away.
        peer.dropLinks()
        waitFor("the disconnect dialog") { activity.dialog<ConnectFailDialog>() != null }
        // The disconnected indicator shows while the dialog is up.
        assertTrue(activity.binding.deviceUnconnect.isVisible)

        // reconnect: the device still holds the running plan, so nothing is written again
        activity.dialog<ConnectFailDialog>()!!.binding.reconnectText.performClick()
        waitFor("connected and running again") { activity.binding.deviceConnect.isVisible && activity.binding.pauseSport.isVisible }
        assertEquals(written, commands(3).size)
        // The peer kept running and the backend still holds the session for today's plan.
        assertEquals(1, peer.exeStatus)
        assertEquals(today.pid, cachedSession()?.trainingPlanId)
    }

    @Test
    fun offersTheUpgradeThenGoesOn() {
        // job 25, in session: the device's 1005 is older than the backend's 1006
        peer.softVersion = 0x1005
        // The same 1000-byte pattern as the upgrade tests, published as 1006.
        val image = ByteArray(1000) { (it * 7 + 3).toByte() }
        Backend.publishFirmware("1006", "2", image)
        val activity = open()
        waitFor("the upgrade dialog") { activity.dialog<DouDouOtaDialog>() != null }
        // Allows 60 seconds for download and flashing; the dialog closes by itself once done.
        waitFor("the image flashed and the dialog closed", 60_000) { peer.flashed != null && activity.dialog<DouDouOtaDialog>() == null }
        assertArrayEquals(image, peer.flashed)
        // The success toast is the last one shown.
        assertEquals("升级成功", lastToast())
        // the session setup runs again on the new version and writes the program
        waitFor("the stages written") { peer.frames.any { it[2].toInt() == 0 && it[6].toInt() == 3 } }
        // After the upgrade the screen stays open and carries on to the session.
        assertFalse(activity.isFinishing)
    }
}
