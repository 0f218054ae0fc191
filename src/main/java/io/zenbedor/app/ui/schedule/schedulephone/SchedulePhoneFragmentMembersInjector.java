package io.zenbedor.app.ui.schedule.schedulephone;

import Z6.a_2;
import Z6.b_2;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Each setter writes one package-visible fragment field; renaming a field or making it private
 * breaks its setter.
 */
public abstract class SchedulePhoneFragmentMembersInjector implements b_2 {
  public static void injectPresenter(SchedulePhoneFragment instance, a_2 presenterProvider) {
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
