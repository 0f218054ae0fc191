package app.di3;

import app.post.schedule.PostSchedulerPresenter;
import app.post.schedule.PostSchedulerPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PostSchedulerPresenter from PostSchedulerPresenterImpl through
 * ActivityModule.bindQueuePostSchedulerPresenter.
 */
public final class ActivityModule_ProvideScheduleInstagramPresenterFactory
    implements Factory<PostSchedulerPresenter> {
  private final ActivityModule module;

  private final Provider<PostSchedulerPresenterImpl> provider;

  public ActivityModule_ProvideScheduleInstagramPresenterFactory(
      ActivityModule module, Provider<PostSchedulerPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PostSchedulerPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleInstagramPresenterFactory create(
      ActivityModule module, Provider<PostSchedulerPresenterImpl> provider) {
    return new ActivityModule_ProvideScheduleInstagramPresenterFactory(module, provider);
  }

  public static PostSchedulerPresenter proxy(
      ActivityModule instance, PostSchedulerPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindQueuePostSchedulerPresenter(implementation));
  }
}
