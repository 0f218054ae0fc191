/*
 * Dagger factory that builds AccountPresenterImpl from five injected providers. The constructor
 * only stores the providers, and get() asks each one for a value at call time and passes them to
 * newInstance. The provider order in create, the constructor and newInstance must match the
 * AccountPresenterImpl constructor: schedulers, preferences, local source, remote source,
 * repository.
 */
package app.account;

import dagger.internal.Factory;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.scheduler4.SchedulerProvider;

import javax.inject.Provider;

public final class AccountPresenterFactory implements Factory<AccountPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public AccountPresenterFactory(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.preferencesProvider = preferencesProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  /**
   * Static entry point for generated components; it does the same as the constructor.
   */
  public static AccountPresenterFactory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new AccountPresenterFactory(schedulerProviderProvider, preferencesProvider, localDataSourceProvider, remoteDataSourceProvider,dataRepositoryProvider);
  }

  /**
   * Builds a presenter directly from already resolved values, without the providers; get() goes
   * through here.
   */
  public static AccountPresenterImpl newInstance(SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper, LocalDataSource localDataSource, RemoteDataSource remoteDataSource, DataRepository dataRepository) {
    return new AccountPresenterImpl(schedulerProvider,preferencesHelper, localDataSource, remoteDataSource, dataRepository);
  }

  @Override
  public AccountPresenterImpl get() {
    // Resolves every provider in parameter order on each call and caches nothing, so two calls
    // give two presenters; whether they share dependencies depends on each provider's own scoping.
    return newInstance(
        schedulerProviderProvider.get(),
        preferencesProvider.get(),
        localDataSourceProvider.get(),
        remoteDataSourceProvider.get(),
        dataRepositoryProvider.get()
    );
  }
}
