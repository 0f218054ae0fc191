/*
 * Supplies the module's Application as a Context through AppModule.provideContext; it takes no
 * provider.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AppModuleContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModuleContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxy(module);
  }

  public static AppModuleContextFactory create(AppModule module) {
    return new AppModuleContextFactory(module);
  }

  public static Context proxy(AppModule instance) {
    // Throws NullPointerException only if the module was built with a null Application.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
