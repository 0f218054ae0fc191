/*
 * Builds SignUpPresenterImpl instances for Dagger: it holds one javax.inject Provider per
 * constructor dependency, and each get() call pulls a value from every provider and hands them to
 * newSignUpPresenter, which calls the presenter constructor. create and the public constructor are
 * interchangeable ways to build the factory itself, while newSignUpPresenter lets callers
 * construct a presenter directly from already-resolved dependencies.
 */
package signup;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public final class SignUpPresenterFactory implements Factory<SignUpPresenterImpl> {
    /**
     * Providers are stored unresolved; their values are fetched only when get() runs, not when the
     * factory is built.
     */
    private final Provider<SchedulerProvider> schedulersProvider;

    private final Provider<PreferencesHelper> preferencesHelperProvider;

    private final Provider<LocalDataSource> localDataSourceProvider;

    private final Provider<RemoteDataSource> remoteDataSourceProvider;

    private final Provider<DataRepository> dataRepositoryProvider;

    public SignUpPresenterFactory(Provider<SchedulerProvider> schedulersProvider,
                                  Provider<PreferencesHelper> preferencesHelperProvider,
                                  Provider<LocalDataSource> localDataSourceProvider,
                                  Provider<RemoteDataSource> remoteDataSourceProvider,
                                  Provider<DataRepository> dataRepositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.localDataSourceProvider = localDataSourceProvider;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.dataRepositoryProvider = dataRepositoryProvider;
    }

    /**
     * Static entry point equivalent to the constructor, taking the five providers in the same
     * order.
     */
    public static SignUpPresenterFactory create(Provider<SchedulerProvider> schedulersProvider,
                                                Provider<PreferencesHelper> preferencesHelperProvider,
                                                Provider<LocalDataSource> localDataSourceProvider,
                                                Provider<RemoteDataSource> remoteDataSourceProvider,
                                                Provider<DataRepository> dataRepositoryProvider) {
        return new SignUpPresenterFactory(schedulersProvider,
                preferencesHelperProvider,
                localDataSourceProvider,
                remoteDataSourceProvider,
                dataRepositoryProvider
        );
    }

    /**
     * Maps its arguments one to one onto the SignUpPresenterImpl constructor parameters, in the
     * same order; no wiring or checks happen here.
     */
    public static SignUpPresenterImpl newSignUpPresenter(SchedulerProvider schedulers,
                                                         PreferencesHelper preferences,
                                                         LocalDataSource local,
                                                         RemoteDataSource remote,
                                                         DataRepository data) {
        return new SignUpPresenterImpl(schedulers, preferences, local, remote, data);
    }

    @Override
    public SignUpPresenterImpl get() {
        // Each call builds a new presenter, so two get() calls yield two separate instances with
        // their own loading and emailValid state, even if the providers hand back shared
        // dependencies.
        return newSignUpPresenter(
                schedulersProvider.get(),
                preferencesHelperProvider.get(),
                localDataSourceProvider.get(),
                remoteDataSourceProvider.get(),
                dataRepositoryProvider.get());
    }
}
