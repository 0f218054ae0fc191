/*
 * Dagger Factory that builds a PostPresenter from a SchedulerProvider and a DataRepository. get()
 * asks both providers for a value on every call and returns a new presenter each time. create only
 * wraps the providers, while newInstance builds a presenter straight from objects that are already
 * resolved.
 */
package app.post2;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import javax.inject.Provider;

public final class PostPresenterFactory implements Factory<PostPresenter> {
  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DataRepository> repositoryProvider;

  public PostPresenterFactory(
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DataRepository> repositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PostPresenter get() {
    return newInstance(schedulersProvider.get(), repositoryProvider.get());
  }

  public static PostPresenterFactory create(Provider<SchedulerProvider> schedulersProvider,
        Provider<DataRepository> repositoryProvider) {
    return new PostPresenterFactory(schedulersProvider, repositoryProvider);
  }

  /**
   * Skips the providers; get() calls it after resolving both values.
   */
  public static PostPresenter newInstance(SchedulerProvider schedulers, DataRepository repository) {
    return new PostPresenter(schedulers, repository);
  }
}
