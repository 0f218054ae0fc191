/*
 * Assigns the three injected values of VerifyMainEmailActivity, a context, a PreferencesHelper and
 * a Lazy that supplies its MainEmailView, by writing the activity's package-visible fields
 * directly. Each method sets one field and does nothing else.
 */
package io.zenbedor.app.ui.verifymainemail;

import dagger.MembersInjector;

import android.content.Context;

import io.zenbedor.app.data.preferences.PreferencesHelper;

import dagger.Lazy;

public abstract class VerifyMainEmailActivityInjector implements MembersInjector {
    public static void injectContext(VerifyMainEmailActivity activity, Context context) {
        activity.context = context;
    }

    public static void injectPreferencesHelper(VerifyMainEmailActivity activity, PreferencesHelper preferencesHelper) {
        activity.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenterProvider(VerifyMainEmailActivity activity, Lazy presenterProvider) {
        activity.presenterProvider = presenterProvider;
    }
}
