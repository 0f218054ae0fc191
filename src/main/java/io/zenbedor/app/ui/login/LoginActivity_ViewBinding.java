/*
 * Connects `LoginActivity`'s fields to views in the given root by id. It wires the forgot-password
 * and login buttons to `forgetPasswordClicked` and `loginClicked`. `unbind` reverses all of this
 * once.
 */
package io.zenbedor.app.ui.login;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TermsOfUseAndPrivacyPolicyView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View forgetPasswordButtonView;

  private View loginButtonView;

  /**
   * Each lookup is "required", so a layout that lacks one of these ids throws here instead of
   * leaving a field null.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetPasswordButton, "field 'forgetPasswordButton' and method 'forgetPasswordClicked'");
    target.forgetPasswordButton = Utils.castView(view, R.id.forgetPasswordButton, "field 'forgetPasswordButton'", Button.class);
    // The button views are kept so that `unbind` can detach their click listeners after the
    // target's fields have been cleared.
    forgetPasswordButtonView = view;
    // Butterknife's debouncing listener ignores a second click that arrives in the same frame, so
    // a fast double tap cannot start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked();
      }
    });
    target.termsOfUseAndPrivacyPolicyView = Utils.findRequiredViewAsType(source, R.id.termsOfUseAndPrivacyPolicyView, "field 'termsOfUseAndPrivacyPolicyView'", TermsOfUseAndPrivacyPolicyView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding a second time throws, because the first call cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the null check above before touching any views.
    this.target = null;

    target.scrollView = null;
    target.mEmailView = null;
    target.mPasswordView = null;
    target.forgetPasswordButton = null;
    target.loginButton = null;
    target.termsOfUseAndPrivacyPolicyView = null;
    target.title = null;
    target.mAdLayout = null;

    // Removes the listeners so the buttons no longer call into the activity.
    forgetPasswordButtonView.setOnClickListener(null);
    forgetPasswordButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
