package io.zenbedor.app.ui.addemails.fragments.verifyemail;

import Z6.b_2;

import Z6.a_2;

import android.content.Context;

/**
 * Static setters that fill the fragment's package-private context and presenter fields.
 */
public abstract class VerifyEmailFragmentInjector implements b_2 {

  public static void injectContext(io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment target, Context context) {
    target.context = context;
  }

  public static void injectPresenter(io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment target, a_2 presenter) {
    target.presenter = presenter;
  }
}
