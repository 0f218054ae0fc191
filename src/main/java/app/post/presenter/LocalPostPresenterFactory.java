package app.post.presenter;

import a7.b_2;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import rb.a_2;

/**
 * Builds a new LocalPostPresenter on every get() and never reuses one.
 */
public final class LocalPostPresenterFactory implements b_2<LocalPostPresenter> {
    private final a_2<SchedulerProvider> viewProvider;
    private final a_2<DataRepositoryImpl> repositoryProvider;
    private final a_2<PreferencesHelper> preferencesProvider;

    public LocalPostPresenterFactory(a_2<SchedulerProvider> viewProvider, a_2<DataRepositoryImpl> repositoryProvider, a_2<PreferencesHelper> preferencesProvider) {
        this.viewProvider = viewProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public LocalPostPresenter get() {
        // Calls get() on all three holders on each call, in constructor argument order.
        return newInstance(viewProvider.get(), repositoryProvider.get(), preferencesProvider.get());
    }

    public static LocalPostPresenterFactory create(a_2<SchedulerProvider> viewProvider, a_2<DataRepositoryImpl> repositoryProvider, a_2<PreferencesHelper> preferencesProvider) {
        return new LocalPostPresenterFactory(viewProvider, repositoryProvider, preferencesProvider);
    }

    public static LocalPostPresenter newInstance(SchedulerProvider view, DataRepositoryImpl repository, PreferencesHelper preferences) {
        return new LocalPostPresenter(view, repository, preferences);
    }
}
