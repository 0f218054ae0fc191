/*
 * Fills an AlarmPermissionViewHolder's message view and two buttons from the row view by id, and
 * nulls them on unbind. It attaches no listeners, because the holder registers its own after
 * binding.
 */
package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

public class AlarmPermissionViewHolder_ViewBinding implements Unbinder {
  private AlarmPermissionViewHolder target;

  public AlarmPermissionViewHolder_ViewBinding(AlarmPermissionViewHolder target, View source) {
    this.target = target;

    // Throws if any id is missing or the view has the wrong type, so all three views must exist in
    // the layout.
    target.mMessageView = Utils.findRequiredViewAsType(source, 2131362821, "field 'mMessageView'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, 2131361866, "field 'mActionButton'", MaterialButton.class);
    target.mDismissButton = Utils.findRequiredViewAsType(source, 2131362373, "field 'mDismissButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    // A repeated unbind throws because the first call already nulled target.
    AlarmPermissionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mActionButton = null;
    target.mDismissButton = null;
  }
}
