/*
 * Connects the fragment's two annotated fields to views in the inflated layout and clears them
 * again on unbind. findRequiredViewAsType fails if an id is absent or of another type, so the
 * layout must contain both views.
 */
package io.zenbedor.app.ui.verifymainemail.fragments.addmainemail;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class AddMainEmailFragment_ViewBinding implements Unbinder {
  private AddMainEmailFragment target;

  public AddMainEmailFragment_ViewBinding(AddMainEmailFragment target, View source) {
    this.target = target;

    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailAAddMainEmailFragmentId, "field 'emailEditText'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendCodeAddMainEmailFragmentId, "field 'sendButton'", Button.class);
  }

  @Override
  public void unbind() {
    AddMainEmailFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.sendButton = null;
  }
}
