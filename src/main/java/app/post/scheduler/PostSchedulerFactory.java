/*
 * Dagger factory that builds a PostSchedulerPresenter from five providers: schedulers, the data
 * repository, the label repository, the local data source and the preferences. The constructor and
 * create only store the providers, and none of them is read until get(). get() calls each provider
 * once and passes the values to newInstance, which is the shared construction path.
 */
package app.post.scheduler;

import dagger.internal.Factory;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import javax.inject.Provider;

public final class PostSchedulerFactory implements Factory<PostSchedulerPresenter> {
  /**
   * Providers are stored unread, so obtaining the dependencies waits until get() is called.
   */
  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DataRepositoryImpl> dataRepositoryProvider;

  private final Provider<PostLabelsRepository> postLabelsProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<AppPreferencesHelper> preferencesProvider;

  public PostSchedulerFactory(
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider,
      Provider<PostLabelsRepository> postLabelsProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<AppPreferencesHelper> preferencesProvider) {
    this.schedulersProvider = schedulersProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.postLabelsProvider = postLabelsProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static entry point equal to the constructor; it takes the providers in the same order.
   */
  public static PostSchedulerFactory create(
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider,
      Provider<PostLabelsRepository> postLabelsProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<AppPreferencesHelper> preferencesProvider) {
    return new PostSchedulerFactory(
        schedulersProvider,
        dataRepositoryProvider,
        postLabelsProvider,
        localDataSourceProvider,
        preferencesProvider);
  }

  /**
   * Passes the arguments to the presenter constructor in the same order as its parameters, so any
   * new dependency must be added here, in get() and in the fields.
   */
  public static PostSchedulerPresenter newInstance(
      SchedulerProvider schedulers,
      DataRepositoryImpl dataRepository,
      PostLabelsRepository postLabelsRepository,
      LocalDataSource localDataSource,
      AppPreferencesHelper preferences) {
    return new PostSchedulerPresenter(
        schedulers, dataRepository, postLabelsRepository, localDataSource, preferences);
  }

  @Override
  public PostSchedulerPresenter get() {
    // Each get() reads every provider again and returns a new presenter, so this factory keeps no
    // presenter between calls.
    return newInstance(
        schedulersProvider.get(),
        dataRepositoryProvider.get(),
        postLabelsProvider.get(),
        localDataSourceProvider.get(),
        preferencesProvider.get());
  }
}
