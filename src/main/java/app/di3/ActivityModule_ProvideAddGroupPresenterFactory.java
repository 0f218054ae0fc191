package app.di3;

import app.group.edit.GroupEditPresenter;
import app.group.edit.GroupEditPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GroupEditPresenter from GroupEditPresenterImpl through
 * ActivityModule.bindGroupEditPresenter.
 */
public final class ActivityModule_ProvideAddGroupPresenterFactory
    implements Factory<GroupEditPresenter> {
  private final ActivityModule module;

  private final Provider<GroupEditPresenterImpl> provider;

  public ActivityModule_ProvideAddGroupPresenterFactory(
      ActivityModule module, Provider<GroupEditPresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public GroupEditPresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideAddGroupPresenterFactory create(
      ActivityModule module, Provider<GroupEditPresenterImpl> provider) {
    return new ActivityModule_ProvideAddGroupPresenterFactory(module, provider);
  }

  public static GroupEditPresenter proxy(
      ActivityModule instance, GroupEditPresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(instance.bindGroupEditPresenter(implementation));
  }
}
