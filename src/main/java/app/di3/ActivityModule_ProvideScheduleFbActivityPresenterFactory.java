package app.di3;

import app.post.presenter.LocalPostActions;
import app.post.presenter.LocalPostPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LocalPostActions from LocalPostPresenter through ActivityModule.bindLocalPostActions.
 */
public final class ActivityModule_ProvideScheduleFbActivityPresenterFactory
    implements Factory<LocalPostActions> {
  private final ActivityModule module;

  private final Provider<LocalPostPresenter> provider;

  public ActivityModule_ProvideScheduleFbActivityPresenterFactory(
      ActivityModule module, Provider<LocalPostPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalPostActions get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideScheduleFbActivityPresenterFactory create(
      ActivityModule module, Provider<LocalPostPresenter> provider) {
    return new ActivityModule_ProvideScheduleFbActivityPresenterFactory(module, provider);
  }

  public static LocalPostActions proxy(ActivityModule instance, LocalPostPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindLocalPostActions(implementation));
  }
}
