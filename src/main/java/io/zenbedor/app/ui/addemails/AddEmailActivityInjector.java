/*
 * Static setters that assign AddEmailActivity's injected fields directly, one field each; sharing
 * the package lets them write those package-visible fields.
 */
package io.zenbedor.app.ui.addemails;

import dagger.MembersInjector;

import dagger.Lazy;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class AddEmailActivityInjector implements MembersInjector {

    public static void injectPreferencesHelper(AddEmailActivity activity, PreferencesHelper preferencesHelper) {
        activity.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenterProvider(AddEmailActivity instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

}
