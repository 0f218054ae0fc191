package app.di3;

import app.password.ChangePasswordPresenter;
import app.password.ChangePasswordView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ChangePasswordView from ChangePasswordPresenter through
 * ActivityModule.bindChangePasswordView.
 */
public final class ActivityModule_ProvideForgetPasswordPresenterFactory
    implements Factory<ChangePasswordView> {
  private final ActivityModule module;

  private final Provider<ChangePasswordPresenter> provider;

  public ActivityModule_ProvideForgetPasswordPresenterFactory(
      ActivityModule module, Provider<ChangePasswordPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ChangePasswordView get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideForgetPasswordPresenterFactory create(
      ActivityModule module, Provider<ChangePasswordPresenter> provider) {
    return new ActivityModule_ProvideForgetPasswordPresenterFactory(module, provider);
  }

  public static ChangePasswordView proxy(
      ActivityModule instance, ChangePasswordPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindChangePasswordView(implementation));
  }
}
