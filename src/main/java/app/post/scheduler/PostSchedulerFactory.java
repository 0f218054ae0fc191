package app.post.scheduler;

import a7.b_2;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import rb.a_2;

/**
 * Builds a new presenter on every get(), asking each provider for its dependency at that moment.
 */
public final class PostSchedulerFactory implements b_2<PostSchedulerPresenter> {
  private final a_2<SchedulerProvider> schedulersProvider;

  private final a_2<DataRepositoryImpl> dataRepositoryProvider;

  private final a_2<PostLabelsRepository> postLabelsProvider;

  private final a_2<LocalDataSource> localDataSourceProvider;

  private final a_2<AppPreferencesHelper> preferencesProvider;

  /**
   * Only providers are stored here; nothing is resolved until get() is called.
   */
  public PostSchedulerFactory(
      a_2<SchedulerProvider> schedulersProvider,
      a_2<DataRepositoryImpl> dataRepositoryProvider,
      a_2<PostLabelsRepository> postLabelsProvider,
      a_2<LocalDataSource> localDataSourceProvider,
      a_2<AppPreferencesHelper> preferencesProvider) {
    this.schedulersProvider = schedulersProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.postLabelsProvider = postLabelsProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static PostSchedulerFactory create(
      a_2<SchedulerProvider> schedulersProvider,
      a_2<DataRepositoryImpl> dataRepositoryProvider,
      a_2<PostLabelsRepository> postLabelsProvider,
      a_2<LocalDataSource> localDataSourceProvider,
      a_2<AppPreferencesHelper> preferencesProvider) {
    return new PostSchedulerFactory(
        schedulersProvider,
        dataRepositoryProvider,
        postLabelsProvider,
        localDataSourceProvider,
        preferencesProvider);
  }

  /**
   * Builds a presenter from already resolved dependencies, passed in the same order as the
   * presenter constructor.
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

  /**
   * Each call returns a separate instance.
   */
  @Override
  public PostSchedulerPresenter get() {
    return newInstance(
        schedulersProvider.get(),
        dataRepositoryProvider.get(),
        postLabelsProvider.get(),
        localDataSourceProvider.get(),
        preferencesProvider.get());
  }
}
