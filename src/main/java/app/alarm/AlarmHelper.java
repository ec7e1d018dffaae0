/*
 * Schedules and cancels exact wake-up alarms for work items, keeping a database row that maps each
 * WorkGenerationalId to the integer system id used as the PendingIntent request code. setAlarm
 * reuses a stored id or allocates and stores a new one before arming the alarm, and
 * removeSystemIdInfo cancels the alarm before deleting the row. Setting and cancelling both
 * rebuild the delay-met intent with the same system id, which is how Android matches the
 * PendingIntent to cancel.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;
import androidx.work.Logger;
import androidx.work.impl.background.systemalarm.CommandHandlerBridge;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.SystemIdInfoKt;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.IdGenerator;

public abstract class AlarmHelper {

    public static final String TAG = Logger.tagWithPrefix("Alarms");

    public static void removeSystemIdInfo(@NonNull Context context,
                                   @NonNull WorkDatabase db,
                                   @NonNull WorkGenerationalId id) {

        SystemIdInfoDao dao = db.systemIdInfoDao();
        // A null row means no alarm id is stored for this work id, so nothing is cancelled or
        // deleted.
        SystemIdInfo systemIdInfo = dao.getSystemIdInfo(id);

        if (systemIdInfo != null) {

            // 取消闹钟
            cancelExistingAlarm(context, id, systemIdInfo.systemId);

            // The alarm is cancelled before the row is removed because the stored systemId is
            // needed to rebuild the matching PendingIntent.
            Logger.get().debug(TAG, "Removing SystemIdInfo for workSpecId (" + id + ")");

            // 移除 SystemIdInfo
            dao.removeSystemIdInfo(id);
        }
    }

    public static void cancelExistingAlarm(Context context, WorkGenerationalId workSpecId, int systemId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE makes getService return null when no PendingIntent matches this request
        // code and intent, so cancelling an alarm that was never set does nothing.
        PendingIntent pendingIntent = PendingIntent.getService(context, systemId,
                CommandHandlerBridge.createDelayMetIntent(context, workSpecId), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG, "Cancelling existing alarm with (workSpecId, systemId) (" + workSpecId + ", " + systemId + ")");
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(
            @NonNull Context context,
            @NonNull WorkDatabase db,
            @NonNull WorkGenerationalId workSpecId,
            long triggerAt) {

        SystemIdInfoDao dao = db.systemIdInfoDao();
        SystemIdInfo systemIdInfo = dao.getSystemIdInfo(workSpecId);
        // An existing row keeps its systemId, for example 7, so the alarm with request code 7 is
        // cancelled and re-armed at the new time rather than a second one being added.
        if (systemIdInfo != null) {
            cancelExistingAlarm(context, workSpecId, systemIdInfo.systemId);
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, triggerAt);
        } else {
            // A new id is stored before the alarm is armed so that a later cancel or remove can
            // find it.
            int systemId = new IdGenerator(db).nextAlarmManagerId();
            dao.insertSystemIdInfo(SystemIdInfoKt.systemIdInfo(workSpecId, systemId));
            setExactAlarm(context, workSpecId, systemId, triggerAt);
        }
    }

    public static void setExactAlarm(Context context, WorkGenerationalId workSpecId, int systemId, long triggerAt) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with those
        // of the new intent.
        PendingIntent pIntent = PendingIntent.getService(context, systemId,
                CommandHandlerBridge.createDelayMetIntent(context, workSpecId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (am != null) {
            // Under RTC_WAKEUP, triggerAt is wall-clock milliseconds since the epoch, and the
            // device is woken when it fires.
            ExactAlarm.setExact(am, AlarmManager.RTC_WAKEUP, triggerAt, pIntent);
        }
    }

    public static abstract class ExactAlarm {
        public static void setExact(
                @NonNull AlarmManager alarmManager,
                int type,
                long triggerAt,
                @NonNull PendingIntent pendingIntent) {

            alarmManager.setExact(type, triggerAt, pendingIntent);
        }
    }
}
