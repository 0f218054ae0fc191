/*
 * Assigns an AddPhoneNumberViewHolder's title, message and two button fields from the row view by
 * id, and nulls them on unbind. The constructor only fills fields and sets no listeners. The
 * holder attaches its own click handling after binding.
 */
package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

public class AddPhoneNumberViewHolder_ViewBinding implements Unbinder {
  private AddPhoneNumberViewHolder target;

  public AddPhoneNumberViewHolder_ViewBinding(AddPhoneNumberViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, so the row layout must contain all
    // four views.
    target.mTitleView = Utils.findRequiredViewAsType(source, 2131363482, "field 'mTitleView'", TextView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, 2131362821, "field 'mMessageView'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, 2131361866, "field 'mActionButton'", MaterialButton.class);
    target.mDismissButton = Utils.findRequiredViewAsType(source, 2131362373, "field 'mDismissButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    AddPhoneNumberViewHolder target = this.target;
    // Only one unbind is allowed per binding: target is null after the first call, so a second one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mMessageView = null;
    target.mActionButton = null;
    target.mDismissButton = null;
  }
}
