package app.auth;

import a7.b_2;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import rb.a_2;

/**
 * Each get() reads all three providers and builds a new presenter, so nothing is cached. The casts
 * require the providers, in order scheduler, preferences and repository, to supply those exact
 * types; otherwise get() throws ClassCastException.
 */
public final class LoginPresenterFactory implements b_2 {
    private final a_2 schedulerProvider;

    private final a_2 preferencesProvider;

    private final a_2 dataRepositoryProvider;

    public LoginPresenterFactory(a_2 other, a_2 prov, a_2 data) {
        schedulerProvider = other;
        preferencesProvider = prov;
        dataRepositoryProvider = data;
    }

    public static LoginPresenterFactory create(a_2 other, a_2 prov, a_2 data) {
        LoginPresenterFactory factory;
        factory = new LoginPresenterFactory(other, prov, data);
        return factory;
    }

    /**
     * Argument order must match the LoginPresenterImpl constructor.
     */
    public static LoginPresenterImpl newPresenter(SchedulerProvider schedulers, PreferencesHelper preferences, DataRepository repository) {
        LoginPresenterImpl impl;
        impl = new LoginPresenterImpl(schedulers, preferences, repository);
        return impl;
    }

    @Override
    public LoginPresenterImpl get() {
        LoginPresenterImpl loginPresenterImpl;
        loginPresenterImpl = newPresenter((SchedulerProvider) this.schedulerProvider.get(), (PreferencesHelper) this.preferencesProvider.get(), (DataRepository) this.dataRepositoryProvider.get());
        return loginPresenterImpl;
    }
}
