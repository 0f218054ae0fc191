/*
 * Fills the email text, row layout and button fields of an EmailObjectViewHolder from views found
 * by id under the given root, failing at bind time if any is missing or of another type, and nulls
 * them again on unbind, which may run only once.
 */
package io.zenbedor.app.ui.settings.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;

public class EmailObjectViewHolder_ViewBinding implements Unbinder {
  private EmailObjectViewHolder target;

  public EmailObjectViewHolder_ViewBinding(EmailObjectViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mContentView'", LinearLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.enter_email, "field 'email'", AppCompatCheckedTextView.class);
    target.defaultButton = Utils.findRequiredViewAsType(source, R.id.defaultButton, "field 'defaultButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    EmailObjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.mContentView = null;
    target.email = null;
    target.defaultButton = null;
  }
}
