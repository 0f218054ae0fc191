/*
 * Builds schedule-post presenters from five injected Providers: a scheduler provider, the data
 * repository, a post-labels repository, a local data source and a preferences helper. The
 * constructor and create only store the Providers. get() resolves each one at call time, in
 * constructor order, and passes the results to newInstance, which always constructs a new
 * presenter, so repeated get() calls never share an instance.
 */
package app.schedule;

import dagger.internal.Factory;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import javax.inject.Provider;

public final class SchedulePostPresenterFactory implements Factory<SchedulePostPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataRepositoryImpl> dataRepositoryProvider;

  private final Provider<PostLabelsRepository> postLabelsRepositoryProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<AppPreferencesHelper> preferencesHelperProvider;

  /**
   * Every parameter has a distinct type, so passing the Providers in the wrong order fails at
   * compile time.
   */
  public SchedulePostPresenterFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider,
      Provider<PostLabelsRepository> postLabelsRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<AppPreferencesHelper> preferencesHelperProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.postLabelsRepositoryProvider = postLabelsRepositoryProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SchedulePostPresenterImpl get() {
    // Each get() call resolves all five Providers anew; whether those calls return shared objects
    // depends on how the dependencies were bound.
    return newInstance(schedulerProvider.get(), dataRepositoryProvider.get(), postLabelsRepositoryProvider.get(), localDataSourceProvider.get(), preferencesHelperProvider.get());
  }

  public static SchedulePostPresenterFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider,
      Provider<PostLabelsRepository> postLabelsRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<AppPreferencesHelper> preferencesHelperProvider) {
    return new SchedulePostPresenterFactory(schedulerProvider, dataRepositoryProvider, postLabelsRepositoryProvider, localDataSourceProvider, preferencesHelperProvider);
  }

  /**
   * Takes already-resolved dependencies, for building a presenter without any Providers.
   */
  public static SchedulePostPresenterImpl newInstance(SchedulerProvider schedulerProvider,
      DataRepositoryImpl dataRepository, PostLabelsRepository postLabelsRepository,
      LocalDataSource localDataSource, AppPreferencesHelper preferencesHelper) {
    return new SchedulePostPresenterImpl(schedulerProvider, dataRepository, postLabelsRepository, localDataSource, preferencesHelper);
  }
}
