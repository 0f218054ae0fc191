/*
 * Dagger factory that builds a LoginPresenterImpl from three providers. create only wraps the
 * providers. Each get call pulls a scheduler, preferences and data repository from them and passes
 * them to newPresenter, which calls the constructor, so every call yields a new presenter. The
 * fields are raw Provider types and are cast only inside get, so a provider of the wrong type
 * fails there with a ClassCastException.
 */
package app.auth;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory {
    private final Provider schedulerProvider;

    private final Provider preferencesProvider;

    private final Provider dataRepositoryProvider;

    /**
     * The first argument supplies the SchedulerProvider, the second the PreferencesHelper and the
     * third the DataRepository, matching the casts in get.
     */
    public LoginPresenterFactory(Provider other, Provider prov, Provider data) {
        schedulerProvider = other;
        preferencesProvider = prov;
        dataRepositoryProvider = data;
    }

    public static LoginPresenterFactory create(Provider other, Provider prov, Provider data) {
        LoginPresenterFactory factory;
        factory = new LoginPresenterFactory(other, prov, data);
        return factory;
    }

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
