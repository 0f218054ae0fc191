/*
 * Connects a ScheduleSmsFragment to its layout by finding each required view, assigning it to the
 * matching fragment field and wiring three click targets to fragment methods. The constructor does
 * all lookups and listener setup, and unbind reverses both, nulling the fields and detaching
 * listeners. Each clickable view is also kept in a private field here, since the note button has
 * no fragment field and unbind needs the views to detach listeners.
 */
package io.zenbedor.app.ui.schedule.schedulesms;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ReminderNoteView;
import io.zenbedor.app.customclasses.ScheduleDripCampaignView;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;

public class ScheduleSmsFragment_ViewBinding implements Unbinder {
  private ScheduleSmsFragment target;

  /**
   * Held only so unbind can remove the click listener; the fragment keeps its own reference in
   * btnGroup.
   */
  private View btnGroupView;

  private View contentDisabledView;

  private View noteAskMeButton;

  public ScheduleSmsFragment_ViewBinding(final ScheduleSmsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn before it is stored in its dedicated field.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'scrollView'", ScrollView.class);
    target.alertSwitch = Utils.findRequiredViewAsType(source, R.id.alert_switch, "field 'alertSwitch'", SwitchCompat.class);
    target.reminderNoteView = Utils.findRequiredViewAsType(source, R.id.reminder_note_view, "field 'reminderNoteView'", ReminderNoteView.class);
    target.mCaptionView = Utils.findRequiredViewAsType(source, R.id.caption, "field 'mCaptionView'", EditText.class);
    target.mContactChipview = Utils.findRequiredViewAsType(source, R.id.contact_chips_view, "field 'mContactChipview'", ChipsView.class);
    target.mCountingLetter = Utils.findRequiredViewAsType(source, R.id.countingLetter, "field 'mCountingLetter'", TextView.class);
    target.note_ask_me = Utils.findRequiredViewAsType(source, R.id.note_ask_me, "field 'note_ask_me'", TextView.class);
    // Fetched as a plain View because btnGroup is declared as View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btnGroup, "field 'btnGroup' and method 'onGroupClicked'");
    target.btnGroup = view;
    btnGroupView = view;
    // The debouncing listener ignores clicks that come in rapid succession, so a double tap runs
    // onGroupClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGroupClicked();
      }
    });
    target.spnSimCard = Utils.findRequiredViewAsType(source, R.id.sim_card, "field 'spnSimCard'", Spinner.class);
    target.mSimCardSelectorLayout = Utils.findRequiredView(source, R.id.sim_card_selector_layout, "field 'mSimCardSelectorLayout'");
    target.mPostScheduleView = Utils.findRequiredViewAsType(source, R.id.mPostScheduleView, "field 'mPostScheduleView'", PostScheduleView.class);
    target.mDripCampaignView = Utils.findRequiredViewAsType(source, R.id.mDripCampaignView, "field 'mDripCampaignView'", ScheduleDripCampaignView.class);
    target.mPostTemplateView = Utils.findRequiredViewAsType(source, R.id.post_template_view, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
    view = Utils.findRequiredView(source, R.id.content_disabled_layout, "field 'mContentDisabledView' and method 'onContentDisabledClick'");
    // The view is found untyped first so the same object can get the listener below, then cast to
    // FrameLayout for the typed field; a wrong type throws here.
    target.mContentDisabledView = Utils.castView(view, R.id.content_disabled_layout, "field 'mContentDisabledView'", FrameLayout.class);
    contentDisabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onContentDisabledClick();
      }
    });
    // This button only triggers onNoteAskMeButtonClick and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.note_ask_me_button, "method 'onNoteAskMeButtonClick'");
    noteAskMeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNoteAskMeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleSmsFragment target = this.target;
    // A second call throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.alertSwitch = null;
    target.reminderNoteView = null;
    target.mCaptionView = null;
    target.mContactChipview = null;
    target.mCountingLetter = null;
    target.note_ask_me = null;
    target.btnGroup = null;
    target.spnSimCard = null;
    target.mSimCardSelectorLayout = null;
    target.mPostScheduleView = null;
    target.mDripCampaignView = null;
    target.mPostTemplateView = null;
    target.mContentDisabledView = null;

    // Removing listeners drops the anonymous classes, which capture the fragment, so the views
    // stop referencing it after unbind.
    btnGroupView.setOnClickListener(null);
    btnGroupView = null;
    contentDisabledView.setOnClickListener(null);
    contentDisabledView = null;
    noteAskMeButton.setOnClickListener(null);
    noteAskMeButton = null;
  }
}
