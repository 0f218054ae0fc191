/*
 * Static setters that assign AddEmailFragment's injected context and presenter provider fields
 * directly, relying on shared package access.
 */
package io.zenbedor.app.ui.addemails.fragments.addemail;

import dagger.MembersInjector;

import dagger.Lazy;

import android.content.Context;

public abstract class AddEmailFragmentInjector implements MembersInjector {

    public static void injectContext(AddEmailFragment fragment, Context context) {
        fragment.context = context;
    }

    public static void injectPresenterProvider(AddEmailFragment fragment, Lazy presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }

}
