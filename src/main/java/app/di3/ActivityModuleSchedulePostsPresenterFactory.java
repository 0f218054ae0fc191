/*
 * Supplies presenters.SchedulePostsPresenter, the plural type, by binding a
 * SchedulePostsPresenterImpl through ActivityModule.bindSchedulePostsPresenter.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import presenters.SchedulePostsPresenter;
import presenters.SchedulePostsPresenterImpl;

public final class ActivityModuleSchedulePostsPresenterFactory implements Factory<SchedulePostsPresenter> {
  private final ActivityModule module;

  private final Provider<SchedulePostsPresenterImpl> provider;

  public ActivityModuleSchedulePostsPresenterFactory(ActivityModule module,
      Provider<SchedulePostsPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulePostsPresenter get() {
    // Each get goes to the provider first and then binds; the factory keeps no instance of its
    // own.
    return proxy(module, provider.get());
  }

  public static ActivityModuleSchedulePostsPresenterFactory create(ActivityModule module,
      Provider<SchedulePostsPresenterImpl> provider) {
    return new ActivityModuleSchedulePostsPresenterFactory(module, provider);
  }

  public static SchedulePostsPresenter proxy(ActivityModule instance,
      SchedulePostsPresenterImpl implementation) {
    // The same object comes back typed as the interface; a null one triggers NullPointerException
    // from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.bindSchedulePostsPresenter(implementation));
  }
}
