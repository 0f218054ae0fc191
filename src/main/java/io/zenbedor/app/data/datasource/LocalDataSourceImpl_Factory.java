/*
 * Supplies LocalDataSourceImpl to Dagger from two providers, one for the database handler and one
 * for the preferences helper. create only stores the providers. Each get() call pulls from both
 * and builds a new instance through newInstance, so the factory itself caches nothing.
 */
package io.zenbedor.app.data.datasource;

import dagger.internal.Factory;

import io.zenbedor.app.data.database.LocalDatabaseHandler;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;

import javax.inject.Provider;

public final class LocalDataSourceImpl_Factory implements Factory {
  private final Provider localDatabaseHandlerProvider;

  private final Provider preferencesHelperProvider;

  public LocalDataSourceImpl_Factory(Provider localDatabaseHandlerProvider,
      Provider preferencesHelperProvider) {
    this.localDatabaseHandlerProvider = localDatabaseHandlerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LocalDataSourceImpl get() {
    // The providers are raw types, so these casts enforce the dependency types; a provider
    // yielding another type fails here with ClassCastException.
    return newInstance((LocalDatabaseHandler) localDatabaseHandlerProvider.get(),
        (AppPreferencesHelper) preferencesHelperProvider.get());
  }

  public static LocalDataSourceImpl_Factory create(
      Provider localDatabaseHandlerProvider,
      Provider preferencesHelperProvider) {
    return new LocalDataSourceImpl_Factory(localDatabaseHandlerProvider, preferencesHelperProvider);
  }

  public static LocalDataSourceImpl newInstance(LocalDatabaseHandler localDatabaseHandler,
      AppPreferencesHelper preferencesHelper) {
    return new LocalDataSourceImpl(localDatabaseHandler, preferencesHelper);
  }
}
