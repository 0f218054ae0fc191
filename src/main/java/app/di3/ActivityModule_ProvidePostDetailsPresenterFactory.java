package app.di3;

import app.post2.PostPresenter;
import app.post2.PostView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PostView from PostPresenter through ActivityModule.bindPostView.
 */
public final class ActivityModule_ProvidePostDetailsPresenterFactory
    implements Factory<PostView> {
  private final ActivityModule module;

  private final Provider<PostPresenter> provider;

  public ActivityModule_ProvidePostDetailsPresenterFactory(
      ActivityModule module, Provider<PostPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PostView get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvidePostDetailsPresenterFactory create(
      ActivityModule module, Provider<PostPresenter> provider) {
    return new ActivityModule_ProvidePostDetailsPresenterFactory(module, provider);
  }

  public static PostView proxy(ActivityModule instance, PostPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindPostView(implementation));
  }
}
