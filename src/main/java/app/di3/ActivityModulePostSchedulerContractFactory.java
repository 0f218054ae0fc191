/*
 * Supplies app.post.scheduler.PostSchedulerContract from an
 * app.post.scheduler.PostSchedulerPresenter through bindPostSchedulerContract.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.post.scheduler.PostSchedulerContract;
import app.post.scheduler.PostSchedulerPresenter;

public final class ActivityModulePostSchedulerContractFactory implements Factory<PostSchedulerContract> {
  private final ActivityModule module;

  /**
   * Provider of the app.post.scheduler presenter, not the app.post.schedule PostSchedulerPresenter
   * interface that ActivityModule binds separately.
   */
  private final Provider<PostSchedulerPresenter> provider;

  public ActivityModulePostSchedulerContractFactory(ActivityModule module,
      Provider<PostSchedulerPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PostSchedulerContract get() {
    // The provider is asked on every get; whether instances are shared is decided there.
    return proxy(module, provider.get());
  }

  public static ActivityModulePostSchedulerContractFactory create(ActivityModule module,
      Provider<PostSchedulerPresenter> provider) {
    return new ActivityModulePostSchedulerContractFactory(module, provider);
  }

  public static PostSchedulerContract proxy(ActivityModule instance,
      PostSchedulerPresenter implementation) {
    // Returns the presenter as the contract, or throws NullPointerException when it is null.
    return Preconditions.checkNotNullFromProvides(instance.bindPostSchedulerContract(implementation));
  }
}
