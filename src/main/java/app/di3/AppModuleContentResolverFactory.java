/*
 * Supplies a ContentResolver by taking a Context from its provider and calling
 * AppModule.provideContentResolver on it.
 */
package app.di3;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModuleContentResolverFactory implements Factory<ContentResolver> {
  private final AppModule module;

  private final Provider<Context> provider;

  public AppModuleContentResolverFactory(AppModule module, Provider<Context> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ContentResolver get() {
    // A new lookup runs on each get, against whatever Context the provider returns.
    return proxy(module, provider.get());
  }

  public static AppModuleContentResolverFactory create(AppModule module,
      Provider<Context> provider) {
    return new AppModuleContentResolverFactory(module, provider);
  }

  public static ContentResolver proxy(AppModule instance, Context context) {
    // A null resolver from the context fails the check with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
  }
}
