/*
 * Static setters that place the data repository, the preferences helper and the lazy presenter
 * provider in the fragment's package-visible fields. Each setter assigns exactly one field and
 * does no checking of its own.
 */
package io.zenbedor.app.ui.schedule.schedulemessenger;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class ScheduleMessengerFragmentInjector implements MembersInjector {

  public static void injectDataRepository(final ScheduleMessengerFragment instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(final ScheduleMessengerFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectPresenterProvider(final ScheduleMessengerFragment instance,
      Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
