package verifymainemail;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;
import mvp.MainEmailView;

/**
 * Builds a new MainEmailView on every get(). The graph offers it the scheduler, preferences and
 * both data sources, but it takes none of them: its fragments do the work.
 */
public final class VerifyMainEmailPresenter_Factory implements Factory<MainEmailView> {

  @Override
  public MainEmailView get() {
    return newInstance();
  }

  public static VerifyMainEmailPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    return new VerifyMainEmailPresenter_Factory();
  }

  public static MainEmailView newInstance() {
    return new MainEmailView();
  }
}
