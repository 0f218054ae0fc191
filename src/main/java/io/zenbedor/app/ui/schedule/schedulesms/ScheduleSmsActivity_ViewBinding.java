/*
 * Binds the ad container of a ScheduleSmsActivity from its layout and releases it on unbind. The
 * constructor performs the lookup, and unbind may run only once.
 */
package io.zenbedor.app.ui.schedule.schedulesms;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ScheduleSmsActivity_ViewBinding implements Unbinder {
  private ScheduleSmsActivity target;

  public ScheduleSmsActivity_ViewBinding(ScheduleSmsActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a FrameLayout.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.mAdLayout, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleSmsActivity target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
