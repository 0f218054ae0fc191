/*
 * Static helpers that assign a LoginActivity's context, preferences helper and lazy presenter
 * provider straight into its fields; the class is abstract, so callers use these methods without
 * an instance.
 */
package io.zenbedor.app.ui.login;

import dagger.MembersInjector;
import dagger.Lazy;

import android.content.Context;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class LoginActivityInjector implements MembersInjector<LoginActivity> {

    public static void injectContext(LoginActivity presenter, Context context) {
        presenter.context = context;
    }

    public static void injectPreferences(LoginActivity presenter, PreferencesHelper preferences) {
        presenter.preferencesHelper = preferences;
    }

    /**
     * The raw Lazy type means the provided object's type is not checked at this assignment.
     */
    public static void injectDependency(LoginActivity presenter, Lazy presenterProvider) {
        presenter.presenterProvider = presenterProvider;
    }
}
