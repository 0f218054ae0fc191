/*
 * Connects SignInActivity to its layout, and every view it looks up by id must exist. Four
 * buttons, the terms view and the ad layout go into the activity's fields, and six clickable views
 * get debouncing listeners that call the matching on...Clicked handler. Those six views are also
 * kept here so unbind can detach their listeners; unbind nulls everything and throws if called
 * twice.
 */
package io.zenbedor.app.ui.signin;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TermsOfUseAndPrivacyPolicyView;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * viewSource through viewSource6 hold the facebook, login, phone, register, gmail and skip
   * views, in that order.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted text if the id is missing; castView then checks the
    // type, so the same view serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.facebook, "field 'mFacebookButton' and method 'onFacebookClicked'");
    target.mFacebookButton = Utils.castView(view, R.id.facebook, "field 'mFacebookButton'", Button.class);
    viewSource = view;
    // A debouncing listener ignores a click that arrives right after the previous one, so a double
    // tap does not start a flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so the listener keeps calling the
        // activity even after unbind nulls the field; that is why unbind also removes the
        // listeners.
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLoginButton' and method 'onLoginClicked'");
    target.mLoginButton = Utils.castView(view, R.id.login, "field 'mLoginButton'", Button.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "field 'mPhoneButton' and method 'onPhoneClicked'");
    target.mPhoneButton = Utils.castView(view, R.id.phone, "field 'mPhoneButton'", Button.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegisterButton' and method 'onRegisterClicked'");
    target.mRegisterButton = Utils.castView(view, R.id.register, "field 'mRegisterButton'", Button.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    target.mTermsPrivacyPolicyView = Utils.findRequiredViewAsType(source, R.id.termsPrivacyPolicyView, "field 'mTermsPrivacyPolicyView'", TermsOfUseAndPrivacyPolicyView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'mAdLayout'", FrameLayout.class);
    // The gmail and skip views are looked up only for their listeners; the activity has no field
    // for them.
    viewSource5 = Utils.findRequiredView(source, R.id.gmail, "method 'onGmailClicked'");
    viewSource5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGmailClicked();
      }
    });
    viewSource6 = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClicked'");
    viewSource6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacebookButton = null;
    target.mLoginButton = null;
    target.mPhoneButton = null;
    target.mRegisterButton = null;
    target.mTermsPrivacyPolicyView = null;
    target.mAdLayout = null;

    // Each listener holds the activity, so it is detached here before the reference is dropped.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
  }
}
