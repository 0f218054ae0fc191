/*
 * Dagger factory for EmailPresenter. It keeps five raw Providers. get() pulls one value from each,
 * casts it to the matching constructor parameter type and passes them in constructor order to
 * provideInstance, which builds a new presenter on each call. A provider that yields the wrong
 * type fails at the cast with ClassCastException.
 */
package app.email;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import javax.inject.Provider;

public final class EmailPresenterFactory implements Factory {

    /**
     * Raw Providers, one per constructor parameter and in the same order; their value types are
     * checked only by the casts in get().
     */
    private final Provider schedulerProvider;

    private final Provider preferencesHelperProvider;

    private final Provider localDataSourceProvider;

    private final Provider remoteDataSourceProvider;

    private final Provider repositoryProvider;

    public EmailPresenterFactory(Provider schedulerProvider,
                                 Provider preferencesHelperProvider,
                                 Provider localDataSourceProvider,
                                 Provider remoteDataSourceProvider,
                                 Provider repositoryProvider) {

        this.schedulerProvider = schedulerProvider;

        this.preferencesHelperProvider = preferencesHelperProvider;

        this.localDataSourceProvider = localDataSourceProvider;

        this.remoteDataSourceProvider = remoteDataSourceProvider;

        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static EmailPresenterFactory create(Provider schedulerProvider,
            Provider preferencesHelperProvider,
            Provider localDataSourceProvider,
            Provider remoteDataSourceProvider,
            Provider repositoryProvider) {

        return new EmailPresenterFactory(schedulerProvider, preferencesHelperProvider,
                localDataSourceProvider, remoteDataSourceProvider, repositoryProvider);
    }

    /**
     * Builds the presenter straight from already resolved dependencies, without going through the
     * Providers.
     */
    public static EmailPresenter provideInstance(SchedulerProvider schedulerProvider,
                                                     PreferencesHelper preferencesHelper,
                                                     LocalDataSource localDataSource,
                                                     RemoteDataSource remoteDataSource,
                                                     DataRepository repository) {

        return new EmailPresenter(schedulerProvider, preferencesHelper,
                localDataSource, remoteDataSource, repository);
    }

    @Override
    public EmailPresenter get() {

        // Each Provider is asked once per get(); whether it hands back a shared or a fresh value
        // depends on that Provider.
        return provideInstance(
                (SchedulerProvider) schedulerProvider.get(),
                (PreferencesHelper) preferencesHelperProvider.get(),
                (LocalDataSource) localDataSourceProvider.get(),
                (RemoteDataSource) remoteDataSourceProvider.get(),
                (DataRepository) repositoryProvider.get());
    }
}
