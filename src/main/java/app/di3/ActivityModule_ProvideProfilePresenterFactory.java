package app.di3;

import app.account.AccountPresenter;
import app.account.AccountPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AccountPresenter from AccountPresenterImpl through ActivityModule.bindAccountPresenter.
 */
public final class ActivityModule_ProvideProfilePresenterFactory
    implements Factory<AccountPresenter> {
  private final ActivityModule module;

  private final Provider<AccountPresenterImpl> provider;

  public ActivityModule_ProvideProfilePresenterFactory(
      ActivityModule module, Provider<AccountPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AccountPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideProfilePresenterFactory create(
      ActivityModule module, Provider<AccountPresenterImpl> provider) {
    return new ActivityModule_ProvideProfilePresenterFactory(module, provider);
  }

  public static AccountPresenter proxy(
      ActivityModule instance, AccountPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindAccountPresenter(implementation));
  }
}
