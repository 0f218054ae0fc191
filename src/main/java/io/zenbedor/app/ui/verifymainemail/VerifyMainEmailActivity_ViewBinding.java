/*
 * Binds VerifyMainEmailActivity's toolbar field to the required toolbar view and clears it on
 * unbind. Construction throws if the id is missing or is not a Toolbar, and a second unbind
 * throws.
 */
package io.zenbedor.app.ui.verifymainemail;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class VerifyMainEmailActivity_ViewBinding implements Unbinder {
  private VerifyMainEmailActivity target;

  public VerifyMainEmailActivity_ViewBinding(VerifyMainEmailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target first makes a repeated unbind fail on the null check.
    VerifyMainEmailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
  }
}
