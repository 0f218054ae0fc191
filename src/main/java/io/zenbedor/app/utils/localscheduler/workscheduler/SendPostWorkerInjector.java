/*
 * Static setters that assign SendPostWorker's two package-private injected fields directly, with
 * no checks on the passed values.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import dagger.MembersInjector;
import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

public abstract class SendPostWorkerInjector implements MembersInjector {
  public static void injectDataRepository(SendPostWorker instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectSchedulers(SendPostWorker instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
