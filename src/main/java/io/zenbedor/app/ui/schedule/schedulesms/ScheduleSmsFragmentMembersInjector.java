/*
 * Injects a ScheduleSmsFragment's context, preferences helper, data repository and lazy presenter
 * provider, each by a static method that writes one field directly.
 */
package io.zenbedor.app.ui.schedule.schedulesms;

import dagger.Lazy;
import dagger.MembersInjector;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class ScheduleSmsFragmentMembersInjector implements MembersInjector {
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

  /**
   * The presenter arrives as a Lazy and is created only when the fragment first calls get.
   */
  public static void injectPresenter(ScheduleSmsFragment instance,
      Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
