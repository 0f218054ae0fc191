/*
 * Fills the poll option row's edit field and its surrounding input layout by id, and clears both
 * in unbind(). Each lookup is required and fails when the view is missing or has another type. A
 * second unbind() throws because the target is already null.
 */
package io.zenbedor.app.ui.schedule.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.IconifiedEditText;

public class PollOptionViewHolder_ViewBinding implements Unbinder {
  private PollOptionViewHolder target;

  public PollOptionViewHolder_ViewBinding(PollOptionViewHolder target, View source) {
    this.target = target;

    target.mOptionView = Utils.findRequiredViewAsType(source, R.id.poll_message_option_view, "field 'mOptionView'", IconifiedEditText.class);
    target.mOptionLayout = Utils.findRequiredViewAsType(source, R.id.poll_message_option_layout, "field 'mOptionLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    PollOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionView = null;
    target.mOptionLayout = null;
  }
}
