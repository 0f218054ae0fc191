/*
 * Static setters that assign AboutActivity's package-private fields for dependency injection; each
 * writes one field directly and does nothing else.
 */
package io.zenbedor.app.ui.about;

import dagger.MembersInjector;
import dagger.Lazy;

import android.content.Context;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class AboutActivityInjector implements MembersInjector {
    /**
     * The Lazy is stored unresolved; createView calls get on it later.
     */
    public static void setPresenter(AboutActivity instance, Lazy presenter) {
        instance.presenter2 = presenter;
    }

    public static void setContext(AboutActivity instance, Context context) {
        instance.context = context;
    }

    public static void setPreferencesHelper(AboutActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }
}
