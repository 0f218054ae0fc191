/*
 * Static setters that place the injected context and lazy presenter provider into the fragment's
 * package-private fields. createPresenter reads the provider, so injectPresenterProvider must run
 * first.
 */
package io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail;

import dagger.Lazy;

import dagger.MembersInjector;

import android.content.Context;

public abstract class VerifyMainEmailFragmentInjector implements MembersInjector {


    public static void injectContext(VerifyMainEmailFragment instance, Context context) {
        instance.context = context;
    }
    public static void injectPresenterProvider(VerifyMainEmailFragment instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

}
