package io.zenbedor.app.ui.addemails.fragments.addemail;

import inject.MembersInjector;

import inject.PresenterProvider;

import android.content.Context;

public abstract class AddEmailFragmentInjector implements MembersInjector {

    public static void injectContext(AddEmailFragment fragment, Context context) {
        fragment.context = context;
    }

    public static void injectPresenterProvider(AddEmailFragment fragment, PresenterProvider presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }

}
