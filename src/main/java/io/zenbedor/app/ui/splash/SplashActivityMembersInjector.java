/*
 * Static setters that store the lazy presenter provider and the preferences helper into
 * SplashActivity's package-private fields, so createView and the routing code find them set.
 */
package io.zenbedor.app.ui.splash;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {

    public static void injectPresenterProvider(SplashActivity instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectPreferencesHelper(SplashActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

}
