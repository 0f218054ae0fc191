package onboarding;

import a7.b_2;

import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import rb.a_2;
import app.scheduler4.SchedulerProvider;

/**
 * Every get call builds a new ServicesPresenterImpl.
 */
public final class ServicesPresenter_Factory implements b_2 {
  private final a_2 localDataSourceProvider;

  private final a_2 remoteDataSourceProvider;

  private final a_2 preferencesHelperProvider;

  private final a_2 schedulerProvider;

  public ServicesPresenter_Factory(
      a_2 localDataSourceProvider,
      a_2 remoteDataSourceProvider,
      a_2 preferencesHelperProvider,
      a_2 schedulerProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static ServicesPresenter_Factory create(
      a_2 localDataSourceProvider,
      a_2 remoteDataSourceProvider,
      a_2 preferencesHelperProvider,
      a_2 schedulerProvider) {
    return new ServicesPresenter_Factory(
        localDataSourceProvider,
        remoteDataSourceProvider,
        preferencesHelperProvider,
        schedulerProvider
    );
  }


  /**
   * The argument order must match the ServicesPresenterImpl constructor: local, remote,
   * preferences, scheduler.
   */
  public static ServicesPresenterImpl newInstance(
       LocalDataSource localDataSource,
       RemoteDataSource remoteDataSource,
       PreferencesHelper preferencesHelper,
       SchedulerProvider schedulerProvider) {
    return new ServicesPresenterImpl(localDataSource, remoteDataSource,
      preferencesHelper, schedulerProvider);
  }

  @Override
  public ServicesPresenterImpl get() {
    // Each dependency is fetched from its provider at call time and cast. A provider that returns
    // another type fails here with a ClassCastException.
    return newInstance(
        (LocalDataSource) localDataSourceProvider.get(),
        (RemoteDataSource) remoteDataSourceProvider.get(),
        (PreferencesHelper) preferencesHelperProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }
}
