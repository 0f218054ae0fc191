/*
 * Looks up VerifyEmailFragment's four views in a root view by id and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package io.zenbedor.app.ui.addemails.fragments.verifyemail;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class VerifyEmailFragment_ViewBinding implements Unbinder {
  private VerifyEmailFragment target;

  public VerifyEmailFragment_ViewBinding(VerifyEmailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditText.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target.verifyButton = Utils.findRequiredViewAsType(source, R.id.verifyButton, "field 'verifyButton'", Button.class);
    target.resendButton = Utils.findRequiredViewAsType(source, R.id.resendButton, "field 'resendButton'", Button.class);
  }

  @Override
  public void unbind() {
    VerifyEmailFragment target = this.target;
    // unbind works once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditText = null;
    target.emailTextView = null;
    target.verifyButton = null;
    target.resendButton = null;
  }
}
