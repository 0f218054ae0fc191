package postui;

import a7.b_2;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import rb.a_2;
import app.scheduler4.SchedulerProvider;

/**
 * Builds a SchedulerPresenter from three providers. get() reads each provider every time, so each
 * call returns a new presenter.
 */
public final class SchedulerPresenterFactory implements b_2 {
  private final a_2 schedulerProvider;

  private final a_2 dataRepositoryProvider;

  private final a_2 postLabelsRepositoryProvider;

  public SchedulerPresenterFactory(a_2 schedulerProvider,
      a_2 dataRepositoryProvider,
      a_2 postLabelsRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.postLabelsRepositoryProvider = postLabelsRepositoryProvider;
  }

  @Override
  public SchedulerPresenter get() {
    // Each provider must supply the matching type, or the cast throws ClassCastException.
    return newInstance((SchedulerProvider) schedulerProvider.get(),
        (DataRepository) dataRepositoryProvider.get(),
        (PostLabelsRepository) postLabelsRepositoryProvider.get());
  }

  public static SchedulerPresenterFactory create(a_2 schedulerProvider,
      a_2 dataRepositoryProvider,
      a_2 postLabelsRepositoryProvider) {
    return new SchedulerPresenterFactory(schedulerProvider, dataRepositoryProvider, postLabelsRepositoryProvider);
  }

  /**
   * Builds a presenter directly from dependencies that are already resolved.
   */
  public static SchedulerPresenter newInstance(SchedulerProvider schedulerProvider,
      DataRepository dataRepository,
      PostLabelsRepository postLabelsRepository) {
    return new SchedulerPresenter(schedulerProvider, dataRepository, postLabelsRepository);
  }
}
