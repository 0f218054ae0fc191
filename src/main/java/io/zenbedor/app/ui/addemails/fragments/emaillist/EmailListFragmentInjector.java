/*
 * Static setters that assign EmailListFragment's injected context and presenter provider fields
 * directly, relying on shared package access.
 */
package io.zenbedor.app.ui.addemails.fragments.emaillist;

import dagger.MembersInjector;

import dagger.Lazy;

import android.content.Context;

public abstract class EmailListFragmentInjector implements MembersInjector {

    public static void injectContext(EmailListFragment fragment, Context context) {
        fragment.context = context;
    }

    public static void injectPresenterProvider(EmailListFragment fragment, Lazy presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }

}
