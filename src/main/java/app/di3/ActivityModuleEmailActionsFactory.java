/*
 * Supplies EmailActions from an app.email EmailPresenter obtained through its provider, by way of
 * ActivityModule.bindEmailActions.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.email.EmailActions;
import app.email.EmailPresenter;

public final class ActivityModuleEmailActionsFactory implements Factory<EmailActions> {
  private final ActivityModule module;

  private final Provider<EmailPresenter> provider;

  public ActivityModuleEmailActionsFactory(ActivityModule module, Provider<EmailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public EmailActions get() {
    // Each get fetches a presenter anew from the provider before binding it; the factory caches
    // nothing.
    return proxy(module, provider.get());
  }

  public static ActivityModuleEmailActionsFactory create(ActivityModule module,
      Provider<EmailPresenter> provider) {
    return new ActivityModuleEmailActionsFactory(module, provider);
  }

  public static EmailActions proxy(ActivityModule instance, EmailPresenter implementation) {
    // Static, so callers holding a module and a presenter can bind without building a factory. A
    // null result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindEmailActions(implementation));
  }
}
