/*
 * Static setters, one per dependency, that write into the package-private fields of a
 * PullSchedulesService instance. onHandleIntent reads dataRepository and alarmScheduler right
 * after its inject call, so these must already be set by then.
 */
package io.zenbedor.app.scheduler.booster;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;

import app.scheduler4.SchedulerProvider;
import app.scheduler3.SchedulerHelper;

public abstract class PullSchedulesServiceInjector implements MembersInjector {

    public static void injectDataRepository(PullSchedulesService instance, DataRepository dataRepository) {
        instance.dataRepository=dataRepository;
    }

    public static void injectTaskHelper(PullSchedulesService instance, SchedulerProvider schedulerProvider) {
        instance.taskHelper=schedulerProvider;
    }

    public static void injectAlarmScheduler(PullSchedulesService instance, SchedulerHelper schedulerHelper) {
        instance.alarmScheduler =schedulerHelper;
    }
}
