/*
 * Supplies presenters.LocalPostsPresenter, the plural type from the presenters package, by passing
 * a LocalPostsPresenterImpl through bindLocalPostsPresenter.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import presenters.LocalPostsPresenter;
import presenters.LocalPostsPresenterImpl;

public final class ActivityModuleLocalPostsPresenterFactory implements Factory<LocalPostsPresenter> {
  private final ActivityModule module;

  private final Provider<LocalPostsPresenterImpl> provider;

  public ActivityModuleLocalPostsPresenterFactory(ActivityModule module,
      Provider<LocalPostsPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostsPresenter get() {
    // Gets the implementation from the provider and returns it under the interface type. Each call
    // goes back to the provider.
    return proxy(module, provider.get());
  }

  public static ActivityModuleLocalPostsPresenterFactory create(ActivityModule module,
      Provider<LocalPostsPresenterImpl> provider) {
    return new ActivityModuleLocalPostsPresenterFactory(module, provider);
  }

  public static LocalPostsPresenter proxy(ActivityModule instance,
      LocalPostsPresenterImpl implementation) {
    // A null implementation makes checkNotNullFromProvides throw NullPointerException; otherwise
    // the same object comes back.
    return Preconditions.checkNotNullFromProvides(instance.bindLocalPostsPresenter(implementation));
  }
}
