package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Supplies AppModule.provideBaseUrl; it takes no provider, and the method in AppModule reads the
 * server address setting on every call.
 */
public final class AppModuleBaseUrlFactory implements Factory<String> {
  private final AppModule module;

  public AppModuleBaseUrlFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxy(module);
  }

  public static AppModuleBaseUrlFactory create(AppModule module) {
    return new AppModuleBaseUrlFactory(module);
  }

  public static String proxy(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl());
  }
}
