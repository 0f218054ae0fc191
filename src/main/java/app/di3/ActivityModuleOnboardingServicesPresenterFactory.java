/*
 * Supplies onboarding.ServicesPresenter; the imports pick the onboarding package. The
 * app.services.presenter package has a ServicesPresenter of the same simple name, bound by a
 * different module method.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import onboarding.ServicesPresenter;
import onboarding.ServicesPresenterImpl;

public final class ActivityModuleOnboardingServicesPresenterFactory implements Factory<ServicesPresenter> {
  private final ActivityModule module;

  private final Provider<ServicesPresenterImpl> provider;

  public ActivityModuleOnboardingServicesPresenterFactory(ActivityModule module,
      Provider<ServicesPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ServicesPresenter get() {
    // Each call fetches an onboarding ServicesPresenterImpl from the provider and binds it.
    return proxy(module, provider.get());
  }

  public static ActivityModuleOnboardingServicesPresenterFactory create(ActivityModule module,
      Provider<ServicesPresenterImpl> provider) {
    return new ActivityModuleOnboardingServicesPresenterFactory(module, provider);
  }

  public static ServicesPresenter proxy(ActivityModule instance,
      ServicesPresenterImpl implementation) {
    // Uses bindOnboardingServicesPresenter, not bindServicesPresenter, to match the onboarding
    // types. Null input ends in NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindOnboardingServicesPresenter(implementation));
  }
}
