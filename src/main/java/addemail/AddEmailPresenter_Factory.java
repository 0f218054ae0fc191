package addemail;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import javax.inject.Provider;

/**
 * Builds a new AddEmailPresenter on every get(); nothing is cached here.
 */
public final class AddEmailPresenter_Factory implements Factory<AddEmailPresenter> {
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<DataRepository> dataRepositoryProvider;

  public AddEmailPresenter_Factory(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public AddEmailPresenter get() {
    return newInstance(schedulerProviderProvider.get(), dataRepositoryProvider.get());
  }

  public static AddEmailPresenter_Factory create(
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new AddEmailPresenter_Factory(schedulerProviderProvider, dataRepositoryProvider);
  }

  public static AddEmailPresenter newInstance(
      SchedulerProvider schedulerProvider, DataRepository dataRepository) {
    return new AddEmailPresenter(schedulerProvider, dataRepository);
  }
}
