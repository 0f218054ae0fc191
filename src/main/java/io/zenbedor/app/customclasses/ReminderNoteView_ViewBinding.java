/*
 * Binds ReminderNoteView's fields and click handlers from a source view: five TextView fields are
 * filled, and two views get debounced listeners that call the target's click methods. The
 * clickable views are kept so unbind can detach their listeners and null the fields. Every lookup
 * is required and fails if the id is missing or the view has the wrong type.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class ReminderNoteView_ViewBinding implements Unbinder {
  private ReminderNoteView target;

  private View changeNotificationSettingsView;

  private View learnMoreView;

  public ReminderNoteView_ViewBinding(final ReminderNoteView target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mReminderNoteTitle = Utils.findRequiredViewAsType(source, R.id.reminder_note_title, "field 'mReminderNoteTitle'", TextView.class);
    target.mReminderNoteText = Utils.findRequiredViewAsType(source, R.id.reminder_note_text, "field 'mReminderNoteText'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.change_notification_settings_text_view, "field 'mChangeNotificationSettingsTextView' and method 'onChangeNotificationSettingsClick'");
    target.mChangeNotificationSettingsTextView = Utils.castView(view, R.id.change_notification_settings_text_view, "field 'mChangeNotificationSettingsTextView'", TextView.class);
    changeNotificationSettingsView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so one burst of taps
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNotificationSettingsClick();
      }
    });
    target.mWhatsappDisclaimer = Utils.findRequiredViewAsType(source, R.id.whatsapp_disclaimer, "field 'mWhatsappDisclaimer'", TextView.class);
    // learn_more has no field; only its click is bound, and the view is kept so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.learn_more, "method 'onPriorityNotificationLearnMoreClick'");
    learnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriorityNotificationLearnMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReminderNoteView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mReminderNoteTitle = null;
    target.mReminderNoteText = null;
    target.mChangeNotificationSettingsTextView = null;
    target.mWhatsappDisclaimer = null;

    // Clearing the listeners stops the views from calling, or holding on to, the target after
    // unbind.
    changeNotificationSettingsView.setOnClickListener(null);
    changeNotificationSettingsView = null;
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
  }
}
