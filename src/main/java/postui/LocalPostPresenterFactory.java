package postui;

import a7.b_2;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import rb.a_2;
import app.scheduler4.SchedulerProvider;

/**
 * Creates a LocalPostPresenter from two providers, reading both again on every get().
 */
public final class LocalPostPresenterFactory implements b_2 {
  private final a_2 schedulerProvider;

  private final a_2 dataRepositoryProvider;

  public LocalPostPresenterFactory(a_2 schedulerProvider,
      a_2 dataRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public LocalPostPresenter get() {
    // The repository provider must supply a DataRepositoryImpl, not just a DataRepository, or this
    // cast throws.
    return newInstance((SchedulerProvider) schedulerProvider.get(),
        (DataRepositoryImpl) dataRepositoryProvider.get());
  }

  public static LocalPostPresenterFactory create(a_2 schedulerProvider,
      a_2 dataRepositoryProvider) {
    return new LocalPostPresenterFactory(schedulerProvider, dataRepositoryProvider);
  }

  public static LocalPostPresenter newInstance(SchedulerProvider schedulerProvider,
      DataRepositoryImpl dataRepository) {
    return new LocalPostPresenter(schedulerProvider, dataRepository);
  }
}
