/*
 * Supplies app.post.LocalPostPresenter from app.post.LocalPostPresenterImpl via
 * bindLocalPostPresenter. The LocalPostPresenter types of other packages are bound by other
 * ActivityModule methods.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.post.LocalPostPresenter;
import app.post.LocalPostPresenterImpl;

public final class ActivityModuleLocalPostPresenterFactory implements Factory<LocalPostPresenter> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenterImpl> provider;

  public ActivityModuleLocalPostPresenterFactory(ActivityModule module,
      Provider<LocalPostPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostPresenter get() {
    return proxy(module, provider.get());
  }

  /**
   * Same as calling the constructor; the module and provider are stored for later get calls.
   */
  public static ActivityModuleLocalPostPresenterFactory create(ActivityModule module,
      Provider<LocalPostPresenterImpl> provider) {
    return new ActivityModuleLocalPostPresenterFactory(module, provider);
  }

  public static LocalPostPresenter proxy(ActivityModule instance,
      LocalPostPresenterImpl implementation) {
    // The argument is the Impl type and the result is the interface, but both are the same object.
    // Null fails the check with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindLocalPostPresenter(implementation));
  }
}
