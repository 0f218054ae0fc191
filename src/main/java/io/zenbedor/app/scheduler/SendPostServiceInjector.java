/*
 * Static setters that assign each injected dependency straight onto a SendPostService instance's
 * package-visible fields, so SendPostService.onCreate can inject them before any start command
 * runs. The class is abstract and holds no state. Each setter writes exactly one field with no
 * checks.
 */
package io.zenbedor.app.scheduler;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.scheduler4.SchedulerProvider;

public abstract class SendPostServiceInjector implements dagger.MembersInjector {
  public static void setLocalDataSource(SendPostService instance, LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void setSchedulerProvider(SendPostService instance,
      SchedulerProvider schedulerProvider) {
    // Here the scheduler provider goes into the service's schedulerProvider field, which loadPost,
    // logPostStatus and sendViaServer read.
    instance.schedulerProvider = schedulerProvider;
  }

  public static void setPreferencesHelper(SendPostService instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void setRemoteDataSource(SendPostService instance,
      RemoteDataSource remoteDataSource) {
    instance.remoteDataSource = remoteDataSource;
  }

  public static void setDataRepository(SendPostService instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
