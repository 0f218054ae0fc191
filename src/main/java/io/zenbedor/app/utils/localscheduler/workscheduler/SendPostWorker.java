/*
 * Waits on the worker thread until a post's alarm time, then handles the post through
 * PostAlarmHandler. doWork reads the post ID and alarm time from input data. While that time is
 * still ahead, it cancels the post's pending alarm and sleeps. It returns retry if the sleep is
 * interrupted and success otherwise.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

import app.schedule.alarm.PostAlarmHandler;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import app.scheduler2.AlarmScheduler;
import app.scheduler2.Logger;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;

public class SendPostWorker extends BaseWorker {

    private static final String TAG = "SendPostWorker";

    @Inject
    SchedulerProvider schedulers;

    @Inject
    DataRepository dataRepository;

    public SendPostWorker(Context context, WorkerParameters params) {
        super(context, params);
        ((MyApplication) getApplicationContext()).getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        log(SendPostWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Executing send post worker...");

        Data inputData     = getInputData();

        // Both default to 0 when the key is missing; an alarmTime of 0 makes the delay negative,
        // so the post is handled at once.
        int postId         = inputData.getInt("postId", 0);
        long alarmTime     = inputData.getLong("alarmTime", 0L);

        // Cancel any pending alarm for this post and wait until its alarm time.
        long delay = alarmTime - System.currentTimeMillis();

        // With an alarm time 90 seconds ahead, delay is 90000 ms, so the alarm is cancelled and
        // the thread sleeps 90 s. A past time gives a negative delay, which skips both the cancel
        // and the sleep.
        if (delay >= 0) {
            AlarmScheduler.cancelAlarm(getApplicationContext(), postId, dataRepository);
            try {
                // On interruption the post is not handled early; the work is retried instead.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
                return ListenableWorker.Result.retry();
            }
        }

        // The queue flag is read after the sleep ends, not when the work started.
        PostAlarmHandler postAlarmHandler =
                new PostAlarmHandler(getApplicationContext(), SendPostWorker.class.getSimpleName(),
                        Logger.buildTag(TAG, true),
                        SettingStore.isPostQueueEnabled(),
                        5, null);

        postAlarmHandler.handleAlarm(postId, alarmTime, true);

        return ListenableWorker.Result.success();
    }
}
