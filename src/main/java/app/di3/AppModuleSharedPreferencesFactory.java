/*
 * Supplies SharedPreferences by taking a Context and a file name from two providers and calling
 * AppModule.provideSharedPreferences, which opens the file in MODE_PRIVATE.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModuleSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Any String provider fits this parameter type, so the wiring decides which string names the
   * file.
   */
  private final Provider<String> nameProvider;

  public AppModuleSharedPreferencesFactory(AppModule module, Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    // Both providers are asked on every get, the context first and then the name.
    return proxy(module, contextProvider.get(), nameProvider.get());
  }

  public static AppModuleSharedPreferencesFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new AppModuleSharedPreferencesFactory(module, contextProvider, nameProvider);
  }

  public static SharedPreferences proxy(AppModule instance, Context context, String name) {
    // Context.getSharedPreferences creates the file when needed, so a null result would come only
    // from the module method itself.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context, name));
  }
}
