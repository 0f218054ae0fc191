package app.di3;

import app.services.presenter.ServicesPresenter;
import app.services.presenter.ServicesPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ServicesPresenter from ServicesPresenterImpl through
 * ActivityModule.bindServicesPresenter.
 */
public final class ActivityModule_ProvideAddServicesPresenterFactory
    implements Factory<ServicesPresenter> {
  private final ActivityModule module;

  private final Provider<ServicesPresenterImpl> provider;

  public ActivityModule_ProvideAddServicesPresenterFactory(
      ActivityModule module, Provider<ServicesPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ServicesPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideAddServicesPresenterFactory create(
      ActivityModule module, Provider<ServicesPresenterImpl> provider) {
    return new ActivityModule_ProvideAddServicesPresenterFactory(module, provider);
  }

  public static ServicesPresenter proxy(
      ActivityModule instance, ServicesPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindServicesPresenter(implementation));
  }
}
