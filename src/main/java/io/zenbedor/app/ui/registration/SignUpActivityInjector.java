/*
 * Static setters that write injected dependencies straight into SignUpActivity's package-private
 * fields, one method per field. Being in the same package is what lets them reach those fields.
 */
package io.zenbedor.app.ui.registration;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import signup.SignUpPresenter;

public abstract class SignUpActivityInjector implements MembersInjector<SignUpActivity> {

    /**
     * Stores the Lazy wrapper itself, so the presenter is only created when createView calls get.
     */
    public static void injectPresenter(SignUpActivity instance, Lazy<SignUpPresenter> presenter) {
        instance.presenterProvider = presenter;
    }

    public static void injectPreferencesHelper(SignUpActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectLocalDataSource(SignUpActivity instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }
}
