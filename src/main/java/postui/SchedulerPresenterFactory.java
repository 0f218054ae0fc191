/*
 * Dagger factory that produces a SchedulerPresenter from three providers: the scheduler provider,
 * DataRepository and PostLabelsRepository. get pulls a fresh value from each provider and builds a
 * new presenter on every call; nothing is cached. create only wraps the providers, and newInstance
 * builds a presenter from dependencies that are already resolved.
 */
package postui;

import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import javax.inject.Provider;
import app.scheduler4.SchedulerProvider;

public final class SchedulerPresenterFactory implements Factory {
  private final Provider schedulerProvider;

  private final Provider dataRepositoryProvider;

  private final Provider postLabelsRepositoryProvider;

  public SchedulerPresenterFactory(Provider schedulerProvider,
      Provider dataRepositoryProvider,
      Provider postLabelsRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.postLabelsRepositoryProvider = postLabelsRepositoryProvider;
  }

  @Override
  public SchedulerPresenter get() {
    // Each raw provider result is cast to the matching constructor parameter type in order, so a
    // binding of the wrong type fails here with ClassCastException.
    return newInstance((SchedulerProvider) schedulerProvider.get(),
        (DataRepository) dataRepositoryProvider.get(),
        (PostLabelsRepository) postLabelsRepositoryProvider.get());
  }

  public static SchedulerPresenterFactory create(Provider schedulerProvider,
      Provider dataRepositoryProvider,
      Provider postLabelsRepositoryProvider) {
    return new SchedulerPresenterFactory(schedulerProvider, dataRepositoryProvider, postLabelsRepositoryProvider);
  }

  public static SchedulerPresenter newInstance(SchedulerProvider schedulerProvider,
      DataRepository dataRepository,
      PostLabelsRepository postLabelsRepository) {
    return new SchedulerPresenter(schedulerProvider, dataRepository, postLabelsRepository);
  }
}
