/*
 * Static setters that fill the fragment's repository, preferences and Lazy presenter fields. Each
 * one writes a single field on the instance it is given.
 */
package io.zenbedor.app.ui.schedule.scheduletelegram;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class ScheduleTelegramFragment_MembersInjector implements dagger.MembersInjector {
  public static void injectDataRepository(ScheduleTelegramFragment instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(ScheduleTelegramFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  /**
   * Only the Lazy is stored, so the presenter is not built until something calls get on it.
   */
  public static void injectPresenterProvider(ScheduleTelegramFragment instance,
      dagger.Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
