/*
 * Holds static setters that Dagger's MembersInjector contract uses to fill a
 * SchedulerPagerFragment's dependency fields. Each method writes exactly one field and returns, so
 * the calls can run in any order. Because this class assigns them directly, those fields cannot be
 * private.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import dagger.MembersInjector;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;

public abstract class SchedulerPagerFragment_MembersInjector implements MembersInjector<SchedulerPagerFragment> {
  public static void injectDataRepository(SchedulerPagerFragment instance, DataRepositoryImpl dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferences(SchedulerPagerFragment instance,
      AppPreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  /**
   * Despite its name, this method stores the SchedulerProvider into schedulerProvider; no factory
   * object is involved.
   */
  public static void injectViewModelFactory(SchedulerPagerFragment instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectLocalDataSource(SchedulerPagerFragment instance,
      LocalDataSourceImpl localDataSource) {
    instance.localDataSource = localDataSource;
  }
}
