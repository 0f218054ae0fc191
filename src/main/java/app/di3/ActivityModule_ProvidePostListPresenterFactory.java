package app.di3;

import app.posts2.PostsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * ActivityModule binds no interface for this presenter, so the built PostsPresenter is handed on as
 * it is.
 */
public final class ActivityModule_ProvidePostListPresenterFactory
    implements Factory<PostsPresenter> {
  private final ActivityModule module;

  private final Provider<PostsPresenter> provider;

  public ActivityModule_ProvidePostListPresenterFactory(
      ActivityModule module, Provider<PostsPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PostsPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvidePostListPresenterFactory create(
      ActivityModule module, Provider<PostsPresenter> provider) {
    return new ActivityModule_ProvidePostListPresenterFactory(module, provider);
  }

  public static PostsPresenter proxy(ActivityModule instance, PostsPresenter implementation) {
    return Preconditions.checkNotNullFromProvides(implementation);
  }
}
