/*
 * Builds ServicesPresenterImpl instances for dependency injection from four raw Providers. create
 * and the constructor only store the providers. Each get call asks every provider for a fresh
 * value, casts it to the matching constructor parameter type and passes the four values to
 * newInstance. newInstance can also be called directly when the dependencies are already at hand.
 */
package onboarding;

import dagger.internal.Factory;

import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import javax.inject.Provider;
import app.scheduler4.SchedulerProvider;

public final class ServicesPresenter_Factory implements Factory {
  private final Provider localDataSourceProvider;

  private final Provider remoteDataSourceProvider;

  private final Provider preferencesHelperProvider;

  /**
   * A Provider that yields the SchedulerProvider, not the scheduler object itself.
   */
  private final Provider schedulerProvider;

  public ServicesPresenter_Factory(
      Provider localDataSourceProvider,
      Provider remoteDataSourceProvider,
      Provider preferencesHelperProvider,
      Provider schedulerProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.schedulerProvider = schedulerProvider;
  }


  public static ServicesPresenter_Factory create(
      Provider localDataSourceProvider,
      Provider remoteDataSourceProvider,
      Provider preferencesHelperProvider,
      Provider schedulerProvider) {
    return new ServicesPresenter_Factory(
        localDataSourceProvider,
        remoteDataSourceProvider,
        preferencesHelperProvider,
        schedulerProvider
    );
  }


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
    // The order has to match the ServicesPresenterImpl constructor: local, remote, preferences,
    // scheduler. A provider in the wrong slot fails with a ClassCastException at its cast.
    return newInstance(
        (LocalDataSource) localDataSourceProvider.get(),
        (RemoteDataSource) remoteDataSourceProvider.get(),
        (PreferencesHelper) preferencesHelperProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }
}
