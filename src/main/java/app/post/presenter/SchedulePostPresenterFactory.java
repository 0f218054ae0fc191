/*
 * Builds SchedulePostPresenter instances from two providers. get reads each provider again on
 * every call, so every call creates a new presenter. create wraps the providers, and newInstance
 * builds a presenter from ready values.
 */
package app.post.presenter;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import javax.inject.Provider;

public final class SchedulePostPresenterFactory implements Factory<SchedulePostPresenter> {
    private final Provider<SchedulerProvider> viewProvider;
    private final Provider<DataRepository> repositoryProvider;

    public SchedulePostPresenterFactory(Provider<SchedulerProvider> viewProvider, Provider<DataRepository> repositoryProvider) {
        this.viewProvider = viewProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SchedulePostPresenter get() {
        // Arguments follow the constructor's order: scheduler source, then repository.
        return newInstance(viewProvider.get(), repositoryProvider.get());
    }

    public static SchedulePostPresenterFactory create(Provider<SchedulerProvider> viewProvider, Provider<DataRepository> repositoryProvider) {
        return new SchedulePostPresenterFactory(viewProvider, repositoryProvider);
    }

    /**
     * For callers that already hold both dependencies and need no providers.
     */
    public static SchedulePostPresenter newInstance(SchedulerProvider view, DataRepository repository) {
        return new SchedulePostPresenter(view, repository);
    }
}
