/*
 * Static setters for PullSchedulesWorker's three injected fields, each assigning the given
 * dependency directly into the package-private field without checks.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import dagger.MembersInjector;
import app.scheduler4.SchedulerProvider;
import app.scheduler3.SchedulerHelper;

import io.zenbedor.app.data.datasource.DataRepository;

public abstract class PullSchedulesWorkerInjector implements MembersInjector {
  public static void injectDataRepository(PullSchedulesWorker instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectSchedulers(PullSchedulesWorker instance,
      SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectAlarmScheduler(PullSchedulesWorker instance,
      SchedulerHelper alarmScheduler) {
    instance.alarmScheduler = alarmScheduler;
  }
}
