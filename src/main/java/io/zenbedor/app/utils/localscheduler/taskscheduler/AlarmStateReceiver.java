/*
 * Rebuilds the app's schedules when the exact-alarm permission state changes. onReceive first
 * fills the injected repository from the application's component, then passes it to
 * ScheduleUtils.resetSchedulesAsync.
 */
package io.zenbedor.app.utils.localscheduler.taskscheduler;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import app.schedule.alarm.ScheduleUtils;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;

public class AlarmStateReceiver extends BroadcastReceiver {

    @Inject
    DataRepositoryImpl dataRepository;

    public AlarmStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((MyApplication) context.getApplicationContext())
                .getAppComponent()
                .inject(this);

        // Any other action is ignored, but injection has already run for every broadcast.
        if (AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(intent.getAction())) {
            ScheduleUtils.resetSchedulesAsync(context, dataRepository);
        }
    }
}
