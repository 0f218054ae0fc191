package app.di3;

import app.raldelor.SchedulePostContract;
import app.raldelor.SchedulePostPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SchedulePostContract from SchedulePostPresenter through
 * ActivityModule.bindSchedulePostContract.
 */
public final class ActivityModule_ProvideScheduleEmailPresenterFactory
    implements Factory<SchedulePostContract> {
  private final ActivityModule module;

  private final Provider<SchedulePostPresenter> provider;

  public ActivityModule_ProvideScheduleEmailPresenterFactory(
      ActivityModule module, Provider<SchedulePostPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulePostContract get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleEmailPresenterFactory create(
      ActivityModule module, Provider<SchedulePostPresenter> provider) {
    return new ActivityModule_ProvideScheduleEmailPresenterFactory(module, provider);
  }

  public static SchedulePostContract proxy(
      ActivityModule instance, SchedulePostPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindSchedulePostContract(implementation));
  }
}
