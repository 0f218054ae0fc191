package app.di3;

import app.post.schedule.LocalPostPresenter;
import app.post.schedule.LocalPostPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LocalPostPresenter from LocalPostPresenterImpl through
 * ActivityModule.bindQueueLocalPostPresenter.
 */
public final class ActivityModule_ProvideScheduleInstagramActivityPresenterFactory
    implements Factory<LocalPostPresenter> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenterImpl> provider;

  public ActivityModule_ProvideScheduleInstagramActivityPresenterFactory(
      ActivityModule module, Provider<LocalPostPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleInstagramActivityPresenterFactory create(
      ActivityModule module, Provider<LocalPostPresenterImpl> provider) {
    return new ActivityModule_ProvideScheduleInstagramActivityPresenterFactory(module, provider);
  }

  public static LocalPostPresenter proxy(
      ActivityModule instance, LocalPostPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindQueueLocalPostPresenter(implementation));
  }
}
