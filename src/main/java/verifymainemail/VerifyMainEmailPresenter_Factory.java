package verifymainemail;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;
import mvp.MainEmailView;

/**
 * Builds a new MainEmailView on every get(); nothing is cached here.
 */
public final class VerifyMainEmailPresenter_Factory implements Factory<MainEmailView> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<LocalDataSource> localDataSourceProvider;
  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  public VerifyMainEmailPresenter_Factory(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MainEmailView get() {
    return newInstance(
        schedulerProviderProvider.get(), preferencesHelperProvider.get(),
        localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static VerifyMainEmailPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    return new VerifyMainEmailPresenter_Factory(
        schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
        remoteDataSourceProvider);
  }

  public static MainEmailView newInstance(
      SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper,
      LocalDataSource localDataSource, RemoteDataSource remoteDataSource) {
    return new MainEmailView(
        schedulerProvider, preferencesHelper, localDataSource, remoteDataSource);
  }
}
