package app.di3;

import addemail.AddEmailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * ActivityModule binds no interface for this presenter, so the built AddEmailPresenter is handed on
 * as it is.
 */
public final class ActivityModule_ProvideAddEmailPresenterFactory
    implements Factory<AddEmailPresenter> {
  private final ActivityModule module;

  private final Provider<AddEmailPresenter> provider;

  public ActivityModule_ProvideAddEmailPresenterFactory(
      ActivityModule module, Provider<AddEmailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AddEmailPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideAddEmailPresenterFactory create(
      ActivityModule module, Provider<AddEmailPresenter> provider) {
    return new ActivityModule_ProvideAddEmailPresenterFactory(module, provider);
  }

  public static AddEmailPresenter proxy(ActivityModule instance, AddEmailPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
