package io.zenbedor.app.ui.addemails;

import inject.MembersInjector;

import inject.PresenterProvider;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class AddEmailActivityInjector implements MembersInjector {

    public static void injectPreferencesHelper(AddEmailActivity activity, PreferencesHelper preferencesHelper) {
        activity.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenterProvider(AddEmailActivity instance, PresenterProvider presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

}
