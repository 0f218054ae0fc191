/*
 * Static setters that store the injected context and lazy presenter provider in the fragment's
 * package-private fields. createPresenter depends on injectPresenterProvider having run.
 */
package io.zenbedor.app.ui.verifymainemail.fragments.addmainemail;

import dagger.Lazy;

import dagger.MembersInjector;

import android.content.Context;

public abstract class AddMainEmailFragmentInjector implements MembersInjector {


    public static void injectContext(AddMainEmailFragment instance, Context context) {
        instance.context = context;
    }
    public static void injectPresenterProvider(AddMainEmailFragment instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

}
