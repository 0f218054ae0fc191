/*
 * Binds the activity's two FrameLayout fields by id from a source view and clears them again on
 * unbind.
 */
package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ScheduleWhatsAppActivity_ViewBinding implements Unbinder {
  private ScheduleWhatsAppActivity target;

  public ScheduleWhatsAppActivity_ViewBinding(ScheduleWhatsAppActivity target,
      View source) {
    this.target = target;

    // A view that is missing or of the wrong type throws, with the quoted field name in the
    // message.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdLayout'", FrameLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleWhatsAppActivity target = this.target;
    // Unbinding works only once: target is nulled, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
    target.contentFrame = null;
  }
}
