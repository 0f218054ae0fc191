package io.zenbedor.app.ui.schedule.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

/**
 * Unbinder for DualWhatsAppWarningDialog. It keeps no target reference, and unbind() throws
 * IllegalStateException on every call.
 */
public class DualWhatsAppWarningDialog_ViewBinding implements Unbinder {
  public DualWhatsAppWarningDialog_ViewBinding(DualWhatsAppWarningDialog target, View source) {
    Utils.findRequiredViewAsType(source, R.id.dialog_dual_wa_warning_txt, "field 'mMsgTextView'", TextView.class);
    // Binding this dialog always fails once the view has been looked up.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
