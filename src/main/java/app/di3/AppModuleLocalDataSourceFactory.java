/*
 * Supplies LocalDataSource by binding the LocalDataSourceImpl from its provider through
 * AppModule.provideLocalDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;

public final class AppModuleLocalDataSourceFactory implements Factory<LocalDataSource> {
  private final AppModule module;

  private final Provider<LocalDataSourceImpl> provider;

  public AppModuleLocalDataSourceFactory(AppModule module, Provider<LocalDataSourceImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalDataSource get() {
    // The provider runs on every get, and this factory keeps no instance between calls.
    return proxy(module, provider.get());
  }

  public static AppModuleLocalDataSourceFactory create(AppModule module,
      Provider<LocalDataSourceImpl> provider) {
    return new AppModuleLocalDataSourceFactory(module, provider);
  }

  public static LocalDataSource proxy(AppModule instance,
      LocalDataSourceImpl implementation) {
    // Returns the implementation unchanged as the interface; a null one raises
    // NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataSource(implementation));
  }
}
