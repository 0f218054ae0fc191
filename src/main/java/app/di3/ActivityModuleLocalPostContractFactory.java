/*
 * Supplies postui.LocalPostContract, imported here without a package prefix, from a
 * postui.LocalPostPresenter through bindLocalPostContract.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import postui.LocalPostContract;
import postui.LocalPostPresenter;

public final class ActivityModuleLocalPostContractFactory implements Factory<LocalPostContract> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenter> provider;

  public ActivityModuleLocalPostContractFactory(ActivityModule module, Provider<LocalPostPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostContract get() {
    // The provider runs on every get and nothing is cached here, so scoping is up to whatever
    // supplies the provider.
    return proxy(module, provider.get());
  }

  public static ActivityModuleLocalPostContractFactory create(ActivityModule module,
      Provider<LocalPostPresenter> provider) {
    return new ActivityModuleLocalPostContractFactory(module, provider);
  }

  public static LocalPostContract proxy(ActivityModule instance,
      LocalPostPresenter implementation) {
    // checkNotNullFromProvides turns a null presenter into a NullPointerException instead of
    // handing out null.
    return Preconditions.checkNotNullFromProvides(instance.bindLocalPostContract(implementation));
  }
}
