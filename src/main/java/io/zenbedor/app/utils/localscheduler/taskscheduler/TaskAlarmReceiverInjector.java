/*
 * Static setters, one for each of TaskAlarmReceiver's four injected fields, each assigning the
 * given dependency directly with no checks, so a null argument leaves that field null. The fields
 * are package-private, which lets this class in the same package write them.
 */
package io.zenbedor.app.utils.localscheduler.taskscheduler;

import android.content.Context;

import dagger.MembersInjector;
import app.scheduler4.SchedulerProvider;
import app.scheduler3.SchedulerHelper;

import io.zenbedor.app.data.datasource.DataRepository;

public abstract class TaskAlarmReceiverInjector implements MembersInjector {
  public static void injectContext(TaskAlarmReceiver instance, Context context) {
    instance.context = context;
  }

  public static void injectDataRepository(TaskAlarmReceiver instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectSchedulers(TaskAlarmReceiver instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectAlarmScheduler(TaskAlarmReceiver instance,
      SchedulerHelper alarmScheduler) {
    instance.alarmScheduler = alarmScheduler;
  }
}
