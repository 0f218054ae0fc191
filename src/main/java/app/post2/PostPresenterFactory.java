package app.post2;

import a7.b_2;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import rb.a_2;

/**
 * Builds a new PostPresenter on every get(), taking both dependencies from their providers at that
 * moment.
 */
public final class PostPresenterFactory implements b_2<PostPresenter> {
  private final a_2<SchedulerProvider> schedulersProvider;

  private final a_2<DataRepository> repositoryProvider;

  public PostPresenterFactory(
      a_2<SchedulerProvider> schedulersProvider,
      a_2<DataRepository> repositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PostPresenter get() {
    // Each call returns a separate presenter; nothing is cached here.
    return newInstance(schedulersProvider.get(), repositoryProvider.get());
  }

  public static PostPresenterFactory create(a_2<SchedulerProvider> schedulersProvider,
        a_2<DataRepository> repositoryProvider) {
    return new PostPresenterFactory(schedulersProvider, repositoryProvider);
  }

  public static PostPresenter newInstance(SchedulerProvider schedulers, DataRepository repository) {
    return new PostPresenter(schedulers, repository);
  }
}
