package posts;

import app.posts.PostsPresenterImpl;
import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import javax.inject.Provider;

/**
 * Builds a new PostsPresenterImpl on every get(); nothing is cached here.
 */
public final class PostsPresenter_Factory implements Factory<PostsPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<DataRepository> dataRepositoryProvider;

  public PostsPresenter_Factory(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public PostsPresenterImpl get() {
    return newInstance(
        schedulerProviderProvider.get(), preferencesHelperProvider.get(),
        dataRepositoryProvider.get());
  }

  public static PostsPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new PostsPresenter_Factory(
        schedulerProviderProvider, preferencesHelperProvider, dataRepositoryProvider);
  }

  public static PostsPresenterImpl newInstance(
      SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper,
      DataRepository dataRepository) {
    return new PostsPresenterImpl(schedulerProvider, preferencesHelper, dataRepository);
  }
}
