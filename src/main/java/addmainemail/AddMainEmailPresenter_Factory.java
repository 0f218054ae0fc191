package addmainemail;

import app.mainemail.AddMainEmailPresenterImpl;
import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;

/**
 * Builds a new AddMainEmailPresenterImpl on every get(); nothing is cached here.
 */
public final class AddMainEmailPresenter_Factory implements Factory<AddMainEmailPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<LocalDataSource> localDataSourceProvider;
  private final Provider<RemoteDataSource> remoteDataSourceProvider;
  private final Provider<DataRepository> dataRepositoryProvider;

  public AddMainEmailPresenter_Factory(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public AddMainEmailPresenterImpl get() {
    return newInstance(
        schedulerProviderProvider.get(), preferencesHelperProvider.get(),
        localDataSourceProvider.get(), remoteDataSourceProvider.get(),
        dataRepositoryProvider.get());
  }

  public static AddMainEmailPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new AddMainEmailPresenter_Factory(
        schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
        remoteDataSourceProvider, dataRepositoryProvider);
  }

  public static AddMainEmailPresenterImpl newInstance(
      SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper,
      LocalDataSource localDataSource, RemoteDataSource remoteDataSource,
      DataRepository dataRepository) {
    return new AddMainEmailPresenterImpl(
        schedulerProvider, preferencesHelper, localDataSource, remoteDataSource, dataRepository);
  }
}
