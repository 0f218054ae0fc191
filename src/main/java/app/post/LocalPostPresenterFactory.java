/*
 * Dagger factory that builds a fresh LocalPostPresenterImpl on every get() from the current values
 * of its scheduler and repository providers. create() only wraps the providers, while
 * newInstance() builds from ready dependencies.
 */
package app.post;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import app.scheduler4.SchedulerProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LocalPostPresenterFactory implements dagger.internal.Factory {
    private final javax.inject.Provider schedulersProvider;

    private final javax.inject.Provider repositoryProvider;

    public LocalPostPresenterFactory(javax.inject.Provider schedulersProvider,
                               javax.inject.Provider repositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LocalPostPresenterImpl get() {
        // The providers are raw, so their values are cast; a provider yielding another type fails
        // here with ClassCastException.
        return newInstance((SchedulerProvider) schedulersProvider.get(), (DataRepositoryImpl) repositoryProvider.get());
    }

    public static LocalPostPresenterFactory create(javax.inject.Provider schedulersProvider,
                                             javax.inject.Provider repositoryProvider) {
        return new LocalPostPresenterFactory(schedulersProvider, repositoryProvider);
    }

    public static LocalPostPresenterImpl newInstance(SchedulerProvider schedulers, DataRepositoryImpl repository) {
        return new LocalPostPresenterImpl(schedulers, repository);
    }
}
