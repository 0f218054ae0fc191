/*
 * Supplies SignUpPresenter from the signup package by passing a SignUpPresenterImpl from its
 * provider through bindSignUpPresenter.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import signup.SignUpPresenter;
import signup.SignUpPresenterImpl;

public final class ActivityModuleSignUpPresenterFactory implements Factory<SignUpPresenter> {
  private final ActivityModule module;

  private final Provider<SignUpPresenterImpl> provider;

  public ActivityModuleSignUpPresenterFactory(ActivityModule module,
      Provider<SignUpPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SignUpPresenter get() {
    // The provider is consulted on every call, with no caching in this factory.
    return proxy(module, provider.get());
  }

  public static ActivityModuleSignUpPresenterFactory create(ActivityModule module,
      Provider<SignUpPresenterImpl> provider) {
    return new ActivityModuleSignUpPresenterFactory(module, provider);
  }

  public static SignUpPresenter proxy(ActivityModule instance,
      SignUpPresenterImpl implementation) {
    // A null implementation fails checkNotNullFromProvides with NullPointerException; otherwise
    // the same object is returned.
    return Preconditions.checkNotNullFromProvides(instance.bindSignUpPresenter(implementation));
  }
}
