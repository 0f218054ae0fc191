package app.di3;

import app.raldelor.LocalPostPresenter;
import app.raldelor.LocalPostPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LocalPostPresenter from LocalPostPresenterImpl through
 * ActivityModule.bindCreateLocalPostPresenter.
 */
public final class ActivityModule_ProvideScheduleEmailActivityPresenterFactory
    implements Factory<LocalPostPresenter> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenterImpl> provider;

  public ActivityModule_ProvideScheduleEmailActivityPresenterFactory(
      ActivityModule module, Provider<LocalPostPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleEmailActivityPresenterFactory create(
      ActivityModule module, Provider<LocalPostPresenterImpl> provider) {
    return new ActivityModule_ProvideScheduleEmailActivityPresenterFactory(module, provider);
  }

  public static LocalPostPresenter proxy(
      ActivityModule instance, LocalPostPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindCreateLocalPostPresenter(implementation));
  }
}
