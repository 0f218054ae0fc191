/*
 * Static helpers that each write one dependency into a package-visible field of MainActivity; they
 * can be called in any order because none of them reads another's field.
 */
package io.zenbedor.app.ui.home;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.scheduler3.SchedulerHelper;
import app.scheduler4.SchedulerProvider;

public abstract class MainActivityInjector implements MembersInjector {
  public static void injectDataRepository(MainActivity instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectLocalDataSource(MainActivity instance, LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void injectPreferencesHelper(MainActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectSchedulerProvider(MainActivity instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  /**
   * Stores the SchedulerHelper argument in the lifecycleTracker field.
   */
  public static void injectAdManager(MainActivity instance, SchedulerHelper lifecycleTracker) {
    instance.lifecycleTracker = lifecycleTracker;
  }
}
