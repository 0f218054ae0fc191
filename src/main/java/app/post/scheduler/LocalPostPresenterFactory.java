/*
 * Dagger factory that builds a LocalPostPresenter from a SchedulerProvider and a
 * DataRepositoryImpl, both supplied by providers.
 */
package app.post.scheduler;

import dagger.internal.Factory;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import javax.inject.Provider;

public final class LocalPostPresenterFactory implements Factory<LocalPostPresenter> {
  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DataRepositoryImpl> dataRepositoryProvider;

  public LocalPostPresenterFactory(
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static LocalPostPresenterFactory create(
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    return new LocalPostPresenterFactory(schedulersProvider, dataRepositoryProvider);
  }

  /**
   * Static construction path that takes ready values instead of providers.
   */
  public static LocalPostPresenter newInstance(
      SchedulerProvider schedulers, DataRepositoryImpl dataRepository) {
    return new LocalPostPresenter(schedulers, dataRepository);
  }

  @Override
  public LocalPostPresenter get() {
    // Reads both providers on each call, so each get() returns a new presenter built from whatever
    // instances the providers return.
    return newInstance(schedulersProvider.get(), dataRepositoryProvider.get());
  }
}
