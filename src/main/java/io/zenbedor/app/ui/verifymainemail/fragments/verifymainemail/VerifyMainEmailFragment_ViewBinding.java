package io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail;

import Q1.b_2;
import Q1.d_2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

/**
 * Binds the four views and routes clicks on the verify and resend buttons to the fragment's click
 * methods.
 */
public class VerifyMainEmailFragment_ViewBinding implements Unbinder {
  private VerifyMainEmailFragment target;

  /**
   * Kept so a() can remove the click listeners installed here.
   */
  private View verifyView;

  private View resendView;

  public VerifyMainEmailFragment_ViewBinding(final VerifyMainEmailFragment target, View source) {
    this.target = target;

    target.codeEditText = d_2.e(source, R.id.codeEditTextVerifyMainEmailFragmentId, "field 'codeEditText'", EditText.class);
    target.emailTextView = d_2.e(source, R.id.sentToTextViewVerifyMainEmailFragmentId, "field 'emailTextView'", TextView.class);
    View view;
    // The view is looked up once, then both cast into the field and given the click listener.
    view = d_2.d(source, R.id.verifyButtonVerifyMainEmailFragmentId, "field 'verifyButton' and method 'verifyOnClicked'");
    target.verifyButton = d_2.b(view, R.id.verifyButtonVerifyMainEmailFragmentId, "field 'verifyButton'", Button.class);
    verifyView = view;
    // The listener holds the final target and keeps calling it until a() removes the listener.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.verifyOnClicked();
      }
    });
    view = d_2.d(source, R.id.resendCodeVerifyMainEmailFragmentId, "field 'resendButton' and method 'resendOnClicked'");
    target.resendButton = d_2.b(view, R.id.resendCodeVerifyMainEmailFragmentId, "field 'resendButton'", Button.class);
    resendView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.resendOnClicked();
      }
    });
  }

  @Override
  public void a() {
    VerifyMainEmailFragment target = this.target;
    // A second call throws. The fields are nulled and the listeners detached, so the views no
    // longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditText = null;
    target.emailTextView = null;
    target.verifyButton = null;
    target.resendButton = null;

    verifyView.setOnClickListener(null);
    verifyView = null;
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
