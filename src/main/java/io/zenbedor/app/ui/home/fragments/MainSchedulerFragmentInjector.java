/*
 * Static helpers that each assign one dependency to a package-visible field of
 * MainSchedulerFragment. Unlike MainActivityInjector, three of them take the concrete Impl
 * classes, so only those exact types can be passed.
 */
package io.zenbedor.app.ui.home.fragments;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;

import app.scheduler4.SchedulerProvider;

public abstract class MainSchedulerFragmentInjector implements MembersInjector {
  public static void injectDataRepository(MainSchedulerFragment instance,
      DataRepositoryImpl dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectLocalDataSource(MainSchedulerFragment instance,
      LocalDataSourceImpl localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void injectPreferencesHelper(MainSchedulerFragment instance,
      AppPreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectSchedulerProvider(MainSchedulerFragment instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
