/*
 * Dagger factory that creates AppPreferencesHelper from a Context provider and a SharedPreferences
 * provider.
 */
package io.zenbedor.app.data.preferences;

import dagger.internal.Factory;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class AppPreferencesHelper_Factory implements Factory<AppPreferencesHelper> {
  private final Provider<Context> appContextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppPreferencesHelper_Factory(
      Provider<Context> appContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.appContextProvider = appContextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppPreferencesHelper get() {
    // Keeps no instance, so each get reads both providers again and returns a new helper.
    return newInstance(appContextProvider.get(), sharedPreferencesProvider.get());
  }

  public static AppPreferencesHelper_Factory create(Provider<Context> appContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppPreferencesHelper_Factory(appContextProvider, sharedPreferencesProvider);
  }

  /**
   * Static path for callers that already hold both values; it passes them straight to the
   * constructor in the same order.
   */
  public static AppPreferencesHelper newInstance(Context appContext,
      SharedPreferences sharedPreferences) {
    return new AppPreferencesHelper(appContext, sharedPreferences);
  }
}
