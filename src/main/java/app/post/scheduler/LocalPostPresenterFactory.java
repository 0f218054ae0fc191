package app.post.scheduler;

import a7.b_2;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import rb.a_2;

/**
 * Builds a new LocalPostPresenter on every get(), resolving both providers at call time.
 */
public final class LocalPostPresenterFactory implements b_2<LocalPostPresenter> {
  private final a_2<SchedulerProvider> schedulersProvider;

  private final a_2<DataRepositoryImpl> dataRepositoryProvider;

  public LocalPostPresenterFactory(
      a_2<SchedulerProvider> schedulersProvider,
      a_2<DataRepositoryImpl> dataRepositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static LocalPostPresenterFactory create(
      a_2<SchedulerProvider> schedulersProvider,
      a_2<DataRepositoryImpl> dataRepositoryProvider) {
    return new LocalPostPresenterFactory(schedulersProvider, dataRepositoryProvider);
  }

  /**
   * Arguments follow the presenter constructor's order.
   */
  public static LocalPostPresenter newInstance(
      SchedulerProvider schedulers, DataRepositoryImpl dataRepository) {
    return new LocalPostPresenter(schedulers, dataRepository);
  }

  @Override
  public LocalPostPresenter get() {
    return newInstance(schedulersProvider.get(), dataRepositoryProvider.get());
  }
}
