/*
 * Supplies SchedulerProvider by passing the AppSchedulerProvider from its provider through
 * AppModule.provideBinding.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.scheduler4.AppSchedulerProvider;
import app.scheduler4.SchedulerProvider;

public final class AppModuleBindingFactory implements Factory<SchedulerProvider> {
  private final AppModule module;

  private final Provider<AppSchedulerProvider> provider;

  public AppModuleBindingFactory(AppModule module, Provider<AppSchedulerProvider> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulerProvider get() {
    // The provider is asked on every get, so whether one scheduler object is shared depends on it.
    return proxy(module, provider.get());
  }

  public static AppModuleBindingFactory create(AppModule module,
      Provider<AppSchedulerProvider> provider) {
    return new AppModuleBindingFactory(module, provider);
  }

  public static SchedulerProvider proxy(AppModule instance,
      AppSchedulerProvider appSchedulerProvider) {
    // Returns the AppSchedulerProvider typed as SchedulerProvider, or throws NullPointerException
    // if it was null.
    return Preconditions.checkNotNullFromProvides(instance.provideBinding(appSchedulerProvider));
  }
}
