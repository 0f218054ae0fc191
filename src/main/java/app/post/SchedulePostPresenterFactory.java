package app.post;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;

import app.scheduler4.SchedulerProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SchedulePostPresenterFactory implements a7.b_2 {
    private final rb.a_2 schedulersProvider;

    private final rb.a_2 repositoryProvider;

    private final rb.a_2 labelsRepositoryProvider;

    public SchedulePostPresenterFactory(rb.a_2 schedulersProvider,
                                        rb.a_2 repositoryProvider,
                                        rb.a_2 labelsRepositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
        this.labelsRepositoryProvider = labelsRepositoryProvider;
    }

    @Override
    public SchedulePostPresenterImpl get() {
        // The casts assume the providers yield these types; any other type throws
        // ClassCastException.
        return newInstance((SchedulerProvider) schedulersProvider.get(), (DataRepositoryImpl) repositoryProvider.get(),
                (PostLabelsRepository) labelsRepositoryProvider.get());
    }

    public static SchedulePostPresenterFactory create(rb.a_2 schedulersProvider,
                                                rb.a_2 repositoryProvider,
                                                rb.a_2 labelsRepositoryProvider) {
        return new SchedulePostPresenterFactory(schedulersProvider, repositoryProvider, labelsRepositoryProvider);
    }

    // Builds a presenter directly, bypassing the providers.
    public static SchedulePostPresenterImpl newInstance(SchedulerProvider schedulers, DataRepositoryImpl repository, PostLabelsRepository labelsRepository) {
        return new SchedulePostPresenterImpl(schedulers, repository, labelsRepository);
    }
}
