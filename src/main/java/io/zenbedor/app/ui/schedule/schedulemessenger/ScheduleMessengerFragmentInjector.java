package io.zenbedor.app.ui.schedule.schedulemessenger;

import Z6.a_2;
import Z6.b_2;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Static setters, one per injected fragment field. Each writes its field unchecked, so the fields
 * must stay package-visible.
 */
public abstract class ScheduleMessengerFragmentInjector implements b_2 {

  public static void injectDataRepository(final ScheduleMessengerFragment instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(final ScheduleMessengerFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectPresenterProvider(final ScheduleMessengerFragment instance,
      a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
