/*
 * Supplies the fixed preferences file name from AppModule.providePreferencesName; it needs no
 * provider.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AppModulePreferencesNameFactory implements Factory<String> {
  private final AppModule module;

  public AppModulePreferencesNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxy(module);
  }

  public static AppModulePreferencesNameFactory create(AppModule module) {
    return new AppModulePreferencesNameFactory(module);
  }

  public static String proxy(AppModule instance) {
    // With the constant string returned by AppModule, the null check passes on every call.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesName());
  }
}
