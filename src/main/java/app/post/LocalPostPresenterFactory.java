package app.post;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import app.scheduler4.SchedulerProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LocalPostPresenterFactory implements a7.b_2 {
    private final rb.a_2 schedulersProvider;

    private final rb.a_2 repositoryProvider;

    public LocalPostPresenterFactory(rb.a_2 schedulersProvider,
                               rb.a_2 repositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LocalPostPresenterImpl get() {
        // The casts assume the providers yield these types; any other type throws
        // ClassCastException.
        return newInstance((SchedulerProvider) schedulersProvider.get(), (DataRepositoryImpl) repositoryProvider.get());
    }

    public static LocalPostPresenterFactory create(rb.a_2 schedulersProvider,
                                             rb.a_2 repositoryProvider) {
        return new LocalPostPresenterFactory(schedulersProvider, repositoryProvider);
    }

    public static LocalPostPresenterImpl newInstance(SchedulerProvider schedulers, DataRepositoryImpl repository) {
        return new LocalPostPresenterImpl(schedulers, repository);
    }
}
