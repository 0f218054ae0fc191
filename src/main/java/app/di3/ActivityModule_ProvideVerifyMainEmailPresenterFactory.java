package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mvp.MainEmailView;

/**
 * ActivityModule binds no interface for this presenter, so the built MainEmailView is
 * handed on as it is.
 */
public final class ActivityModule_ProvideVerifyMainEmailPresenterFactory
    implements Factory<MainEmailView> {
  private final ActivityModule module;

  private final Provider<MainEmailView> provider;

  public ActivityModule_ProvideVerifyMainEmailPresenterFactory(
      ActivityModule module, Provider<MainEmailView> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MainEmailView get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideVerifyMainEmailPresenterFactory create(
      ActivityModule module, Provider<MainEmailView> provider) {
    return new ActivityModule_ProvideVerifyMainEmailPresenterFactory(module, provider);
  }

  public static MainEmailView proxy(
      ActivityModule instance, MainEmailView implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
