/*
 * Handles a fired post alarm. It records the alarm in the static currentAlarm, which
 * PullSchedulesWorker reads, and clears that record 30 seconds later. It then deletes the stored
 * schedule entry for the post and hands the post to SchedulerHelper.scheduleProcessor.
 * Dependencies come from the application's component and are injected at the top of onReceive,
 * before any of them is used.
 */
package io.zenbedor.app.utils.localscheduler.taskscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

import schedule.ScheduleInfo;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import app.scheduler3.SchedulerHelper;
import app.util2.Logger;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;

public class TaskAlarmReceiver extends BroadcastReceiver {

    /**
     * Shared by all instances and bound to the main looper; resetAlarmTimeout removes every
     * callback and message on it, so only the latest alarm's timeout stays pending.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set on every onReceive and reset to null by the timeout; PullSchedulesWorker compares it by
     * reference.
     */
    public static ScheduleInfo currentAlarm;

    @Inject
    Context context;

    @Inject
    SchedulerHelper alarmScheduler;

    @Inject
    DataRepository dataRepository;

    @Inject
    SchedulerProvider schedulers;

    public TaskAlarmReceiver() {
    }

    private static void clearCurrentAlarm() {
        currentAlarm = null;
    }

    private void resetAlarmTimeout() {
        mainHandler.removeCallbacksAndMessages(null);
        // 30 * 1000 is 30000 ms, so an alarm received at t=0 is cleared at t=30 s unless a newer
        // alarm arrives first and restarts the count.
        mainHandler.postDelayed(() -> clearCurrentAlarm(), 30 * 1000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((MyApplication) context.getApplicationContext())
                .getAppComponent()
                .inject(this);

        Logger.log(app.scheduler2.Logger.TAG, getClass().getSimpleName() + " started");
        // Get the postId passed to this alarm.
        int postId = intent.getIntExtra("postId", 0);
        // A missing postId extra yields 0, which skips the repository delete below; a missing
        // alarmTime likewise yields 0.
        long alarmTime = intent.getLongExtra("alarmTime", 0);

        // Store current alarm information.
        currentAlarm = new ScheduleInfo(postId, alarmTime);
        resetAlarmTimeout();

        // Reset previous alarm time in scheduler info data-store.
        if (postId != 0) {
            dataRepository.deleteScheduleInfo(postId);
        }

        // Runs even when postId is 0; the queue flag is read from SettingStore at the moment the
        // alarm arrives.
        alarmScheduler.scheduleProcessor(TaskAlarmReceiver.class, app.scheduler2.Logger.tagFor("AlarmReceiver"),
                SettingStore.isPostQueueEnabled(), 4, null, postId, alarmTime);
    }
}
