/*
 * Dagger factory for ServicesPresenterImpl that holds one Provider per constructor dependency. On
 * each get() it resolves all four providers and passes the results to newInstance. create builds
 * the factory from providers, and newInstance is the direct path that takes already resolved
 * objects. Whether get() hands over shared or fresh dependencies depends on each Provider's own
 * scope, not on this class.
 */
package app.services.presenter;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;

public final class ServicesPresenterFactory
  implements Factory<ServicesPresenterImpl> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public ServicesPresenterFactory(
    Provider<LocalDataSource> localDataSourceProvider,
    Provider<RemoteDataSource> remoteDataSourceProvider,
    Provider<PreferencesHelper> preferencesHelperProvider,
    Provider<SchedulerProvider> schedulerProviderProvider
  ) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Each call constructs a new presenter; Java evaluates the arguments left to right, so the
   * providers are asked in constructor order.
   */
  @Override
  public ServicesPresenterImpl get() {
    return newInstance(
      localDataSourceProvider.get(),
      remoteDataSourceProvider.get(),
      preferencesHelperProvider.get(),
      schedulerProviderProvider.get()
    );
  }

  public static ServicesPresenterFactory create(
    Provider<LocalDataSource> localDataSourceProvider,
    Provider<RemoteDataSource> remoteDataSourceProvider,
    Provider<PreferencesHelper> preferencesHelperProvider,
    Provider<SchedulerProvider> schedulerProviderProvider
  ) {
    return new ServicesPresenterFactory(
      localDataSourceProvider,
      remoteDataSourceProvider,
      preferencesHelperProvider,
      schedulerProviderProvider
    );
  }

  /**
   * Static, so callers that already hold resolved dependencies can build the presenter without
   * creating a factory.
   */
  public static ServicesPresenterImpl newInstance(
    LocalDataSource localDataSource,
    RemoteDataSource remoteDataSource,
    PreferencesHelper preferencesHelper,
    SchedulerProvider schedulerProvider
  ) {
    return new ServicesPresenterImpl(
      localDataSource,
      remoteDataSource,
      preferencesHelper,
      schedulerProvider
    );
  }
}
