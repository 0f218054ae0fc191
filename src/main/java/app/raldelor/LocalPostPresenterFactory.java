/*
 * Dagger factory that builds LocalPostPresenterImpl from a scheduler provider and a data
 * repository. Each get() call pulls both dependencies from their providers and constructs a new
 * presenter. create and the static proxy build the factory or the presenter directly.
 */
package app.raldelor;

import app.scheduler4.SchedulerProvider;

import dagger.internal.Factory;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import javax.inject.Provider;

public final class LocalPostPresenterFactory implements Factory<LocalPostPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataRepositoryImpl> repositoryProvider;

  public LocalPostPresenterFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> repositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LocalPostPresenterImpl get() {
    // Both providers are queried on every call and nothing is cached here, so whether instances
    // are shared depends on the providers.
    return newLocalPostPresenterImpl(schedulerProvider.get(), repositoryProvider.get());
  }

  public static LocalPostPresenterFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> repositoryProvider) {
    return new LocalPostPresenterFactory(schedulerProvider, repositoryProvider);
  }

  /** Proxies {@link LocalPostPresenterImpl#LocalPostPresenterImpl} */
  public static LocalPostPresenterImpl newLocalPostPresenterImpl(
      SchedulerProvider schedulerProvider, DataRepositoryImpl repository) {
    // Builds a presenter from dependencies that are already resolved, without going through
    // providers.
    return new LocalPostPresenterImpl(schedulerProvider, repository);
  }
}
