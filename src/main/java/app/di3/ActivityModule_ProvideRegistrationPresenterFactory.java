package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import registration.RegistrationPresenter;
import signup.SignUpPresenter;

/**
 * ActivityModule binds no interface for this presenter, so the built RegistrationPresenter is
 * handed on as it is.
 */
public final class ActivityModule_ProvideRegistrationPresenterFactory
    implements Factory<SignUpPresenter> {
  private final ActivityModule module;

  private final Provider<RegistrationPresenter> provider;

  public ActivityModule_ProvideRegistrationPresenterFactory(
      ActivityModule module, Provider<RegistrationPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SignUpPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideRegistrationPresenterFactory create(
      ActivityModule module, Provider<RegistrationPresenter> provider) {
    return new ActivityModule_ProvideRegistrationPresenterFactory(module, provider);
  }

  public static SignUpPresenter proxy(
      ActivityModule instance, RegistrationPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
