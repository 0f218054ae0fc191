package app.di3;

import app.presenter.Presenter;
import app.presenter.PresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies Presenter from PresenterImpl through ActivityModule.bindPresenter.
 */
public final class ActivityModule_ProvideGroupTypesPresenterFactory
    implements Factory<Presenter> {
  private final ActivityModule module;

  private final Provider<PresenterImpl> provider;

  public ActivityModule_ProvideGroupTypesPresenterFactory(
      ActivityModule module, Provider<PresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Presenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideGroupTypesPresenterFactory create(
      ActivityModule module, Provider<PresenterImpl> provider) {
    return new ActivityModule_ProvideGroupTypesPresenterFactory(module, provider);
  }

  public static Presenter proxy(ActivityModule instance, PresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindPresenter(implementation));
  }
}
