package io.zenbedor.app.ui.group.groupslist;

import android.content.Context;
import dagger.Lazy;
import dagger.MembersInjector;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class GroupsListActivity_MembersInjector implements MembersInjector<GroupsListActivity> {

    public static void injectContext(GroupsListActivity instance, Context context) {
        instance.context = context;
    }

    public static void injectPreferencesHelper(
        GroupsListActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenter(GroupsListActivity instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
