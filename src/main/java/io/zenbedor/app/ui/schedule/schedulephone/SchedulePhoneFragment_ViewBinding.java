/*
 * Looks up the SchedulePhoneFragment's views in an inflated layout and assigns them to the
 * fragment's fields, then clears them again on unbind. The constructor does the lookups and
 * remembers the fragment. unbind drops that reference so it can run only once.
 */
package io.zenbedor.app.ui.schedule.schedulephone;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ReminderNoteView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;

public class SchedulePhoneFragment_ViewBinding implements Unbinder {
  private SchedulePhoneFragment target;

  public SchedulePhoneFragment_ViewBinding(SchedulePhoneFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the quoted field name goes into that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'scrollView'", ScrollView.class);
    target.mEdtCallNote = Utils.findRequiredViewAsType(source, R.id.edtCallNote, "field 'mEdtCallNote'", EditText.class);
    target.contactChipView = Utils.findRequiredViewAsType(source, R.id.contact_chips_view, "field 'contactChipView'", ChipsView.class);
    target.mPostScheduleView = Utils.findRequiredViewAsType(source, R.id.mPostScheduleView, "field 'mPostScheduleView'", PostScheduleView.class);
    target.reminderNoteView = Utils.findRequiredViewAsType(source, R.id.reminder_note_view, "field 'reminderNoteView'", ReminderNoteView.class);
  }

  @Override
  public void unbind() {
    SchedulePhoneFragment target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.mEdtCallNote = null;
    target.contactChipView = null;
    target.mPostScheduleView = null;
    target.reminderNoteView = null;
  }
}
