/*
 * Finds the activity's two frame layouts inside the given root view and assigns them to its
 * fields; the lookup throws if either id is missing or holds another view type. unbind clears both
 * fields and works only once.
 */
package io.zenbedor.app.ui.schedule.schedulemessenger;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ScheduleMessengerActivity_ViewBinding implements Unbinder {
  private ScheduleMessengerActivity target;

  public ScheduleMessengerActivity_ViewBinding(ScheduleMessengerActivity target, View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.mAdLayout, "field 'mAdLayout'", FrameLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleMessengerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
    target.contentFrame = null;
  }
}
