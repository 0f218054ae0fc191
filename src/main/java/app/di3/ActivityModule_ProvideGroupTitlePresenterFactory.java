package app.di3;

import app.group2.GroupDuplicatePresenter;
import app.group2.GroupDuplicatePresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GroupDuplicatePresenter from GroupDuplicatePresenterImpl through
 * ActivityModule.bindGroupDuplicatePresenter.
 */
public final class ActivityModule_ProvideGroupTitlePresenterFactory
    implements Factory<GroupDuplicatePresenter> {
  private final ActivityModule module;

  private final Provider<GroupDuplicatePresenterImpl> provider;

  public ActivityModule_ProvideGroupTitlePresenterFactory(
      ActivityModule module, Provider<GroupDuplicatePresenterImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public GroupDuplicatePresenter get() {
    return proxy(module, provider.get());
  }

  public static ActivityModule_ProvideGroupTitlePresenterFactory create(
      ActivityModule module, Provider<GroupDuplicatePresenterImpl> provider) {
    return new ActivityModule_ProvideGroupTitlePresenterFactory(module, provider);
  }

  public static GroupDuplicatePresenter proxy(
      ActivityModule instance, GroupDuplicatePresenterImpl implementation) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindGroupDuplicatePresenter(implementation));
  }
}
