/*
 * Runs on IntentService's worker thread and re-arms ready schedules. Each intent injects the
 * repository and scheduler fields, then fetches the ready ScheduleInfo list. It cancels every
 * existing alarm for those ids, then schedules processing again for each schedule. The one
 * exception is the exact object TaskAlarmReceiver.currentAlarm holds.
 */
package io.zenbedor.app.scheduler.booster;

import booster.Log2;

import android.app.IntentService;
import android.content.Intent;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiver;

import java.util.List;
import java.util.stream.Collectors;

import app.scheduler4.SchedulerProvider;
import app.scheduler3.SchedulerHelper;
import app.scheduler2.AlarmScheduler;
import app.scheduler2.Logger;
import app.prefs.SettingStore;
import schedule.ScheduleInfo;

public class PullSchedulesService extends IntentService {

    DataRepository dataRepository;
    SchedulerProvider taskHelper;
    SchedulerHelper alarmScheduler;

    public PullSchedulesService() {
        super("PullSchedulesIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ((MyApplication)getApplicationContext()).getAppComponent().inject(this);

        Logger.log(Log2.TAG, this.getClass().getSimpleName() + " started", false);

        List<ScheduleInfo> scheduleInfos = dataRepository.getReadyScheduleInfos();

        // The last argument is true only when at least one schedule was pulled.
        Logger.log(Log2.TAG, "Pulled Schedules: " + scheduleInfos, scheduleInfos.size()>0);

        // On an empty list there is nothing to cancel, and the loop below does nothing.
        if(!scheduleInfos.isEmpty()) {
            List<Integer> ids = scheduleInfos.stream().map(ScheduleInfo::getId).collect(Collectors.toList());

            AlarmScheduler.cancelAlarmsForIds(getApplicationContext(), dataRepository, ids);
        }

        for (int i = 0; i < scheduleInfos.size(); i++) {
            ScheduleInfo scheduleInfo = scheduleInfos.get(i);

            // This is a reference comparison, so an equal but distinct ScheduleInfo is still
            // rescheduled after its alarm was cancelled above.
            if(TaskAlarmReceiver.currentAlarm!=scheduleInfo) {
                // Only the schedule's id and time vary per call; every other argument is the same
                // for each item.
                alarmScheduler.scheduleProcessor(PullSchedulesService.class, Logger.tagFor(Log2.TAG), SettingStore.isPostQueueEnabled(), 6, null, scheduleInfo.getId(), scheduleInfo.getTime());
            }
        }
    }
}
