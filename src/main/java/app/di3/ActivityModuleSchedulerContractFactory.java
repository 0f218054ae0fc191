/*
 * Supplies postui.SchedulerContract from a postui.SchedulerPresenter through
 * ActivityModule.bindSchedulerContract.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import postui.SchedulerContract;
import postui.SchedulerPresenter;

public final class ActivityModuleSchedulerContractFactory implements Factory<SchedulerContract> {
  private final ActivityModule module;

  private final Provider<SchedulerPresenter> provider;

  public ActivityModuleSchedulerContractFactory(ActivityModule module, Provider<SchedulerPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulerContract get() {
    // Asks the provider each time, so instance sharing depends on that provider.
    return proxy(module, provider.get());
  }

  public static ActivityModuleSchedulerContractFactory create(ActivityModule module,
      Provider<SchedulerPresenter> provider) {
    // Static counterpart of the constructor, storing the same two references.
    return new ActivityModuleSchedulerContractFactory(module, provider);
  }

  public static SchedulerContract proxy(ActivityModule instance,
      SchedulerPresenter implementation) {
    // The presenter is returned unchanged as the contract; checkNotNullFromProvides throws
    // NullPointerException if it is null.
    return Preconditions.checkNotNullFromProvides(instance.bindSchedulerContract(implementation));
  }
}
