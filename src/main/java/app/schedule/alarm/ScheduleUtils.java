/*
 * Keeps stored post schedules in line with two conditions: alarms being enabled and the app being
 * allowed to schedule exact alarms. When both hold, schedules are set; otherwise they are
 * cancelled. The methods differ in which side they act on and in whether they call the
 * repository's synchronous or async form.
 */
package app.schedule.alarm;

import android.content.Context;

import app.prefs.FunctionStore;
import app.util2.PermissionUtils2;

import io.zenbedor.app.data.datasource.DataRepository;

public abstract class ScheduleUtils {
    /**
     * Only ever cancels. It leaves existing schedules untouched when both conditions hold.
     */
    public static void cancelSchedulesIfDisabled(Context context, DataRepository dataRepository) {
        if (!FunctionStore.isAlarmEnabled() || !PermissionUtils2.canScheduleExactAlarms(context)) {
            dataRepository.cancelAllSchedules();
        }
    }

    public static void resetSchedules(Context context, DataRepository dataRepository) {
        if (FunctionStore.isAlarmEnabled() && PermissionUtils2.canScheduleExactAlarms(context)) {
            dataRepository.setAllSchedules();
        } else {
            dataRepository.cancelAllSchedules();
        }
    }

    public static void resetSchedulesAsync(Context context, DataRepository dataRepository) {
        if (FunctionStore.isAlarmEnabled() && PermissionUtils2.canScheduleExactAlarms(context)) {
            dataRepository.setAllSchedulesAsync(null);
        } else {
            dataRepository.cancelAllSchedulesAsync(null);
        }
    }

    /**
     * Only ever sets. Unlike resetSchedules, it leaves schedules in place when alarms are off or
     * the permission is missing.
     */
    public static void restoreSchedules(Context context, DataRepository dataRepository) {
        if (FunctionStore.isAlarmEnabled() && PermissionUtils2.canScheduleExactAlarms(context)) {
            dataRepository.setAllSchedules();
        }
    }
}
