/*
 * Dagger factory that builds a LocalPostPresenter from two providers. get resolves both providers
 * on every call and returns a new presenter each time. create only wraps the providers, and
 * newInstance builds a presenter from values that are already resolved.
 */
package postui;

import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import javax.inject.Provider;
import app.scheduler4.SchedulerProvider;

public final class LocalPostPresenterFactory implements Factory {
  private final Provider schedulerProvider;

  private final Provider dataRepositoryProvider;

  public LocalPostPresenterFactory(Provider schedulerProvider,
      Provider dataRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public LocalPostPresenter get() {
    // The raw Provider results are cast, so a provider bound to the wrong type fails here with
    // ClassCastException.
    return newInstance((SchedulerProvider) schedulerProvider.get(),
        (DataRepositoryImpl) dataRepositoryProvider.get());
  }

  public static LocalPostPresenterFactory create(Provider schedulerProvider,
      Provider dataRepositoryProvider) {
    return new LocalPostPresenterFactory(schedulerProvider, dataRepositoryProvider);
  }

  public static LocalPostPresenter newInstance(SchedulerProvider schedulerProvider,
      DataRepositoryImpl dataRepository) {
    return new LocalPostPresenter(schedulerProvider, dataRepository);
  }
}
