/*
 * Supplies app.sim.SimContract from a SimPresenterImpl via ActivityModule.bindSimContract. The
 * app.simcard types are bound by a different module method.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.sim.SimContract;
import app.sim.SimPresenterImpl;

public final class ActivityModuleSimContractFactory implements Factory<SimContract> {
  private final ActivityModule module;

  private final Provider<SimPresenterImpl> provider;

  public ActivityModuleSimContractFactory(ActivityModule module, Provider<SimPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SimContract get() {
    // Each call fetches a SimPresenterImpl from the provider before binding it.
    return proxy(module, provider.get());
  }

  public static ActivityModuleSimContractFactory create(ActivityModule module,
      Provider<SimPresenterImpl> provider) {
    return new ActivityModuleSimContractFactory(module, provider);
  }

  public static SimContract proxy(ActivityModule instance, SimPresenterImpl implementation) {
    // Null from the provider becomes a NullPointerException rather than a null SimContract.
    return Preconditions.checkNotNullFromProvides(instance.bindSimContract(implementation));
  }
}
