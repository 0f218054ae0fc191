/*
 * Supplies group-list presenters. On each get() it resolves a scheduler provider and a repository
 * from their Providers and passes them to newInstance, which constructs a new presenter every
 * time. create and the constructor only store the Providers; nothing is resolved until get() runs.
 */
package app.group2;

import dagger.internal.Factory;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import javax.inject.Provider;

public final class GroupListPresenterFactory implements Factory<GroupListPresenterImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataRepositoryImpl> dataRepositoryProvider;

  public GroupListPresenterFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public GroupListPresenterImpl get() {
    return newInstance(schedulerProvider.get(), dataRepositoryProvider.get());
  }

  public static GroupListPresenterFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataRepositoryImpl> dataRepositoryProvider) {
    return new GroupListPresenterFactory(schedulerProvider, dataRepositoryProvider);
  }

  /**
   * Direct construction path that bypasses the Providers, for use when the dependencies are
   * already in hand.
   */
  public static GroupListPresenterImpl newInstance(SchedulerProvider schedulerProvider,
      DataRepositoryImpl dataRepository) {
    return new GroupListPresenterImpl(schedulerProvider, dataRepository);
  }
}
