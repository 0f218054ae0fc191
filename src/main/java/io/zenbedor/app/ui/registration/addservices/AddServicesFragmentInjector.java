/*
 * Static helpers that assign the presenter provider, preferences helper and local data source to
 * AddServicesFragment's fields. Being in the same package lets them set those package-private
 * fields directly.
 */
package io.zenbedor.app.ui.registration.addservices;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.services.presenter.ServicesPresenter;

public abstract class AddServicesFragmentInjector implements MembersInjector<AddServicesFragment> {

    /**
     * Keeps the Lazy unresolved, so the presenter is built only when createPresenter calls get.
     */
    public static void injectPresenter(AddServicesFragment instance, Lazy<ServicesPresenter> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectPreferencesHelper(AddServicesFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectLocalDataSource(AddServicesFragment instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }
}
