/*
 * Supplies RemoteDataSource by passing an AppRemoteDataSourceImpl from its provider through
 * AppModule.provideRemoteDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.zenbedor.app.data.datasource.AppRemoteDataSourceImpl;
import io.zenbedor.app.data.datasource.RemoteDataSource;

public final class AppModuleRemoteDataSourceFactory implements Factory<RemoteDataSource> {
  private final AppModule module;

  private final Provider<AppRemoteDataSourceImpl> provider;

  public AppModuleRemoteDataSourceFactory(AppModule module,
      Provider<AppRemoteDataSourceImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public RemoteDataSource get() {
    // The provider is asked on every get; whether one data source is shared is decided there.
    return proxy(module, provider.get());
  }

  public static AppModuleRemoteDataSourceFactory create(AppModule module,
      Provider<AppRemoteDataSourceImpl> provider) {
    return new AppModuleRemoteDataSourceFactory(module, provider);
  }

  public static RemoteDataSource proxy(AppModule instance,
      AppRemoteDataSourceImpl implementation) {
    // Returns the implementation unchanged under the interface; null triggers NullPointerException
    // from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteDataSource(implementation));
  }
}
