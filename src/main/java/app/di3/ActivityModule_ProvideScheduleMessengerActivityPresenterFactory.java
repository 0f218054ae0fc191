package app.di3;

import app.schedule.LocalPostPresenter;
import app.schedule.LocalPostPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LocalPostPresenter from LocalPostPresenterImpl through
 * ActivityModule.bindRecurringLocalPostPresenter.
 */
public final class ActivityModule_ProvideScheduleMessengerActivityPresenterFactory
    implements Factory<LocalPostPresenter> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenterImpl> provider;

  public ActivityModule_ProvideScheduleMessengerActivityPresenterFactory(
      ActivityModule module, Provider<LocalPostPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleMessengerActivityPresenterFactory create(
      ActivityModule module, Provider<LocalPostPresenterImpl> provider) {
    return new ActivityModule_ProvideScheduleMessengerActivityPresenterFactory(module, provider);
  }

  public static LocalPostPresenter proxy(
      ActivityModule instance, LocalPostPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindRecurringLocalPostPresenter(implementation));
  }
}
