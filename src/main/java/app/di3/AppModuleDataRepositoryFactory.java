/*
 * Supplies DataRepository by passing a DataRepositoryImpl from its provider through
 * AppModule.provideDataRepository.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;

public final class AppModuleDataRepositoryFactory implements Factory<DataRepository> {
  private final AppModule module;

  private final Provider<DataRepositoryImpl> provider;

  public AppModuleDataRepositoryFactory(AppModule module, Provider<DataRepositoryImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public DataRepository get() {
    // Each get asks the provider again; sharing one repository depends on that provider.
    return proxy(module, provider.get());
  }

  public static AppModuleDataRepositoryFactory create(AppModule module,
      Provider<DataRepositoryImpl> provider) {
    return new AppModuleDataRepositoryFactory(module, provider);
  }

  public static DataRepository proxy(AppModule instance, DataRepositoryImpl implementation) {
    // The same object is returned under the interface type; null makes checkNotNullFromProvides
    // throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDataRepository(implementation));
  }
}
