/*
 * Static setters write injected values straight into a ProfileActivity's fields, so those fields
 * must be reachable from this package. The Lazy passed to setNavigator is stored in the activity's
 * presenterProvider field.
 */
package io.zenbedor.app.ui.profile;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class ProfileActivityMembersInjector implements MembersInjector<ProfileActivity> {

    public static void setContext(ProfileActivity app, Context context) {
        app.context = context;
    }

    public static void setPreferencesHelper(ProfileActivity app, PreferencesHelper preferencesHelper) {
        app.preferencesHelper = preferencesHelper;
    }

    public static void setNavigator(ProfileActivity app, Lazy navigator) {
        app.presenterProvider = navigator;
    }
}
