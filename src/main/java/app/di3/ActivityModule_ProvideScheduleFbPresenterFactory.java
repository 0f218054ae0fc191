package app.di3;

import app.post.presenter.SchedulePostActions;
import app.post.presenter.SchedulePostPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SchedulePostActions from SchedulePostPresenter through
 * ActivityModule.bindSchedulePostActions.
 */
public final class ActivityModule_ProvideScheduleFbPresenterFactory
    implements Factory<SchedulePostActions> {
  private final ActivityModule module;

  private final Provider<SchedulePostPresenter> provider;

  public ActivityModule_ProvideScheduleFbPresenterFactory(
      ActivityModule module, Provider<SchedulePostPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulePostActions get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleFbPresenterFactory create(
      ActivityModule module, Provider<SchedulePostPresenter> provider) {
    return new ActivityModule_ProvideScheduleFbPresenterFactory(module, provider);
  }

  public static SchedulePostActions proxy(
      ActivityModule instance, SchedulePostPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindSchedulePostActions(implementation));
  }
}
