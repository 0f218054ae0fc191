package app.di3;

import app.schedule.SchedulePostPresenter;
import app.schedule.SchedulePostPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SchedulePostPresenter from SchedulePostPresenterImpl through
 * ActivityModule.bindRecurringSchedulePostPresenter.
 */
public final class ActivityModule_ProvideScheduleMessengerPresenterFactory
    implements Factory<SchedulePostPresenter> {
  private final ActivityModule module;

  private final Provider<SchedulePostPresenterImpl> provider;

  public ActivityModule_ProvideScheduleMessengerPresenterFactory(
      ActivityModule module, Provider<SchedulePostPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulePostPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleMessengerPresenterFactory create(
      ActivityModule module, Provider<SchedulePostPresenterImpl> provider) {
    return new ActivityModule_ProvideScheduleMessengerPresenterFactory(module, provider);
  }

  public static SchedulePostPresenter proxy(
      ActivityModule instance, SchedulePostPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindRecurringSchedulePostPresenter(implementation));
  }
}
