package forgetpassword;

import app.password.ChangePasswordPresenter;
import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;

/**
 * Builds a new ChangePasswordPresenter on every get(); nothing is cached here.
 */
public final class ForgetPasswordPresenter_Factory implements Factory<ChangePasswordPresenter> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<LocalDataSource> localDataSourceProvider;
  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  public ForgetPasswordPresenter_Factory(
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
  public ChangePasswordPresenter get() {
    return newInstance(
        schedulerProviderProvider.get(), preferencesHelperProvider.get(),
        localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static ForgetPasswordPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    return new ForgetPasswordPresenter_Factory(
        schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
        remoteDataSourceProvider);
  }

  public static ChangePasswordPresenter newInstance(
      SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper,
      LocalDataSource localDataSource, RemoteDataSource remoteDataSource) {
    return new ChangePasswordPresenter(
        schedulerProvider, preferencesHelper, localDataSource, remoteDataSource);
  }
}
