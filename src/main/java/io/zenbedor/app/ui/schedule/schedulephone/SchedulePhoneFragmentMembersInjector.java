/*
 * Fills a SchedulePhoneFragment's fields with a lazy presenter provider, a preferences helper and
 * a data repository, each through its own static method that assigns one field.
 */
package io.zenbedor.app.ui.schedule.schedulephone;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class SchedulePhoneFragmentMembersInjector implements MembersInjector {
  /**
   * The presenter is passed as a Lazy, so it is only built when the fragment first asks for it.
   */
  public static void injectPresenter(SchedulePhoneFragment instance, Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPreferencesHelper(SchedulePhoneFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectDataRepository(SchedulePhoneFragment instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
