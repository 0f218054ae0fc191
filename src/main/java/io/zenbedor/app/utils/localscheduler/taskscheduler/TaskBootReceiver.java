/*
 * Rebuilds schedules once a broadcast arrives; unlike AlarmStateReceiver it does not check the
 * intent's action. onReceive injects the repository from the application's component, logs a boot
 * message and passes the repository to ScheduleUtils.resetSchedulesAsync.
 */
package io.zenbedor.app.utils.localscheduler.taskscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import app.schedule.alarm.ScheduleUtils;
import app.scheduler2.Logger;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;

public class TaskBootReceiver extends BroadcastReceiver {

    @Inject
    DataRepositoryImpl dataRepository;

    public TaskBootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((MyApplication) context.getApplicationContext())
                .getAppComponent()
                .inject(this);

        Logger.log(getClass().getSimpleName() + " >> Device boot complete");

        // Injection above must come first, or dataRepository would still be null here.
        ScheduleUtils.resetSchedulesAsync(context, dataRepository);
    }
}
