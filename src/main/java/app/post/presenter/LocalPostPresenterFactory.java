/*
 * Builds LocalPostPresenter instances from three providers. get pulls a fresh value from each
 * provider on every call, so each call creates a new presenter. create wraps the providers in a
 * factory, and newInstance builds a presenter directly from ready values.
 */
package app.post.presenter;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import javax.inject.Provider;

public final class LocalPostPresenterFactory implements Factory<LocalPostPresenter> {
    /**
     * Each provider is read only inside get, not in the constructor.
     */
    private final Provider<SchedulerProvider> viewProvider;
    private final Provider<DataRepositoryImpl> repositoryProvider;
    private final Provider<PreferencesHelper> preferencesProvider;

    public LocalPostPresenterFactory(Provider<SchedulerProvider> viewProvider, Provider<DataRepositoryImpl> repositoryProvider, Provider<PreferencesHelper> preferencesProvider) {
        this.viewProvider = viewProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public LocalPostPresenter get() {
        // Arguments are fetched in the order the presenter constructor takes them: scheduler
        // source, repository, then preferences.
        return newInstance(viewProvider.get(), repositoryProvider.get(), preferencesProvider.get());
    }

    public static LocalPostPresenterFactory create(Provider<SchedulerProvider> viewProvider, Provider<DataRepositoryImpl> repositoryProvider, Provider<PreferencesHelper> preferencesProvider) {
        return new LocalPostPresenterFactory(viewProvider, repositoryProvider, preferencesProvider);
    }

    /**
     * Skips the providers, for callers that already hold the three dependencies.
     */
    public static LocalPostPresenter newInstance(SchedulerProvider view, DataRepositoryImpl repository, PreferencesHelper preferences) {
        return new LocalPostPresenter(view, repository, preferences);
    }
}
