package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import verifymainemail.VerifyMainEmailPresenter;

/**
 * ActivityModule binds no interface for this presenter, so the built VerifyMainEmailPresenter is
 * handed on as it is.
 */
public final class ActivityModule_ProvideVerifyMainEmailPresenterFactory
    implements Factory<VerifyMainEmailPresenter> {
  private final ActivityModule module;

  private final Provider<VerifyMainEmailPresenter> provider;

  public ActivityModule_ProvideVerifyMainEmailPresenterFactory(
      ActivityModule module, Provider<VerifyMainEmailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public VerifyMainEmailPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideVerifyMainEmailPresenterFactory create(
      ActivityModule module, Provider<VerifyMainEmailPresenter> provider) {
    return new ActivityModule_ProvideVerifyMainEmailPresenterFactory(module, provider);
  }

  public static VerifyMainEmailPresenter proxy(
      ActivityModule instance, VerifyMainEmailPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
