package io.zenbedor.app.data.datasource;

import a7.b_2;

import io.zenbedor.app.data.database.LocalDatabaseHandler;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;

import rb.a_2;

/**
 * Builds a LocalDataSourceImpl from two injected fields, reading each field once per get().
 */
public final class LocalDataSourceImpl_Factory implements b_2 {
  private final a_2 localDatabaseHandlerProvider;

  private final a_2 preferencesHelperProvider;

  public LocalDataSourceImpl_Factory(a_2 localDatabaseHandlerProvider,
      a_2 preferencesHelperProvider) {
    this.localDatabaseHandlerProvider = localDatabaseHandlerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LocalDataSourceImpl get() {
    // Each call builds a new instance. If either field yields another type, the casts throw
    // ClassCastException here, so keep the order: database handler first, preferences second.
    return newInstance((LocalDatabaseHandler) localDatabaseHandlerProvider.get(),
        (AppPreferencesHelper) preferencesHelperProvider.get());
  }

  public static LocalDataSourceImpl_Factory create(
      a_2 localDatabaseHandlerProvider,
      a_2 preferencesHelperProvider) {
    return new LocalDataSourceImpl_Factory(localDatabaseHandlerProvider, preferencesHelperProvider);
  }

  public static LocalDataSourceImpl newInstance(LocalDatabaseHandler localDatabaseHandler,
      AppPreferencesHelper preferencesHelper) {
    return new LocalDataSourceImpl(localDatabaseHandler, preferencesHelper);
  }
}
