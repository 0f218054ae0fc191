package app.di3;

import app.group2.GroupListPresenter;
import app.group2.GroupListPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GroupListPresenter from GroupListPresenterImpl through
 * ActivityModule.bindGroupListPresenter.
 */
public final class ActivityModule_ProvideGroupsListPresenterFactory
    implements Factory<GroupListPresenter> {
  private final ActivityModule module;

  private final Provider<GroupListPresenterImpl> provider;

  public ActivityModule_ProvideGroupsListPresenterFactory(
      ActivityModule module, Provider<GroupListPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public GroupListPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideGroupsListPresenterFactory create(
      ActivityModule module, Provider<GroupListPresenterImpl> provider) {
    return new ActivityModule_ProvideGroupsListPresenterFactory(module, provider);
  }

  public static GroupListPresenter proxy(
      ActivityModule instance, GroupListPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindGroupListPresenter(implementation));
  }
}
