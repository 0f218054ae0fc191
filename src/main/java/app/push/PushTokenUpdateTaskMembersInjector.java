/*
 * Static setters that assign the repository and scheduler provider to PushTokenUpdateTask's
 * package-private fields, in the form Dagger's MembersInjector uses for field injection.
 */
package app.push;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import dagger.MembersInjector;

public abstract class PushTokenUpdateTaskMembersInjector implements MembersInjector {
  public static void injectRepository(PushTokenUpdateTask instance, DataRepositoryImpl repository) {
    instance.repository = repository;
  }

  public static void injectSchedulers(PushTokenUpdateTask instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
