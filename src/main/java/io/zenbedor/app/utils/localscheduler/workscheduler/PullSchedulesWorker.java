/*
 * Re-arms alarms for the schedules the repository reports as ready. doWork loads them and cancels
 * their existing alarms by post ID. It then passes each one back to
 * SchedulerHelper.scheduleProcessor, skipping the object held in TaskAlarmReceiver.currentAlarm.
 * It runs synchronously and returns success whether or not any schedules were found.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

import schedule.ScheduleInfo;
import booster.Log2;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import app.scheduler2.AlarmScheduler;
import app.scheduler2.Logger;
import app.scheduler3.SchedulerHelper;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiver;

import java.util.List;
import java.util.stream.Collectors;

public class PullSchedulesWorker extends BaseWorker {

    @Inject
    SchedulerHelper alarmScheduler;

    @Inject
    DataRepository dataRepository;

    @Inject
    SchedulerProvider schedulers;

    public PullSchedulesWorker(Context context, WorkerParameters params) {
        super(context, params);
        ((MyApplication) getApplicationContext()).getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        String tag = Log2.TAG;
        // The third argument is false here, while the list log below passes true only when
        // schedules were found.
        Logger.log(tag, getClass().getSimpleName() + " started", false);

        log(PullSchedulesWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Pulling up next schedules...");

        List<ScheduleInfo> scheduleInfos = dataRepository.getReadyScheduleInfos();
        // With an empty list, nothing is cancelled and the loop body never runs.
        Logger.log(tag, "Pulled Schedules: " + scheduleInfos, scheduleInfos.size() > 0);

        if (!scheduleInfos.isEmpty()) {
            // Cancel existing alarms of the pulled schedules.
            List<Integer> postIds = scheduleInfos
                    .stream()
                    .map(ScheduleInfo::getPostId)
                    .collect(Collectors.toList());
            // For infos with post IDs 5, 7 and 9, the list [5, 7, 9] is cancelled in one call
            // before the loop schedules any of them again.
            AlarmScheduler.cancelAlarmsForIds(getApplicationContext(), dataRepository, postIds);
        }

        // Reset schedule alarms, except current alarm.
        for (int i = 0; i < scheduleInfos.size(); i++) {
            ScheduleInfo info = scheduleInfos.get(i);
            // Compares references, not contents. The skip happens only when this exact object is
            // the one stored in TaskAlarmReceiver.currentAlarm, which is set on each alarm and
            // cleared 30 seconds later.
            if (TaskAlarmReceiver.currentAlarm != info) {
                // Each reschedule passes this worker's class, the constant 6 and the post's own ID
                // and alarm time; the queue flag is reread from SettingStore on every iteration.
                alarmScheduler.scheduleProcessor(PullSchedulesWorker.class,
                        Logger.tagFor(Log2.TAG), SettingStore.isPostQueueEnabled(),
                        6, null, info.getPostId(), info.getAlarmTime());
            }
        }

        return ListenableWorker.Result.success();
    }
}
