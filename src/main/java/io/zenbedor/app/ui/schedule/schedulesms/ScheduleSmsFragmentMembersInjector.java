package io.zenbedor.app.ui.schedule.schedulesms;

import Z6.a_2;
import Z6.b_2;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Static setters, one per package-visible fragment field; each field must keep its name and
 * visibility for its setter to compile.
 */
public abstract class ScheduleSmsFragmentMembersInjector implements b_2 {
  public static void injectContext(ScheduleSmsFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferencesHelper(ScheduleSmsFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectDataRepository(ScheduleSmsFragment instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPresenter(ScheduleSmsFragment instance,
      a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
