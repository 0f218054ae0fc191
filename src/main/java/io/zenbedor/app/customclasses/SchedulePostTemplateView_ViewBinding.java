/*
 * Binds SchedulePostTemplateView's template button from the inflated view tree when constructed
 * and releases it in unbind. Unbind works only once: a second call finds the target already
 * cleared and throws IllegalStateException.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

public class SchedulePostTemplateView_ViewBinding implements Unbinder {
  private SchedulePostTemplateView target;

  public SchedulePostTemplateView_ViewBinding(SchedulePostTemplateView target, View source) {
    this.target = target;

    // The lookup throws if the id is missing from source or the view is not an AppCompatTextView.
    target.mTemplateButton = Utils.findRequiredViewAsType(source, 2131363428, "field 'mTemplateButton'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SchedulePostTemplateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplateButton = null;
  }
}
