/*
 * Links ScheduleCallActivity's ad container field to its view and clears that link on unbind.
 */
package io.zenbedor.app.ui.schedule.schedulephone;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ScheduleCallActivity_ViewBinding implements Unbinder {
  private ScheduleCallActivity target;

  public ScheduleCallActivity_ViewBinding(ScheduleCallActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a FrameLayout.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleCallActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
