/*
 * Dagger Factory that builds LocalPostPresenterImpl from a scheduler provider and a provider of
 * the concrete DataRepositoryImpl. Creating the factory only stores the providers. Each get() call
 * resolves both and builds a new presenter through newInstance.
 */
package app.post.schedule;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LocalPostPresenterFactory implements Factory<LocalPostPresenterImpl> {

    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<DataRepositoryImpl> repositoryProvider;

    public LocalPostPresenterFactory(Provider<SchedulerProvider> schedulersProvider, Provider<DataRepositoryImpl> repositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static LocalPostPresenterFactory create(Provider<SchedulerProvider> schedulersProvider, Provider<DataRepositoryImpl> repositoryProvider) {
        return new LocalPostPresenterFactory(schedulersProvider, repositoryProvider);
    }

    /**
     * Builds the presenter directly from resolved dependencies, with no Provider involved.
     */
    public static LocalPostPresenterImpl newInstance(SchedulerProvider schedulers, DataRepositoryImpl repository) {
        return new LocalPostPresenterImpl(schedulers, repository);
    }

    @Override
    public LocalPostPresenterImpl get() {
        return newInstance(schedulersProvider.get(), repositoryProvider.get());
    }
}
