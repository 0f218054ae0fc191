/*
 * Dagger Factory that builds a new EmailPresenter on each get(), pulling each of its five
 * dependencies from its Provider at that moment. create wraps the providers in a factory without
 * calling any of them. newPresenter builds a presenter directly from ready instances.
 */
package app.email2;

import app.scheduler4.SchedulerProvider;

import dagger.internal.Factory;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import javax.inject.Provider;

public final class EmailPresenterFactory implements Factory<EmailPresenter> {
  private final Provider<SchedulerProvider> view;

  private final Provider<PreferencesHelper> preferences;

  private final Provider<LocalDataSource> localSource;

  private final Provider<RemoteDataSource> remoteSource;

  private final Provider<DataRepository> dataRepository;

  public EmailPresenterFactory(
      Provider<SchedulerProvider> view,
      Provider<PreferencesHelper> preferences,
      Provider<LocalDataSource> localSource,
      Provider<RemoteDataSource> remoteSource,
      Provider<DataRepository> dataRepository) {
    this.view = view;
    this.preferences = preferences;
    this.localSource = localSource;
    this.remoteSource = remoteSource;
    this.dataRepository = dataRepository;
  }

  @Override
  public EmailPresenter get() {
    // Provider order must match the EmailPresenter constructor: SchedulerProvider, preferences,
    // local source, remote source, then repository.
    return newPresenter(
        view.get(),
        preferences.get(),
        localSource.get(),
        remoteSource.get(),
        dataRepository.get());
  }

  /**
   * Static entry point used instead of the constructor; it only stores the providers.
   */
  public static EmailPresenterFactory create(
      Provider<SchedulerProvider> view,
      Provider<PreferencesHelper> preferences,
      Provider<LocalDataSource> localSource,
      Provider<RemoteDataSource> remoteSource,
      Provider<DataRepository> dataRepository) {
    return new EmailPresenterFactory(view, preferences, localSource, remoteSource, dataRepository);
  }

  public static EmailPresenter newPresenter(SchedulerProvider view,
      PreferencesHelper preferences,
      LocalDataSource localSource,
      RemoteDataSource remoteSource,
      DataRepository dataRepository) {
    // No caching, so every call yields a distinct presenter.
    return new EmailPresenter(view, preferences, localSource, remoteSource, dataRepository);
  }
}
