/*
 * Dagger factory for SchedulePostPresenter that holds providers for the scheduler, local data
 * source, data repository and label repository. get() pulls one value from each provider in
 * constructor order and passes them to the static proxy, which calls the presenter constructor.
 * create wraps the four providers in a new factory.
 */
package app.raldelor;

import app.scheduler4.SchedulerProvider;

import dagger.internal.Factory;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;

import javax.inject.Provider;

public final class SchedulePostPresenterFactory implements Factory<SchedulePostPresenter> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<DataRepositoryImpl> repositoryProvider;

  private final Provider<PostLabelsRepository> labelsRepositoryProvider;

  public SchedulePostPresenterFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<DataRepositoryImpl> repositoryProvider,
      Provider<PostLabelsRepository> labelsRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.repositoryProvider = repositoryProvider;
    this.labelsRepositoryProvider = labelsRepositoryProvider;
  }

  @Override
  public SchedulePostPresenter get() {
    // Every get() builds a new presenter and queries all four providers again, and the argument
    // order must match the SchedulePostPresenter constructor.
    return newSchedulePostPresenter(
        schedulerProvider.get(),
        localDataSourceProvider.get(),
        repositoryProvider.get(),
        labelsRepositoryProvider.get());
  }

  public static SchedulePostPresenterFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<DataRepositoryImpl> repositoryProvider,
      Provider<PostLabelsRepository> labelsRepositoryProvider) {
    // Same as calling the constructor with the same four providers.
    return new SchedulePostPresenterFactory(
        schedulerProvider, localDataSourceProvider, repositoryProvider, labelsRepositoryProvider);
  }

  /** Proxies {@link SchedulePostPresenter#SchedulePostPresenter} */
  public static SchedulePostPresenter newSchedulePostPresenter(
      SchedulerProvider schedulerProvider,
      LocalDataSource localDataSource,
      DataRepositoryImpl repository,
      PostLabelsRepository labelsRepository) {
    // Builds a presenter from dependencies that are already resolved, bypassing the providers.
    return new SchedulePostPresenter(
        schedulerProvider, localDataSource, repository, labelsRepository);
  }
}
