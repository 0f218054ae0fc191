/*
 * Wires the dialog's message text field from an inflated view and releases it again. The
 * constructor looks up the required view by id and casts it to TextView, and unbind() nulls the
 * field so the dialog no longer holds the view.
 */
package io.zenbedor.app.ui.schedule.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

/**
 * Unbinder for DualWhatsAppWarningDialog. A second unbind() throws IllegalStateException.
 */
public class DualWhatsAppWarningDialog_ViewBinding implements Unbinder {
  private DualWhatsAppWarningDialog target;

  public DualWhatsAppWarningDialog_ViewBinding(DualWhatsAppWarningDialog target, View source) {
    this.target = target;

    target.mMsgTextView = Utils.findRequiredViewAsType(source, R.id.dialog_dual_wa_warning_txt, "field 'mMsgTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DualWhatsAppWarningDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTextView = null;
  }
}
