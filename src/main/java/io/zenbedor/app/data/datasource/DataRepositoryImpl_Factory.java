package io.zenbedor.app.data.datasource;

import a7.b_2;

import android.content.Context;

import io.zenbedor.app.data.preferences.AppPreferencesHelper;

import app.scheduler4.SchedulerProvider;

import rb.a_2;

/**
 * Builds a new DataRepositoryImpl on every get() and queries all five providers each time; nothing
 * is cached.
 */
public final class DataRepositoryImpl_Factory implements b_2<DataRepositoryImpl> {
  private final a_2<Context> contextProvider;

  private final a_2<LocalDataSource> mLocalDataSourceProvider;

  private final a_2<RemoteDataSource> mRemoteDataSourceProvider;

  private final a_2<AppPreferencesHelper> mPreferencesHelperProvider;

  private final a_2<SchedulerProvider> mSchedulerProvider;

  /**
   * Only stores the providers; none is called until get(), so creating the factory resolves no
   * dependency.
   */
  public DataRepositoryImpl_Factory(
          a_2<Context> contextProvider,
      a_2<LocalDataSource> mLocalDataSourceProvider,
      a_2<RemoteDataSource> mRemoteDataSourceProvider,
      a_2<AppPreferencesHelper> mPreferencesHelperProvider,
      a_2<SchedulerProvider> mSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.mLocalDataSourceProvider = mLocalDataSourceProvider;
    this.mRemoteDataSourceProvider = mRemoteDataSourceProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mSchedulerProvider = mSchedulerProvider;
  }

  @Override
  public DataRepositoryImpl get() {
    // Order must match DataRepositoryImpl's constructor: context, local source, remote source,
    // preferences, scheduler. All five types differ, so a swap fails to compile.
    return newInstance(
        contextProvider.get(),
        mLocalDataSourceProvider.get(),
        mRemoteDataSourceProvider.get(),
        mPreferencesHelperProvider.get(),
        mSchedulerProvider.get());
  }

  public static DataRepositoryImpl_Factory create(
          a_2<Context> contextProvider,
          a_2<LocalDataSource> mLocalDataSourceProvider,
      a_2<RemoteDataSource> mRemoteDataSourceProvider,
      a_2<AppPreferencesHelper> mPreferencesHelperProvider,
      a_2<SchedulerProvider> mSchedulerProvider) {
    return new DataRepositoryImpl_Factory(
        contextProvider,
        mLocalDataSourceProvider,
        mRemoteDataSourceProvider,
        mPreferencesHelperProvider,
        mSchedulerProvider);
  }

  /**
   * Builds straight from given values, for callers that already hold them.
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
