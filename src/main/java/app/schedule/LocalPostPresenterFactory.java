/*
 * Builds local-post presenters. Its Providers for a scheduler provider and a repository are stored
 * at construction and resolved only inside get(), which passes the values to newInstance.
 * newInstance always constructs a new presenter, so separate get() calls never return the same
 * instance.
 */
package app.schedule;

import dagger.internal.Factory;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import javax.inject.Provider;

public final class LocalPostPresenterFactory implements Factory<LocalPostPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataRepositoryImpl> dataRepositoryProvider;

  public LocalPostPresenterFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public LocalPostPresenterImpl get() {
    return newInstance(schedulerProvider.get(), dataRepositoryProvider.get());
  }

  public static LocalPostPresenterFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    return new LocalPostPresenterFactory(schedulerProvider, dataRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies.
   */
  public static LocalPostPresenterImpl newInstance(SchedulerProvider schedulerProvider,
      DataRepositoryImpl dataRepository) {
    return new LocalPostPresenterImpl(schedulerProvider, dataRepository);
  }
}
