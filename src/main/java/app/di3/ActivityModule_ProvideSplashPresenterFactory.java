package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import presenter.SplashPresenter;

/**
 * ActivityModule binds no interface for this presenter, so the built SplashPresenter is handed on
 * as it is.
 */
public final class ActivityModule_ProvideSplashPresenterFactory
    implements Factory<SplashPresenter> {
  private final ActivityModule module;

  private final Provider<SplashPresenter> provider;

  public ActivityModule_ProvideSplashPresenterFactory(
      ActivityModule module, Provider<SplashPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SplashPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideSplashPresenterFactory create(
      ActivityModule module, Provider<SplashPresenter> provider) {
    return new ActivityModule_ProvideSplashPresenterFactory(module, provider);
  }

  public static SplashPresenter proxy(ActivityModule instance, SplashPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
