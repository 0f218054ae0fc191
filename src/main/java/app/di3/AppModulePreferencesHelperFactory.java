/*
 * Supplies PreferencesHelper by passing an AppPreferencesHelper from its provider through
 * AppModule.providePreferencesHelper.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public final class AppModulePreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final AppModule module;

  private final Provider<AppPreferencesHelper> provider;

  public AppModulePreferencesHelperFactory(AppModule module,
      Provider<AppPreferencesHelper> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PreferencesHelper get() {
    // Each call fetches the helper from the provider anew; nothing is cached in the factory.
    return proxy(module, provider.get());
  }

  public static AppModulePreferencesHelperFactory create(AppModule module,
      Provider<AppPreferencesHelper> provider) {
    return new AppModulePreferencesHelperFactory(module, provider);
  }

  public static PreferencesHelper proxy(AppModule instance,
      AppPreferencesHelper appPreferencesHelper) {
    // The helper comes back typed as PreferencesHelper; a null one ends in NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesHelper(appPreferencesHelper));
  }
}
