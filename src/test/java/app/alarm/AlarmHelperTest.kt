/*
 * Checks AlarmHelper against a WorkManager database and Robolectric's shadow AlarmManager. Each
 * test inserts a WorkSpec, sets or removes alarms for it and then inspects both the stored system
 * id and the scheduled alarms. The database runs its work inline on the calling thread and is
 * closed after every test.
 */
package app.alarm

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.work.SystemClock
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The inline executor runs database work at once, and the final true makes it an in-memory
     * test database, so each test starts empty.
     */
    private val db = WorkDatabase.create(context, { it.run() }, SystemClock(), true)
    /**
     * Shadow of the AlarmManager service, which records scheduled alarms instead of firing them.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    /**
     * Generation 0 of the given id, with its WorkSpec inserted first so the system-id row has work
     * to refer to.
     */
    private fun work(id: String) = WorkGenerationalId(id, 0).also { db.workSpecDao().insertWorkSpec(WorkSpec(id, "Worker")) }

    @After
    fun close() = db.close()

    @Test
    fun setAlarmKeepsOneIdAndOneAlarmPerWorkSpec() {
        val a = work("a")
        AlarmHelper.setAlarm(context, db, a, 1_000)
        val id = db.systemIdInfoDao().getSystemIdInfo(a)!!.systemId
        AlarmHelper.setAlarm(context, db, a, 2_000)

        // Setting a second alarm for the same work keeps its id and replaces the alarm: only the
        // 2000 trigger remains, not the 1000 one.
        assertEquals(id, db.systemIdInfoDao().getSystemIdInfo(a)!!.systemId)
        assertEquals(listOf(2_000L), alarms.scheduledAlarms.map { it.triggerAtMs })

        val b = work("b")
        AlarmHelper.setAlarm(context, db, b, 3_000)
        // Different work gets a fresh id and its own alarm, so two alarms are now scheduled.
        assertNotEquals(id, db.systemIdInfoDao().getSystemIdInfo(b)!!.systemId)
        assertEquals(2, alarms.scheduledAlarms.size)
    }

    @Test
    fun removeSystemIdInfoCancelsTheAlarmAndDropsTheId() {
        val a = work("a")
        AlarmHelper.setAlarm(context, db, a, 1_000)
        // Removal both cancels the alarm and deletes the id row.
        AlarmHelper.removeSystemIdInfo(context, db, a)

        assertNull(db.systemIdInfoDao().getSystemIdInfo(a))
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
