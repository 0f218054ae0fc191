/*
 * Dagger Factory that builds GroupEditPresenterImpl from a scheduler provider and a data
 * repository provider. The constructor and create only store the providers. Each get() call asks
 * both for their current values and builds a new presenter through newInstance, so this factory
 * caches nothing.
 */
package app.group.edit;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import javax.inject.Provider;

public final class GroupEditPresenterFactory implements Factory<GroupEditPresenterImpl> {

    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<DataRepository> repositoryProvider;

    public GroupEditPresenterFactory(Provider<SchedulerProvider> schedulersProvider, Provider<DataRepository> repositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static GroupEditPresenterFactory create(Provider<SchedulerProvider> schedulersProvider, Provider<DataRepository> repositoryProvider) {
        return new GroupEditPresenterFactory(schedulersProvider, repositoryProvider);
    }

    /**
     * Static entry point that builds the presenter from dependencies that are already resolved,
     * with no Provider involved.
     */
    public static GroupEditPresenterImpl newInstance(SchedulerProvider schedulers, DataRepository dataRepository) {
        return new GroupEditPresenterImpl(schedulers, dataRepository);
    }

    @Override
    public GroupEditPresenterImpl get() {
        return newInstance(schedulersProvider.get(), repositoryProvider.get());
    }
}
