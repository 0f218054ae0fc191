/*
 * Static setters that write an injected Context and a Lazy presenter straight into
 * VerifyEmailFragment's package-private fields, which works only because both classes share a
 * package.
 */
package io.zenbedor.app.ui.addemails.fragments.verifyemail;

import dagger.MembersInjector;

import dagger.Lazy;

import android.content.Context;

public abstract class VerifyEmailFragmentInjector implements MembersInjector {

  public static void injectContext(io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment target, Context context) {
    target.context = context;
  }

  public static void injectPresenter(io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment target, Lazy presenter) {
    target.presenter = presenter;
  }
}
