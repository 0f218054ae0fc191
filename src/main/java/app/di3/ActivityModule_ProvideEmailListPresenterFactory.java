package app.di3;

import app.ui.email.EmailDefaultPresenter;
import app.ui.email.EmailDefaultView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies EmailDefaultView from EmailDefaultPresenter through ActivityModule.bindEmailDefaultView.
 */
public final class ActivityModule_ProvideEmailListPresenterFactory
    implements Factory<EmailDefaultView> {
  private final ActivityModule module;

  private final Provider<EmailDefaultPresenter> provider;

  public ActivityModule_ProvideEmailListPresenterFactory(
      ActivityModule module, Provider<EmailDefaultPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public EmailDefaultView get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideEmailListPresenterFactory create(
      ActivityModule module, Provider<EmailDefaultPresenter> provider) {
    return new ActivityModule_ProvideEmailListPresenterFactory(module, provider);
  }

  public static EmailDefaultView proxy(
      ActivityModule instance, EmailDefaultPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindEmailDefaultView(implementation));
  }
}
