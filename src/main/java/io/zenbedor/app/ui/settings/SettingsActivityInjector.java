/*
 * Assigns a SettingsActivity's injected dependencies with one static method per field, each
 * storing its argument on the given instance, so the fields stay unset until these methods have
 * run.
 */
package io.zenbedor.app.ui.settings;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.scheduler4.SchedulerProvider;

import dagger.MembersInjector;

/**
 * Abstract with only static methods, so callers use it without creating an instance.
 */
public abstract class SettingsActivityInjector implements MembersInjector {
  public static void injectRepository(SettingsActivity instance, DataRepositoryImpl repository) {
    instance.dataRepository = repository;
  }

  public static void injectLocalDataSource(SettingsActivity instance,
      LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void injectPreferencesHelper(SettingsActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferences = preferencesHelper;
  }

  /**
   * The SchedulerProvider passed as delegate is stored in schedulers.
   */
  public static void injectDelegate(SettingsActivity instance, SchedulerProvider delegate) {
    instance.schedulers = delegate;
  }
}
