/*
 * Builds a SchedulePostsPresenterImpl from three untyped providers in the shape of a Dagger
 * factory. The constructor and create only store the providers. get resolves all three on every
 * call and hands them to newInstance, which passes already-resolved instances straight to the
 * presenter constructor in the order schedulers, repository, labels repository.
 */
package presenters;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;

public final class SchedulePostsPresenterFactory implements Factory {
    private final Provider schedulerProvider;

    private final Provider repositoryProvider;

    private final Provider labelsRepositoryProvider;

    public SchedulePostsPresenterFactory(Provider schedulerProvider,
                                         Provider repositoryProvider, Provider labelsRepositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.labelsRepositoryProvider = labelsRepositoryProvider;
    }

    public static SchedulePostsPresenterFactory create(Provider schedulerProvider,
                                                       Provider repositoryProvider, Provider labelsRepositoryProvider) {
        return new SchedulePostsPresenterFactory(schedulerProvider,
                repositoryProvider, labelsRepositoryProvider);
    }

    public static SchedulePostsPresenterImpl newInstance(SchedulerProvider schedulers,
                                                         DataRepositoryImpl repository, PostLabelsRepository labelsRepository) {
        return new SchedulePostsPresenterImpl(schedulers,
                repository, labelsRepository);
    }

    @Override
    public SchedulePostsPresenterImpl get() {
        // Each provider must yield exactly the cast type, or get throws ClassCastException. The
        // order of the arguments must match the newInstance parameters, and a fresh presenter is
        // built per call.
        return newInstance((SchedulerProvider) schedulerProvider.get(),
                (DataRepositoryImpl) repositoryProvider.get(),
                (PostLabelsRepository) labelsRepositoryProvider.get());
    }

}
