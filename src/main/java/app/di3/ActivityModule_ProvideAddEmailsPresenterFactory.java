package app.di3;

import addemailactivity.AddEmailActivityPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * ActivityModule binds no interface for this presenter, so the built AddEmailActivityPresenter is
 * handed on as it is.
 */
public final class ActivityModule_ProvideAddEmailsPresenterFactory
    implements Factory<AddEmailActivityPresenter> {
  private final ActivityModule module;

  private final Provider<AddEmailActivityPresenter> provider;

  public ActivityModule_ProvideAddEmailsPresenterFactory(
      ActivityModule module, Provider<AddEmailActivityPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AddEmailActivityPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideAddEmailsPresenterFactory create(
      ActivityModule module, Provider<AddEmailActivityPresenter> provider) {
    return new ActivityModule_ProvideAddEmailsPresenterFactory(module, provider);
  }

  public static AddEmailActivityPresenter proxy(
      ActivityModule instance, AddEmailActivityPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
