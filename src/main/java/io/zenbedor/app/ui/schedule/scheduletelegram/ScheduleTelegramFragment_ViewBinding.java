/*
 * Connects ScheduleTelegramFragment's view fields to the views in its inflated layout, and
 * connects three clickable views to fragment handler methods. The constructor does every lookup in
 * one pass and fails immediately if any required view is absent or has the wrong type. It keeps
 * its own references to the three clickable views so that unbind can detach their listeners later.
 * unbind must be called at most once: it clears every field it set on the fragment, then removes
 * the listeners.
 */
package io.zenbedor.app.ui.schedule.scheduletelegram;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.AddAttachmentCompleteView;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.ChecklistDetailsView;
import io.zenbedor.app.customclasses.CompatibilityView;
import io.zenbedor.app.customclasses.ScheduleDripCampaignView;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.customclasses.ShowcaseMenuView;
import io.zenbedor.app.customclasses.TasksChecklistView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.ui.schedule.views.CaptionToolbarView;
import io.zenbedor.app.ui.schedule.views.CaptionWrapperView;

public class ScheduleTelegramFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null on unbind, which is how a second unbind is
   * detected.
   */
  private ScheduleTelegramFragment target;

  /**
   * Kept only so that unbind can remove the listener from this view.
   */
  private View attachFileView;

  private View contentDisabledView;

  /**
   * This button has no field on the fragment, so this binding holds the only reference to it.
   */
  private View askMeNoteButtonView;

  public ScheduleTelegramFragment_ViewBinding(final ScheduleTelegramFragment target, View source) {
    this.target = target;

    // Temporary variable reused for each view that needs both a field and a click listener, or
    // only a listener.
    View view;
    // Each findRequiredViewAsType call throws if the id is not in the inflated layout or the view
    // is not of the given class. The quoted text only names the field in that error message.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mAddContactCompleteView = Utils.findRequiredViewAsType(source, R.id.add_contact_complete_view, "field 'mAddContactCompleteView'", AddContactCompleteView.class);
    target.mCaptionView = Utils.findRequiredViewAsType(source, R.id.caption_view, "field 'mCaptionView'", TextInputEditText.class);
    target.mCaptionLayout = Utils.findRequiredViewAsType(source, R.id.caption_layout, "field 'mCaptionLayout'", TextInputLayout.class);
    target.mAskMeNoteView = Utils.findRequiredViewAsType(source, R.id.ask_me_note_view, "field 'mAskMeNoteView'", TextView.class);
    // Bound as a plain View with no cast, so any view type is accepted for this id.
    target.mAttachmentContainer = Utils.findRequiredView(source, R.id.attachment_container, "field 'mAttachmentContainer'");
    // This lookup has no type check. castView on the next line checks the type, and the
    // description names both the field and the handler in case of an error.
    view = Utils.findRequiredView(source, R.id.file_attachment_view, "field 'mFileAttachmentView' and method 'onAttachFileClick'");
    target.mFileAttachmentView = Utils.castView(view, R.id.file_attachment_view, "field 'mFileAttachmentView'", FileAttachmentView.class);
    attachFileView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap triggers onAttachFileClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target parameter. This is why unbind must
        // remove it: otherwise the view would keep a reference to the fragment.
        target.onAttachFileClick();
      }
    });
    target.mAddAttachmentCompleteView = Utils.findRequiredViewAsType(source, R.id.add_attachment_complete_view, "field 'mAddAttachmentCompleteView'", AddAttachmentCompleteView.class);
    target.alertSwitch = Utils.findRequiredViewAsType(source, R.id.alert_switch, "field 'alertSwitch'", SwitchCompat.class);
    // The radio group and its three buttons are bound separately, so the fragment can query or
    // change each button directly.
    target.mRecipientRadioGroup = Utils.findRequiredViewAsType(source, R.id.recipient_radio_group, "field 'mRecipientRadioGroup'", FlowRadioGroup.class);
    target.mRecipientWhatsappStatusRadioButton = Utils.findRequiredViewAsType(source, R.id.recipient_whatsapp_status_radio_button, "field 'mRecipientWhatsappStatusRadioButton'", AppCompatRadioButton.class);
    target.mRecipientSelectedListRadioButton = Utils.findRequiredViewAsType(source, R.id.recipient_selected_list_radio_button, "field 'mRecipientSelectedListRadioButton'", AppCompatRadioButton.class);
    target.mRecipientBroadcastListRadioButton = Utils.findRequiredViewAsType(source, R.id.recipient_broadcast_list_radio_button, "field 'mRecipientBroadcastListRadioButton'", AppCompatRadioButton.class);
    target.mAutomationNoteView = Utils.findRequiredViewAsType(source, R.id.automation_note_view, "field 'mAutomationNoteView'", ChecklistDetailsView.class);
    target.mReminderNoteView = Utils.findRequiredViewAsType(source, R.id.reminder_note_view, "field 'mReminderNoteView'", LinearLayout.class);
    target.mRecipientsView = Utils.findRequiredViewAsType(source, R.id.recipients_view, "field 'mRecipientsView'", LinearLayout.class);
    target.mPostScheduleView = Utils.findRequiredViewAsType(source, R.id.post_schedule_view, "field 'mPostScheduleView'", PostScheduleView.class);
    target.mAttachmentChipView = Utils.findRequiredViewAsType(source, R.id.attachment_chip_view, "field 'mAttachmentChipView'", ChipsView.class);
    target.mContactChipsView = Utils.findRequiredViewAsType(source, R.id.contact_chips_view, "field 'mContactChipsView'", ChipsView.class);
    target.mDripCampaignView = Utils.findRequiredViewAsType(source, R.id.drip_campaign_view, "field 'mDripCampaignView'", ScheduleDripCampaignView.class);
    target.mPostTemplateView = Utils.findRequiredViewAsType(source, R.id.post_template_view, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
    // Same pattern as the file attachment view: a typed field, a stored reference, and a debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.content_disabled_view, "field 'mContentDisabledView' and method 'onContentDisabledClick'");
    target.mContentDisabledView = Utils.castView(view, R.id.content_disabled_view, "field 'mContentDisabledView'", FrameLayout.class);
    contentDisabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Routes taps on the disabled-content overlay to the fragment's handler.
        target.onContentDisabledClick();
      }
    });
    target.mTasksChecklistView = Utils.findRequiredViewAsType(source, R.id.tasks_checklist_view, "field 'mTasksChecklistView'", TasksChecklistView.class);
    target.mTasksNotesView = Utils.findRequiredViewAsType(source, R.id.tasks_notes_view, "field 'mTasksNotesView'", LinearLayout.class);
    // Typed as ViewGroup, so any container layout with this id is accepted.
    target.mAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_layout, "field 'mAttachmentLayout'", ViewGroup.class);
    target.mChecklistDetailsNoteTitle = Utils.findRequiredViewAsType(source, R.id.checklist_details_note_title, "field 'mChecklistDetailsNoteTitle'", TextView.class);
    target.mIncludeLocationLayout = Utils.findRequiredViewAsType(source, R.id.include_location_layout, "field 'mIncludeLocationLayout'", LinearLayout.class);
    target.mIncludeLocationCheckbox = Utils.findRequiredViewAsType(source, R.id.include_location_checkbox, "field 'mIncludeLocationCheckbox'", CheckableLabel.class);
    target.mCaptionToolbarView = Utils.findRequiredViewAsType(source, R.id.caption_toolbar_view, "field 'mCaptionToolbarView'", CaptionToolbarView.class);
    target.mCaptionWrapperView = Utils.findRequiredViewAsType(source, R.id.caption_wrapper_view, "field 'mCaptionWrapperView'", CaptionWrapperView.class);
    target.mCompatibilityView = Utils.findRequiredViewAsType(source, R.id.compatibility_view, "field 'mCompatibilityView'", CompatibilityView.class);
    target.mShowcaseMenuView = Utils.findRequiredViewAsType(source, R.id.showcase_menu_view, "field 'mShowcaseMenuView'", ShowcaseMenuView.class);
    // These counter and credit labels are all AppCompatTextView; a plain TextView with one of
    // these ids would fail the type check.
    target.mRecipientCreditsView = Utils.findRequiredViewAsType(source, R.id.recipient_credits_view, "field 'mRecipientCreditsView'", AppCompatTextView.class);
    target.mRecipientSubCounterView = Utils.findRequiredViewAsType(source, R.id.recipient_sub_counter_view, "field 'mRecipientSubCounterView'", AppCompatTextView.class);
    target.mAttachmentSubCounterView = Utils.findRequiredViewAsType(source, R.id.attachment_sub_counter_view, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
    target.mAttachmentAudDocCreditsView = Utils.findRequiredViewAsType(source, R.id.attachment_aud_doc_credits_view, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
    target.mAttachmentImgVidCreditsView = Utils.findRequiredViewAsType(source, R.id.attachment_img_vid_credits_view, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
    // Only the method is bound here, so the error description mentions just the handler.
    view = Utils.findRequiredView(source, R.id.note_ask_me_button, "method 'onNoteAskMeButtonClick'");
    askMeNoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoteAskMeButtonClick();
      }
    });
  }

  /**
   * Reverses the constructor. Every field assigned to the fragment is set back to null, so the
   * fragment holds no views once its view is gone. Then the three stored clickable views lose
   * their listeners.
   */
  @Override
  public void unbind() {
    ScheduleTelegramFragment target = this.target;
    // Guards against a double unbind. By the time a second call arrives, the fields and the stored
    // views have already been cleared, so continuing would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a second call fails at the check above.
    this.target = null;

    // Field resets follow the order of assignment in the constructor. Any field added there needs
    // a matching reset here.
    target.mScrollView = null;
    target.mAddContactCompleteView = null;
    target.mCaptionView = null;
    target.mCaptionLayout = null;
    target.mAskMeNoteView = null;
    target.mAttachmentContainer = null;
    target.mFileAttachmentView = null;
    target.mAddAttachmentCompleteView = null;
    target.alertSwitch = null;
    target.mRecipientRadioGroup = null;
    target.mRecipientWhatsappStatusRadioButton = null;
    target.mRecipientSelectedListRadioButton = null;
    target.mRecipientBroadcastListRadioButton = null;
    target.mAutomationNoteView = null;
    target.mReminderNoteView = null;
    target.mRecipientsView = null;
    target.mPostScheduleView = null;
    target.mAttachmentChipView = null;
    target.mContactChipsView = null;
    target.mDripCampaignView = null;
    target.mPostTemplateView = null;
    target.mContentDisabledView = null;
    target.mTasksChecklistView = null;
    target.mTasksNotesView = null;
    target.mAttachmentLayout = null;
    target.mChecklistDetailsNoteTitle = null;
    target.mIncludeLocationLayout = null;
    target.mIncludeLocationCheckbox = null;
    target.mCaptionToolbarView = null;
    target.mCaptionWrapperView = null;
    target.mCompatibilityView = null;
    target.mShowcaseMenuView = null;
    target.mRecipientCreditsView = null;
    target.mRecipientSubCounterView = null;
    target.mAttachmentSubCounterView = null;
    target.mAttachmentAudDocCreditsView = null;
    target.mAttachmentImgVidCreditsView = null;

    // Removing each listener drops the anonymous object that captured the fragment; the stored
    // reference is then cleared too.
    attachFileView.setOnClickListener(null);
    attachFileView = null;
    contentDisabledView.setOnClickListener(null);
    contentDisabledView = null;
    askMeNoteButtonView.setOnClickListener(null);
    askMeNoteButtonView = null;
  }
}
