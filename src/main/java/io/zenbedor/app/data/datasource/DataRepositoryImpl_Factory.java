/*
 * Dagger factory for DataRepositoryImpl. It keeps one Provider per constructor argument: context,
 * local and remote data sources, preferences helper and scheduler provider. Each get() call reads
 * every provider once and passes the values, in constructor order, to newInstance, which builds a
 * new repository. The static create method builds the factory itself from the same five providers.
 */
package io.zenbedor.app.data.datasource;

import dagger.internal.Factory;

import android.content.Context;

import io.zenbedor.app.data.preferences.AppPreferencesHelper;

import app.scheduler4.SchedulerProvider;

import javax.inject.Provider;

public final class DataRepositoryImpl_Factory implements Factory<DataRepositoryImpl> {
  private final Provider<Context> contextProvider;

  /**
   * The data sources are requested by their interface types, LocalDataSource and RemoteDataSource,
   * so the bound implementations decide which classes the repository receives.
   */
  private final Provider<LocalDataSource> mLocalDataSourceProvider;

  private final Provider<RemoteDataSource> mRemoteDataSourceProvider;

  private final Provider<AppPreferencesHelper> mPreferencesHelperProvider;

  /**
   * This field is a Dagger Provider that yields a SchedulerProvider. It shares its name with the
   * constructor parameter it is copied from, so the assignment below needs the this qualifier to
   * set the field.
   */
  private final Provider<SchedulerProvider> mSchedulerProvider;

  public DataRepositoryImpl_Factory(
          Provider<Context> contextProvider,
      Provider<LocalDataSource> mLocalDataSourceProvider,
      Provider<RemoteDataSource> mRemoteDataSourceProvider,
      Provider<AppPreferencesHelper> mPreferencesHelperProvider,
      Provider<SchedulerProvider> mSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.mLocalDataSourceProvider = mLocalDataSourceProvider;
    this.mRemoteDataSourceProvider = mRemoteDataSourceProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mSchedulerProvider = mSchedulerProvider;
  }

  @Override
  public DataRepositoryImpl get() {
    // All five providers are read on every call, so get() never reuses a previously built
    // repository or its arguments.
    return newInstance(
        contextProvider.get(),
        mLocalDataSourceProvider.get(),
        mRemoteDataSourceProvider.get(),
        mPreferencesHelperProvider.get(),
        mSchedulerProvider.get());
  }

  /**
   * Static entry point used by generated components. It takes the providers in the same order as
   * the constructor and passes them straight through.
   */
  public static DataRepositoryImpl_Factory create(
          Provider<Context> contextProvider,
          Provider<LocalDataSource> mLocalDataSourceProvider,
      Provider<RemoteDataSource> mRemoteDataSourceProvider,
      Provider<AppPreferencesHelper> mPreferencesHelperProvider,
      Provider<SchedulerProvider> mSchedulerProvider) {
    return new DataRepositoryImpl_Factory(
        contextProvider,
        mLocalDataSourceProvider,
        mRemoteDataSourceProvider,
        mPreferencesHelperProvider,
        mSchedulerProvider);
  }

  /**
   * Builds the repository from concrete values, skipping the providers. get() routes through here,
   * so both paths construct it identically.
   */
  public static DataRepositoryImpl newInstance(
      Context context,
      LocalDataSource mLocalDataSource,
      RemoteDataSource mRemoteDataSource,
      AppPreferencesHelper mPreferencesHelper,
        SchedulerProvider mSchedulerProvider) {
    return new DataRepositoryImpl(
        context,
        mLocalDataSource,
        mRemoteDataSource,
        mPreferencesHelper,
        mSchedulerProvider);
  }
}
