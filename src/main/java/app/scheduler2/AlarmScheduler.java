/*
 * Static helpers that cancel and set exact wake-up alarms, one per post, each delivering the post
 * id to TaskAlarmReceiver. Every PendingIntent uses the post id as its request code. Extras take
 * no part in PendingIntent matching, so an alarm is found by id alone. Alongside each system
 * alarm, the repository's schedule info for the post is deleted, cancelled or set.
 * scheduleAlarmFrom always clears any old alarm first and only then decides whether to set a new
 * one.
 */
package app.scheduler2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.prefs.FunctionStore;
import app.prefs.ProcessStore;
import app.util.DateUtils;
import app.util2.PermissionUtils2;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiver;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskBootReceiver;

import java.util.List;

public abstract class AlarmScheduler {

    /**
     * Deletes the stored schedule info even when no system alarm is found to cancel.
     */
    public static void cancelAlarm(Context context, int postId, DataRepository repository) {
        repository.deleteScheduleInfoAsync(postId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, TaskAlarmReceiver.class);
        intent.putExtra("postId", postId);
        // FLAG_NO_CREATE | FLAG_IMMUTABLE: only look up an existing alarm
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, postId, intent, 603979776);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            Logger.log(String.format("Alarm canceled {%s}", DateUtils.nullToEmpty(postId)));
        }
    }

    public static void cancelAlarmForPost(Context context, Post post, DataRepository repository) {
        cancelAlarm(context, post.getId(), repository);
    }

    public static void cancelAlarmsForIds(Context context, DataRepository repository, List<Integer> ids) {
        for (int id : ids) {
            cancelAlarm(context, id, repository);
        }
    }

    public static void cancelAlarmsForPosts(Context context, List<Post> posts, DataRepository repository) {
        for (Post post : posts) {
            cancelAlarmForPost(context, post, repository);
        }
    }

    /**
     * Same as scheduleAlarmFrom with the in-progress check turned on.
     */
    public static void scheduleAlarm(String callingClass, Context context, Post post, long alarmTime, DataRepository repository) {
        scheduleAlarmFrom(callingClass, context, post, alarmTime, true, repository);
    }

    /**
     * With testPriority false, a post that SendPostService or ProcessStore reports as being sent
     * is still scheduled.
     */
    public static void scheduleAlarmFrom(String callingClass, Context context, Post post, long alarmTime, boolean testPriority, DataRepository repository) {
        // Skip posts that are being sent right now
        if (testPriority && (SendPostService.sendingPostId == post.getId() || ProcessStore.getPostInProgress() == post.getId())) {
            Logger.log(String.format("Schedule alarm ignored {%s} @ %s -- callingClass: %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(alarmTime, "dd-MM-yyyy HH:mm:ss"), callingClass));
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, TaskAlarmReceiver.class);
        intent.putExtra("postId", post.getId());
        intent.putExtra("alarmTime", alarmTime);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, post.getId(), intent, 603979776);
        repository.cancelScheduleInfoAsync(post.getId(), alarmTime);
        if (pendingIntent != null) {
            try {
                alarmManager.cancel(pendingIntent);
                Logger.log(String.format("Alarm canceled {%s} -- callingClass: %s", DateUtils.nullToEmpty(post.getId()), callingClass));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each guard from here returns with the old alarm already cancelled. A post that fails any
        // check, such as alarmTime 0 or a post no longer pending sending, ends with no alarm.
        if (!PermissionUtils2.canScheduleExactAlarms(context)) {
            return;
        }
        if (!FunctionStore.isAlarmEnabled()) {
            return;
        }
        if (alarmTime == 0) {
            return;
        }
        if (!post.isPendingSending()) {
            return;
        }
        // Schedule info is recorded before the alarm call, so it is stored even if
        // setExactAndAllowWhileIdle throws.
        repository.setScheduleInfoAsync(post.getId(), alarmTime);
        try {
            // RTC_WAKEUP with FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            alarmManager.setExactAndAllowWhileIdle(0, alarmTime, PendingIntent.getBroadcast(context, post.getId(), intent, 201326592));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Logger.log(String.format("Alarm scheduled {%s} @ %s -- callingClass: %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(alarmTime, "dd-MM-yyyy HH:mm:ss"), callingClass));
        // Enable the boot receiver so alarms are restored after a reboot
        ComponentName componentName = new ComponentName(context, TaskBootReceiver.class);
        // State 1 enables the receiver and flag 1 keeps the app from being killed. cancelAlarm
        // never disables the receiver again.
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
    }
}
