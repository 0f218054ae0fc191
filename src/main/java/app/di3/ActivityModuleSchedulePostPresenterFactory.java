/*
 * Supplies app.post.SchedulePostPresenter from app.post.SchedulePostPresenterImpl. The same simple
 * names in app.schedule are bound by bindRecurringSchedulePostPresenter instead.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.post.SchedulePostPresenter;
import app.post.SchedulePostPresenterImpl;

public final class ActivityModuleSchedulePostPresenterFactory implements Factory<SchedulePostPresenter> {
  private final ActivityModule module;

  private final Provider<SchedulePostPresenterImpl> provider;

  public ActivityModuleSchedulePostPresenterFactory(ActivityModule module,
      Provider<SchedulePostPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SchedulePostPresenter get() {
    // Fetches the implementation from the provider on every call, without caching, and returns it
    // as the interface.
    return proxy(module, provider.get());
  }

  public static ActivityModuleSchedulePostPresenterFactory create(ActivityModule module,
      Provider<SchedulePostPresenterImpl> provider) {
    return new ActivityModuleSchedulePostPresenterFactory(module, provider);
  }

  public static SchedulePostPresenter proxy(ActivityModule instance,
      SchedulePostPresenterImpl implementation) {
    // Null from the provider reaches checkNotNullFromProvides, which throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindSchedulePostPresenter(implementation));
  }
}
