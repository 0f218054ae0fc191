/*
 * Supplies EmailContract from the app.email2 EmailPresenter, not the app.email one, via
 * ActivityModule.bindEmailContract.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.email2.EmailContract;
import app.email2.EmailPresenter;

public final class ActivityModuleEmailContractFactory implements Factory<EmailContract> {
  private final ActivityModule module;

  /**
   * Provider of the app.email2 presenter; the import decides which of the two EmailPresenter types
   * is expected.
   */
  private final Provider<EmailPresenter> provider;

  public ActivityModuleEmailContractFactory(ActivityModule module, Provider<EmailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public EmailContract get() {
    return proxy(module, provider.get());
  }

  public static ActivityModuleEmailContractFactory create(ActivityModule module,
      Provider<EmailPresenter> provider) {
    return new ActivityModuleEmailContractFactory(module, provider);
  }

  public static EmailContract proxy(ActivityModule instance, EmailPresenter implementation) {
    // Returns the presenter itself as EmailContract, or throws NullPointerException if it was
    // null.
    return Preconditions.checkNotNullFromProvides(instance.bindEmailContract(implementation));
  }
}
