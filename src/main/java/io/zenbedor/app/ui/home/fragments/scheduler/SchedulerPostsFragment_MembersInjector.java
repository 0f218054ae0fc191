/*
 * Holds static setters for Dagger's MembersInjector contract that fill a SchedulerPostsFragment's
 * four dependency fields, one field per call. The call order does not matter. Unlike the pager
 * fragment's injector, it accepts the DataRepository and LocalDataSource types rather than their
 * Impl classes.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import dagger.MembersInjector;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;

public abstract class SchedulerPostsFragment_MembersInjector implements MembersInjector<SchedulerPostsFragment> {
  public static void injectPreferences(SchedulerPostsFragment instance,
      AppPreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectLocalDataSource(SchedulerPostsFragment instance,
      LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void injectDataRepository(SchedulerPostsFragment instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  /**
   * Stores the given SchedulerProvider into schedulerProvider, whatever the method name suggests.
   */
  public static void injectViewModelFactory(SchedulerPostsFragment instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
