package splash;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;
import presenter.SplashPresenter;

/**
 * Builds a new SplashPresenter on every get(); nothing is cached here.
 */
public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<DataRepository> dataRepositoryProvider;

  public SplashPresenter_Factory(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public SplashPresenter get() {
    return newInstance(
        schedulerProviderProvider.get(), preferencesHelperProvider.get(),
        dataRepositoryProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new SplashPresenter_Factory(
        schedulerProviderProvider, preferencesHelperProvider, dataRepositoryProvider);
  }

  public static SplashPresenter newInstance(
      SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper,
      DataRepository dataRepository) {
    return new SplashPresenter(schedulerProvider, preferencesHelper, dataRepository);
  }
}
