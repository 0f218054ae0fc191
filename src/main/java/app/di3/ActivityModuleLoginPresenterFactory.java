/*
 * Supplies LoginPresenter by passing the provider's LoginPresenterImpl through
 * ActivityModule.bindLoginPresenter and checking that the result is not null.
 */
package app.di3;

import app.auth.LoginPresenter;
import app.auth.LoginPresenterImpl;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityModuleLoginPresenterFactory implements Factory<LoginPresenter> {
  private final ActivityModule module;

  private final Provider<LoginPresenterImpl> provider;

  public ActivityModuleLoginPresenterFactory(ActivityModule module,
      Provider<LoginPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LoginPresenter get() {
    // Nothing is held between calls; each get asks the provider again.
    return proxy(module, provider.get());
  }

  public static ActivityModuleLoginPresenterFactory create(ActivityModule module,
      Provider<LoginPresenterImpl> provider) {
    return new ActivityModuleLoginPresenterFactory(module, provider);
  }

  public static LoginPresenter proxy(ActivityModule instance,
      LoginPresenterImpl implementation) {
    // Public and static, so the binding can be applied to an instance obtained elsewhere. Null
    // makes it throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindLoginPresenter(implementation));
  }
}
