package io.zenbedor.app.ui.verifymainemail.fragments.addmainemail;

import Z6.b_2;

import android.content.Context;

/**
 * Static setters that fill the fragment's package-private context and presenterProvider fields.
 */
public abstract class AddMainEmailFragmentInjector implements b_2 {


    public static void injectContext(AddMainEmailFragment instance, Context context) {
        instance.context = context;
    }
    public static void injectPresenterProvider(AddMainEmailFragment instance, Z6.a_2 presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

}
