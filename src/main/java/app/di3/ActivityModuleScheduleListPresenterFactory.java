/*
 * Supplies ScheduleListPresenter by taking a ScheduleListPresenterImpl from its provider and
 * running it through the static proxy, which applies ActivityModule.bindScheduleListPresenter.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.schedule.list.ScheduleListPresenter;
import app.schedule.list.ScheduleListPresenterImpl;

public final class ActivityModuleScheduleListPresenterFactory implements Factory<ScheduleListPresenter> {
  private final ActivityModule module;

  /**
   * Source of the implementation; it is asked once per get call.
   */
  private final Provider<ScheduleListPresenterImpl> provider;

  public ActivityModuleScheduleListPresenterFactory(ActivityModule module,
      Provider<ScheduleListPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ScheduleListPresenter get() {
    // Nothing is cached, so any sharing of the presenter comes from the provider.
    return proxy(module, provider.get());
  }

  public static ActivityModuleScheduleListPresenterFactory create(ActivityModule module,
      Provider<ScheduleListPresenterImpl> provider) {
    // Equivalent to the constructor, offered as a static entry point.
    return new ActivityModuleScheduleListPresenterFactory(module, provider);
  }

  /**
   * The binding hands back the same object, which then passes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static ScheduleListPresenter proxy(ActivityModule instance,
      ScheduleListPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindScheduleListPresenter(implementation));
  }
}
