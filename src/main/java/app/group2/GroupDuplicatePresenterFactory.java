/*
 * Builds duplicate-group presenters from injected Providers of a scheduler provider and a
 * repository. get() pulls one value from each Provider at call time and hands them to newInstance,
 * which always constructs a new presenter, so every get() yields a distinct instance.
 */
package app.group2;

import dagger.internal.Factory;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import javax.inject.Provider;

public final class GroupDuplicatePresenterFactory implements Factory<GroupDuplicatePresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataRepositoryImpl> dataRepositoryProvider;

  /**
   * The Providers are stored, not resolved, so dependencies are fetched only when get() runs.
   */
  public GroupDuplicatePresenterFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public GroupDuplicatePresenterImpl get() {
    return newInstance(schedulerProvider.get(), dataRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static GroupDuplicatePresenterFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    return new GroupDuplicatePresenterFactory(schedulerProvider, dataRepositoryProvider);
  }

  public static GroupDuplicatePresenterImpl newInstance(SchedulerProvider schedulerProvider,
      DataRepositoryImpl dataRepository) {
    return new GroupDuplicatePresenterImpl(schedulerProvider, dataRepository);
  }
}
