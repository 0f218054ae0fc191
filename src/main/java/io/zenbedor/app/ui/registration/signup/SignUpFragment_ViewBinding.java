/*
 * Connects SignUpFragment's seven @BindView fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor fills every field up front. The quoted field
 * name is used in the error raised when a view is missing or has the wrong type. unbind nulls the
 * same seven fields.
 */
package io.zenbedor.app.ui.registration.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TermsOfUseAndPrivacyPolicyView;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;
  
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;
    
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'signUpButton'", Button.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_form, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_form, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_form, "field 'passwordEditText'", EditText.class);
    target.rPasswordEditText = Utils.findRequiredViewAsType(source, R.id.rpassword_form, "field 'rPasswordEditText'", EditText.class);
    target.termsOfUseAndPrivacyPolicyView = Utils.findRequiredViewAsType(source, R.id.tup_view, "field 'termsOfUseAndPrivacyPolicyView'", TermsOfUseAndPrivacyPolicyView.class);
  }
  
  @Override public void unbind() {
    SignUpFragment target = this.target;
    // The stored target is cleared before the fields, so a second unbind throws instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.scrollView = null;
    target.signUpButton = null;
    target.nameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.rPasswordEditText = null;
    target.termsOfUseAndPrivacyPolicyView = null;
  }
}
