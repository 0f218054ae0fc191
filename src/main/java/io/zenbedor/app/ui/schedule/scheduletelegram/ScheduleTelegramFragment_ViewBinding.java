package io.zenbedor.app.ui.schedule.scheduletelegram;

import Q1.b_2;
import Q1.d_2;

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

/**
 * Writes the fragment's view fields straight from source and wires three click handlers, and
 * unbind reverses both. Those fields must stay non-private for these writes.
 */
public class ScheduleTelegramFragment_ViewBinding implements Unbinder {
  private ScheduleTelegramFragment target;

  /**
   * These three views are held only so unbind can remove their click listeners.
   */
  private View attachFileView;

  private View contentDisabledView;

  private View askMeNoteButtonView;

  public ScheduleTelegramFragment_ViewBinding(final ScheduleTelegramFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollView = d_2.e(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.mAddContactCompleteView = d_2.e(source, R.id.mAddContactCompleteView, "field 'mAddContactCompleteView'", AddContactCompleteView.class);
    target.mCaptionView = d_2.e(source, R.id.mCaption, "field 'mCaptionView'", TextInputEditText.class);
    target.mCaptionLayout = d_2.e(source, R.id.mCaptionLayout, "field 'mCaptionLayout'", TextInputLayout.class);
    target.mAskMeNoteView = d_2.e(source, R.id.mAskMeNoteView, "field 'mAskMeNoteView'", TextView.class);
    target.mAttachmentContainer = d_2.d(source, R.id.mAttachmentContainer, "field 'mAttachmentContainer'");
    // The label names both the field and onAttachFileClick. The one view found for this id becomes
    // the field and also the click target.
    view = d_2.d(source, R.id.mFileAttachmentView, "field 'mFileAttachmentView' and method 'onAttachFileClick'");
    target.mFileAttachmentView = d_2.b(view, R.id.mFileAttachmentView, "field 'mFileAttachmentView'", FileAttachmentView.class);
    attachFileView = view;
    // The listener captures the final target, so the view keeps the fragment reachable until
    // unbind detaches it.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onAttachFileClick();
      }
    });
    target.mAddAttachmentCompleteView = d_2.e(source, R.id.mAddAttachmentCompleteView, "field 'mAddAttachmentCompleteView'", AddAttachmentCompleteView.class);
    target.alertSwitch = d_2.e(source, R.id.alertSwitch, "field 'alertSwitch'", SwitchCompat.class);
    target.mRecipientRadioGroup = d_2.e(source, R.id.mRecipientRadioGroup, "field 'mRecipientRadioGroup'", FlowRadioGroup.class);
    target.mRecipientWhatsappStatusRadioButton = d_2.e(source, R.id.mRecipientWhatsappStatusRadioButton, "field 'mRecipientWhatsappStatusRadioButton'", AppCompatRadioButton.class);
    target.mRecipientSelectedListRadioButton = d_2.e(source, R.id.mRecipientSelectedListRadioButton, "field 'mRecipientSelectedListRadioButton'", AppCompatRadioButton.class);
    target.mRecipientBroadcastListRadioButton = d_2.e(source, R.id.mRecipientBroadcastListRadioButton, "field 'mRecipientBroadcastListRadioButton'", AppCompatRadioButton.class);
    target.mAutomationNoteView = d_2.e(source, R.id.mAutomationNoteView, "field 'mAutomationNoteView'", ChecklistDetailsView.class);
    target.mReminderNoteView = d_2.e(source, R.id.mReminderNoteView, "field 'mReminderNoteView'", LinearLayout.class);
    target.mRecipientsView = d_2.e(source, R.id.mRecipientsView, "field 'mRecipientsView'", LinearLayout.class);
    target.mPostScheduleView = d_2.e(source, R.id.mPostScheduleView, "field 'mPostScheduleView'", PostScheduleView.class);
    target.mAttachmentChipView = d_2.e(source, R.id.mAttachmentChipView, "field 'mAttachmentChipView'", ChipsView.class);
    target.mContactChipsView = d_2.e(source, R.id.mContactChipsView, "field 'mContactChipsView'", ChipsView.class);
    target.mDripCampaignView = d_2.e(source, R.id.mDripCampaignView, "field 'mDripCampaignView'", ScheduleDripCampaignView.class);
    target.mPostTemplateView = d_2.e(source, R.id.mPostTemplateView, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
    // Same field-plus-click pattern as mFileAttachmentView, here forwarding to
    // onContentDisabledClick.
    view = d_2.d(source, R.id.mContentDisabledView, "field 'mContentDisabledView' and method 'onContentDisabledClick'");
    target.mContentDisabledView = d_2.b(view, R.id.mContentDisabledView, "field 'mContentDisabledView'", FrameLayout.class);
    contentDisabledView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onContentDisabledClick();
      }
    });
    target.mTasksChecklistView = d_2.e(source, R.id.mTasksChecklistView, "field 'mTasksChecklistView'", TasksChecklistView.class);
    target.mTasksNotesView = d_2.e(source, R.id.mTasksNotesView, "field 'mTasksNotesView'", LinearLayout.class);
    target.mAttachmentLayout = d_2.e(source, R.id.mAttachmentLayout, "field 'mAttachmentLayout'", ViewGroup.class);
    target.mChecklistDetailsNoteTitle = d_2.e(source, R.id.mChecklistDetailsNoteTitle, "field 'mChecklistDetailsNoteTitle'", TextView.class);
    target.mIncludeLocationLayout = d_2.e(source, R.id.mIncludeLocationLayout, "field 'mIncludeLocationLayout'", LinearLayout.class);
    target.mIncludeLocationCheckbox = d_2.e(source, R.id.mIncludeLocationCheckbox, "field 'mIncludeLocationCheckbox'", CheckableLabel.class);
    target.mCaptionToolbarView = d_2.e(source, R.id.mCaptionToolbarView, "field 'mCaptionToolbarView'", CaptionToolbarView.class);
    target.mCaptionWrapperView = d_2.e(source, R.id.mCaptionWrapperView, "field 'mCaptionWrapperView'", CaptionWrapperView.class);
    target.mCompatibilityView = d_2.e(source, R.id.mCompatibilityView, "field 'mCompatibilityView'", CompatibilityView.class);
    target.mShowcaseMenuView = d_2.e(source, R.id.mShowcaseMenuView, "field 'mShowcaseMenuView'", ShowcaseMenuView.class);
    target.mRecipientCreditsView = d_2.e(source, R.id.mRecipientCreditsView, "field 'mRecipientCreditsView'", AppCompatTextView.class);
    target.mRecipientSubCounterView = d_2.e(source, R.id.mRecipientSubCounterView, "field 'mRecipientSubCounterView'", AppCompatTextView.class);
    target.mAttachmentSubCounterView = d_2.e(source, R.id.mAttachmentSubCounterView, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
    target.mAttachmentAudDocCreditsView = d_2.e(source, R.id.mAttachmentAudDocCreditsView, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
    target.mAttachmentImgVidCreditsView = d_2.e(source, R.id.mAttachmentImgVidCreditsView, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
    // The fragment has no field for mNoteAskMeButton. askMeNoteButtonView is the only reference to
    // it, and unbind needs that reference to detach the listener.
    view = d_2.d(source, R.id.mNoteAskMeButton, "method 'onNoteAskMeButtonClick'");
    askMeNoteButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onNoteAskMeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleTelegramFragment target = this.target;
    // A second unbind fails here rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of these views, and any later access sees null.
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

    // Each listener captures target. Leaving them attached would keep the fragment reachable from
    // these views after unbind.
    attachFileView.setOnClickListener(null);
    attachFileView = null;
    contentDisabledView.setOnClickListener(null);
    contentDisabledView = null;
    askMeNoteButtonView.setOnClickListener(null);
    askMeNoteButtonView = null;
  }
}
