package io.zenbedor.app.ui.addemails.fragments.emaillist;

import inject.MembersInjector;

import inject.PresenterProvider;

import android.content.Context;

public abstract class EmailListFragmentInjector implements MembersInjector {

    public static void injectContext(EmailListFragment fragment, Context context) {
        fragment.context = context;
    }

    public static void injectPresenterProvider(EmailListFragment fragment, PresenterProvider presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }

}
