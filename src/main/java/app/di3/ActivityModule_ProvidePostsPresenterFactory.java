package app.di3;

import app.posts.PostsPresenter;
import app.posts.PostsPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PostsPresenter from PostsPresenterImpl through ActivityModule.bindPostsPresenter.
 */
public final class ActivityModule_ProvidePostsPresenterFactory
    implements Factory<PostsPresenter> {
  private final ActivityModule module;

  private final Provider<PostsPresenterImpl> provider;

  public ActivityModule_ProvidePostsPresenterFactory(
      ActivityModule module, Provider<PostsPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PostsPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvidePostsPresenterFactory create(
      ActivityModule module, Provider<PostsPresenterImpl> provider) {
    return new ActivityModule_ProvidePostsPresenterFactory(module, provider);
  }

  public static PostsPresenter proxy(ActivityModule instance, PostsPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindPostsPresenter(implementation));
  }
}
