/*
 * Wires the code-entry fragment to its layout. Two fields get plain views, and two buttons also
 * get click listeners that forward to verifyOnClicked and resendOnClicked. The button views are
 * kept so that unbind can null every field and detach both listeners; after that, those views no
 * longer call into the fragment. The debouncing listeners suppress repeat clicks that arrive in
 * quick succession, so a double tap does not trigger verify or resend twice.
 */
package io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class VerifyMainEmailFragment_ViewBinding implements Unbinder {
  private VerifyMainEmailFragment target;

  /**
   * Kept so unbind() can remove the click listeners installed here.
   */
  private View verifyView;

  /**
   * Holds the resend button for the same purpose as verifyView.
   */
  private View resendView;

  public VerifyMainEmailFragment_ViewBinding(final VerifyMainEmailFragment target, View source) {
    this.target = target;

    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditTextVerifyMainEmailFragmentId, "field 'codeEditText'", EditText.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.sentToTextViewVerifyMainEmailFragmentId, "field 'emailTextView'", TextView.class);
    View view;
    // findRequiredView and castView are separate calls here because the raw view is reused for the
    // listener. castView still checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.verifyButtonVerifyMainEmailFragmentId, "field 'verifyButton' and method 'verifyOnClicked'");
    target.verifyButton = Utils.castView(view, R.id.verifyButtonVerifyMainEmailFragmentId, "field 'verifyButton'", Button.class);
    verifyView = view;
    // The listener holds the final target and keeps calling it until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.verifyOnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.resendCodeVerifyMainEmailFragmentId, "field 'resendButton' and method 'resendOnClicked'");
    target.resendButton = Utils.castView(view, R.id.resendCodeVerifyMainEmailFragmentId, "field 'resendButton'", Button.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resendOnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyMainEmailFragment target = this.target;
    // The target is cleared before the fields, so any later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditText = null;
    target.emailTextView = null;
    target.verifyButton = null;
    target.resendButton = null;

    // Detaching the listeners stops clicks from calling verifyOnClicked or resendOnClicked on a
    // fragment whose view fields are now null.
    verifyView.setOnClickListener(null);
    verifyView = null;
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
