/*
 * Static setters that assign SubChangedWorker's two package-private injected fields directly,
 * leaving a field null if null is passed.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import dagger.MembersInjector;
import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

public abstract class SubChangedWorkerInjector implements MembersInjector {
  public static void injectDataRepository(SubChangedWorker instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectSchedulers(SubChangedWorker instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
