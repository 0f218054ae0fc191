/*
 * Static setters that assign ForgetPasswordActivity's package-visible context, preferences and
 * presenterProvider fields, so this class must stay in the same package. presenterProvider
 * receives the Lazy unresolved, and createView resolves it.
 */
package io.zenbedor.app.ui.forgetpassword;

import dagger.MembersInjector;

import android.content.Context;

import io.zenbedor.app.data.preferences.PreferencesHelper;
import dagger.Lazy;

public abstract class ForgetPasswordInjector implements MembersInjector {

    public static void setContext(ForgetPasswordActivity instance, Context context) {
        instance.context = context;
    }

    public static void setPreferences(ForgetPasswordActivity instance, PreferencesHelper preferences) {
        instance.preferences = preferences;
    }

    public static void setPresenter(ForgetPasswordActivity instance, Lazy presenter) {
        instance.presenterProvider = presenter;
    }
}
