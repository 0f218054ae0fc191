/*
 * Fills the count TextView field of a NotificationCountView from a source view and clears it again
 * on unbind. The lookup fails if no view with that id exists or it isn't a TextView, and a second
 * unbind throws.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import io.zenbedor.app.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class NotificationCountView_ViewBinding implements Unbinder {
  private NotificationCountView target;

  public NotificationCountView_ViewBinding(NotificationCountView target, View source) {
    this.target = target;

    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationCountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTextView = null;
  }
}
