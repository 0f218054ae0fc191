/*
 * Dagger factory that builds a fresh SchedulePostPresenterImpl on every get(), reading a
 * SchedulerProvider, a DataRepositoryImpl and a PostLabelsRepository from its three providers.
 * create() only wraps the providers; newInstance() builds directly from ready dependencies, as
 * get() does.
 */
package app.post;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;

import app.scheduler4.SchedulerProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SchedulePostPresenterFactory implements dagger.internal.Factory {
    private final javax.inject.Provider schedulersProvider;

    private final javax.inject.Provider repositoryProvider;

    private final javax.inject.Provider labelsRepositoryProvider;

    public SchedulePostPresenterFactory(javax.inject.Provider schedulersProvider,
                                        javax.inject.Provider repositoryProvider,
                                        javax.inject.Provider labelsRepositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
        this.labelsRepositoryProvider = labelsRepositoryProvider;
    }

    @Override
    public SchedulePostPresenterImpl get() {
        // Each get() queries all three providers again. The raw values are cast, so a provider
        // yielding another type throws ClassCastException here.
        return newInstance((SchedulerProvider) schedulersProvider.get(), (DataRepositoryImpl) repositoryProvider.get(),
                (PostLabelsRepository) labelsRepositoryProvider.get());
    }

    public static SchedulePostPresenterFactory create(javax.inject.Provider schedulersProvider,
                                                javax.inject.Provider repositoryProvider,
                                                javax.inject.Provider labelsRepositoryProvider) {
        return new SchedulePostPresenterFactory(schedulersProvider, repositoryProvider, labelsRepositoryProvider);
    }

    // Argument order matches the presenter's constructor: schedulers, repository, then labels
    // repository.
    public static SchedulePostPresenterImpl newInstance(SchedulerProvider schedulers, DataRepositoryImpl repository, PostLabelsRepository labelsRepository) {
        return new SchedulePostPresenterImpl(schedulers, repository, labelsRepository);
    }
}
