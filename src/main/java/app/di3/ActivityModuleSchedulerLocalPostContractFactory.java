/*
 * Supplies app.post.scheduler.LocalPostContract from app.post.scheduler.LocalPostPresenter. The
 * postui types with identical simple names go through ActivityModuleLocalPostContractFactory
 * instead.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.post.scheduler.LocalPostContract;
import app.post.scheduler.LocalPostPresenter;

public final class ActivityModuleSchedulerLocalPostContractFactory implements Factory<LocalPostContract> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenter> provider;

  public ActivityModuleSchedulerLocalPostContractFactory(ActivityModule module, Provider<LocalPostPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostContract get() {
    // Fetches the presenter from the provider on each call and binds it.
    return proxy(module, provider.get());
  }

  public static ActivityModuleSchedulerLocalPostContractFactory create(ActivityModule module,
      Provider<LocalPostPresenter> provider) {
    return new ActivityModuleSchedulerLocalPostContractFactory(module, provider);
  }

  public static LocalPostContract proxy(ActivityModule instance,
      LocalPostPresenter implementation) {
    // Calls bindSchedulerLocalPostContract, the app.post.scheduler binding, not
    // bindLocalPostContract. A null presenter makes it throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindSchedulerLocalPostContract(implementation));
  }
}
