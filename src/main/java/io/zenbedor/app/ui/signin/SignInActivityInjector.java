/*
 * Sets the four injected fields of SignInActivity, each method only storing its argument; onCreate
 * reads preferencesHelper and dataRepository right after its inject call, so those two must be set
 * by then.
 */
package io.zenbedor.app.ui.signin;

import dagger.Lazy;
import dagger.MembersInjector;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class SignInActivityInjector implements MembersInjector {
  public static void injectContext(SignInActivity instance, Context context) {
    instance.context = context;
  }

  public static void injectDataRepository(SignInActivity instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(SignInActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  /**
   * Stores the Lazy, not a presenter; the presenter is built on the first get.
   */
  public static void injectPresenterProvider(SignInActivity instance,
      Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
