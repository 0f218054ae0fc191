/*
 * Static setters that Dagger's generated injection code can call to place each dependency straight
 * into a SendPostIntentService instance's package-visible fields. The class is abstract and holds
 * no state, so all of its work happens in these static methods. Each setter assigns exactly one
 * field and does no checking.
 */
package io.zenbedor.app.scheduler;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.scheduler4.SchedulerProvider;

public abstract class SendPostIntentServiceInjector implements dagger.MembersInjector {
  public static void setLocalDataSource(SendPostIntentService instance,
      LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void setSchedulerProvider(SendPostIntentService instance,
      SchedulerProvider schedulerProvider) {
    // Unlike the other setters, this one writes the scheduler provider into the field named
    // tracker.
    instance.tracker = schedulerProvider;
  }

  public static void setPreferencesHelper(SendPostIntentService instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void setRemoteDataSource(SendPostIntentService instance,
      RemoteDataSource remoteDataSource) {
    instance.remoteDataSource = remoteDataSource;
  }

  public static void setDataRepository(SendPostIntentService instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
