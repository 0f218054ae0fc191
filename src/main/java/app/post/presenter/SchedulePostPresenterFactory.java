package app.post.presenter;

import a7.b_2;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import rb.a_2;

/**
 * Creates a new SchedulePostPresenter on every get() call and never reuses one.
 */
public final class SchedulePostPresenterFactory implements b_2<SchedulePostPresenter> {
    private final a_2<SchedulerProvider> viewProvider;
    private final a_2<DataRepository> repositoryProvider;

    public SchedulePostPresenterFactory(a_2<SchedulerProvider> viewProvider, a_2<DataRepository> repositoryProvider) {
        this.viewProvider = viewProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SchedulePostPresenter get() {
        return newInstance(viewProvider.get(), repositoryProvider.get());
    }

    public static SchedulePostPresenterFactory create(a_2<SchedulerProvider> viewProvider, a_2<DataRepository> repositoryProvider) {
        return new SchedulePostPresenterFactory(viewProvider, repositoryProvider);
    }

    public static SchedulePostPresenter newInstance(SchedulerProvider view, DataRepository repository) {
        return new SchedulePostPresenter(view, repository);
    }
}
