package app.di3;

import app.mainemail.AddMainEmailPresenter;
import app.mainemail.AddMainEmailPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AddMainEmailPresenter from AddMainEmailPresenterImpl through
 * ActivityModule.bindAddMainEmailPresenter.
 */
public final class ActivityModule_ProvideAddMainEmailPresenterFactory
    implements Factory<AddMainEmailPresenter> {
  private final ActivityModule module;

  private final Provider<AddMainEmailPresenterImpl> provider;

  public ActivityModule_ProvideAddMainEmailPresenterFactory(
      ActivityModule module, Provider<AddMainEmailPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AddMainEmailPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideAddMainEmailPresenterFactory create(
      ActivityModule module, Provider<AddMainEmailPresenterImpl> provider) {
    return new ActivityModule_ProvideAddMainEmailPresenterFactory(module, provider);
  }

  public static AddMainEmailPresenter proxy(
      ActivityModule instance, AddMainEmailPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindAddMainEmailPresenter(implementation));
  }
}
