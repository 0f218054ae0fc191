package io.zenbedor.app.ui.schedule.scheduleemail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.InputFlowLayoutView;
import io.zenbedor.app.customclasses.ReminderNoteView;
import io.zenbedor.app.customclasses.ScheduleDripCampaignView;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import io.zenbedor.app.R;

/**
 * Binds ScheduleEmailFragment's views and click handlers from fragment_schedule_email, and clears
 * them again in unbind.
 */
public class ScheduleEmailFragment_ViewBinding implements Unbinder {
  private ScheduleEmailFragment target;

  private View btnGroupCCView;

  private View btnGroupBCCView;

  private View moreButtonView;

  private View fileAttachmentView;

  private View contentDisabledView;

  private View noteAskMeView;

  public ScheduleEmailFragment_ViewBinding(final ScheduleEmailFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.emailsSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'emailsSpinner'", Spinner.class);
    target.mToContactsLayout = Utils.findRequiredViewAsType(source, R.id.to_contacts_layout, "field 'mToContactsLayout'", InputFlowLayoutView.class);
    target.mCCContactsLayout = Utils.findRequiredViewAsType(source, R.id.cc_contacts_layout, "field 'mCCContactsLayout'", InputFlowLayoutView.class);
    view = Utils.findRequiredView(source, R.id.btn_group_cc, "field 'btnGroupCC' and method 'onGroupCCClicked'");
    target.btnGroupCC = view;
    btnGroupCCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupCCClicked();
      }
    });
    target.mBCCView = Utils.findRequiredViewAsType(source, R.id.bcc_view, "field 'mBCCView'", LinearLayout.class);
    target.mBCCContactsLayout = Utils.findRequiredViewAsType(source, R.id.bcc_contacts_layout, "field 'mBCCContactsLayout'", InputFlowLayoutView.class);
    view = Utils.findRequiredView(source, R.id.btn_group_bcc, "field 'btnGroupBCC' and method 'onGroupBCCClicked'");
    target.btnGroupBCC = view;
    btnGroupBCCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupBCCClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "field 'moreButton' and method 'onMoreClick'");
    target.moreButton = view;
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.mPostTemplateView = Utils.findRequiredViewAsType(source, R.id.post_template_view, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
    target.mDripCampaignView = Utils.findRequiredViewAsType(source, R.id.drip_campaign_view, "field 'mDripCampaignView'", ScheduleDripCampaignView.class);
    target.mSubjectView = Utils.findRequiredViewAsType(source, R.id.subject_view, "field 'mSubjectView'", EditText.class);
    target.mCaptionView = Utils.findRequiredViewAsType(source, R.id.caption_view, "field 'mCaptionView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.content_disabled_view, "field 'mContentDisabledView' and method 'onContentDisabledClick'");
    target.mContentDisabledView = Utils.castView(view, R.id.content_disabled_view, "field 'mContentDisabledView'", FrameLayout.class);
    contentDisabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentDisabledClick();
      }
    });
    target.mAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.attachment_container, "field 'mAttachmentContainer'", LinearLayout.class);
    target.mAttachmentChipView = Utils.findRequiredViewAsType(source, R.id.attachment_chip_view, "field 'mAttachmentChipView'", ChipsView.class);
    target.mAttachmentSubCounterView = Utils.findRequiredViewAsType(source, R.id.attachment_sub_counter_view, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
    target.mAttachmentImgVidCreditsView = Utils.findRequiredViewAsType(source, R.id.attachment_img_vid_credits_view, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
    target.mAttachmentAudDocCreditsView = Utils.findRequiredViewAsType(source, R.id.attachment_aud_doc_credits_view, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.file_attachment_view, "field 'fileAttachmentView' and method 'onClick'");
    target.fileAttachmentView = Utils.castView(view, R.id.file_attachment_view, "field 'fileAttachmentView'", FileAttachmentView.class);
    fileAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mPostScheduleView = Utils.findRequiredViewAsType(source, R.id.post_schedule_view, "field 'mPostScheduleView'", PostScheduleView.class);
    target.alertSwitch = Utils.findRequiredViewAsType(source, R.id.alert_switch, "field 'alertSwitch'", SwitchCompat.class);
    target.note_ask_me = Utils.findRequiredViewAsType(source, R.id.note_ask_me, "field 'note_ask_me'", TextView.class);
    target.reminderNoteView = Utils.findRequiredViewAsType(source, R.id.reminder_note_view, "field 'reminderNoteView'", ReminderNoteView.class);
    view = Utils.findRequiredView(source, R.id.note_ask_me_button, "method 'onNoteAskMeButtonClick'");
    noteAskMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteAskMeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.emailsSpinner = null;
    target.mToContactsLayout = null;
    target.mCCContactsLayout = null;
    target.btnGroupCC = null;
    target.mBCCView = null;
    target.mBCCContactsLayout = null;
    target.btnGroupBCC = null;
    target.moreButton = null;
    target.mPostTemplateView = null;
    target.mDripCampaignView = null;
    target.mSubjectView = null;
    target.mCaptionView = null;
    target.mContentDisabledView = null;
    target.mAttachmentContainer = null;
    target.mAttachmentChipView = null;
    target.mAttachmentSubCounterView = null;
    target.mAttachmentImgVidCreditsView = null;
    target.mAttachmentAudDocCreditsView = null;
    target.fileAttachmentView = null;
    target.mPostScheduleView = null;
    target.alertSwitch = null;
    target.note_ask_me = null;
    target.reminderNoteView = null;

    btnGroupCCView.setOnClickListener(null);
    btnGroupCCView = null;
    btnGroupBCCView.setOnClickListener(null);
    btnGroupBCCView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    fileAttachmentView.setOnClickListener(null);
    fileAttachmentView = null;
    contentDisabledView.setOnClickListener(null);
    contentDisabledView = null;
    noteAskMeView.setOnClickListener(null);
    noteAskMeView = null;
  }
}
