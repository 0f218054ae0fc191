/*
 * Static setters that write each of the fragment's three @Inject fields directly, which works
 * because those fields are package-private and this class shares their package; injectPresenter
 * stores the Lazy wrapper, not a built presenter.
 */
package io.zenbedor.app.ui.registration.signup;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.preferences.PreferencesHelper;

import signup.SignUpPresenter;

public abstract class SignUpFragmentInjector implements MembersInjector {
  public static void injectPreferencesHelper(SignUpFragment target, PreferencesHelper preferencesHelper) {
    target.preferencesHelper = preferencesHelper;
  }

  public static void injectPresenter(SignUpFragment target, Lazy<SignUpPresenter> presenterProvider) {
    target.presenterProvider = presenterProvider;
  }

  public static void injectContext(SignUpFragment target, Context context) {
    target.context = context;
  }
}
