/*
 * Connects the activity's two FrameLayout fields to views in its layout, and disconnects them
 * again when unbind is called.
 */
package io.zenbedor.app.ui.schedule.scheduletelegram;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ScheduleTelegramActivity_ViewBinding implements Unbinder {
  private ScheduleTelegramActivity target;

  public ScheduleTelegramActivity_ViewBinding(ScheduleTelegramActivity target, View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.mAdLayout, "field 'mAdLayout'", FrameLayout.class);
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleTelegramActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
    target.contentFrame = null;
  }
}
