package app.push;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import Z6.b_2;

/**
 * Assigns the package-private injected fields of PushTokenUpdateTask, so it must stay in the same
 * package.
 */
public abstract class PushTokenUpdateTaskMembersInjector implements b_2 {
  public static void injectRepository(PushTokenUpdateTask instance, DataRepositoryImpl repository) {
    instance.repository = repository;
  }

  public static void injectSchedulers(PushTokenUpdateTask instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
