/*
 * Connects the view fields of a drip-campaign activity to views in its inflated layout, and later
 * clears them. The constructor looks up each view by its resource id under a given root and stores
 * it in the matching field of the activity. It keeps the activity so that unbind can null the same
 * fields. Fields are valid only between construction and unbind, and unbind may run only once,
 * because a second call throws.
 */
package io.zenbedor.app.ui.drips;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.libs.design.TimePickerView;
import io.zenbedor.app.ui.schedule.views.CaptionToolbarView;
import io.zenbedor.app.ui.schedule.views.CaptionWrapperView;

/**
 * Implements the library's Unbinder interface, so the activity can keep this object under that
 * type and call unbind without knowing the concrete class.
 */
public class CreateDripCampaignActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, then null; unbind relies on that null to detect a
     * repeated call.
     */
    private CreateDripCampaignActivity target;

    /**
     * Every lookup here is required: if an id is missing from the layout under source, or its view
     * is not of the stated class, Utils throws IllegalStateException naming the quoted field, and
     * the fields assigned before that point stay set on the activity.
     */
    public CreateDripCampaignActivity_ViewBinding(CreateDripCampaignActivity target, View source) {
        // Stored before the lookups so that this binding and unbind refer to the same activity
        // whose fields are filled below.
        this.target = target;

        // The quoted string only feeds the error message, and the cast matches the class argument,
        // so both must change together with the field's declared type.
        target.mProgressView = (ProgressView) Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
        target.mTitleLayout = (TextInputLayout) Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'mTitleLayout'", TextInputLayout.class);
        target.mTitleView = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TextInputEditText.class);
        // Each lookup searches the whole view tree under source, so a view is found however deeply
        // it is nested; only the id and class have to match.
        target.mSameView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.sameView, "field 'mSameView'", LinearLayout.class);
        target.mContentView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
        target.mSubjectLayout = (TextInputLayout) Utils.findRequiredViewAsType(source, R.id.subjectLayout, "field 'mSubjectLayout'", TextInputLayout.class);
        target.mSubjectView = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.subjectView, "field 'mSubjectView'", TextInputEditText.class);
        target.mDelayView = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.delayView, "field 'mDelayView'", TextInputEditText.class);
        target.mDelayInputLayout = (TextInputLayout) Utils.findRequiredViewAsType(source, R.id.delayInputLayout, "field 'mDelayInputLayout'", TextInputLayout.class);
        target.mTimeView = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.timeView, "field 'mTimeView'", TextInputEditText.class);
        target.mTimePickerView = (TimePickerView) Utils.findRequiredViewAsType(source, R.id.timePickerView, "field 'mTimePickerView'", TimePickerView.class);
        target.mAttachmentView = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.attachmentView, "field 'mAttachmentView'", FrameLayout.class);
        target.mDelayDashView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.delayDashView, "field 'mDelayDashView'", AppCompatTextView.class);
        // Adding a view means a line here and a matching null in unbind; a field set here but not
        // cleared there keeps its view reachable from the activity after unbind.
        target.mSameSwitch = (SwitchCompat) Utils.findRequiredViewAsType(source, R.id.sameSwitch, "field 'mSameSwitch'", SwitchCompat.class);
        target.mCaptionView = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.captionView, "field 'mCaptionView'", TextInputEditText.class);
        target.mCaptionLayout = (TextInputLayout) Utils.findRequiredViewAsType(source, R.id.captionLayout, "field 'mCaptionLayout'", TextInputLayout.class);
        target.mFileAttachmentView = (FileAttachmentView) Utils.findRequiredViewAsType(source, R.id.fileAttachmentView, "field 'mFileAttachmentView'", FileAttachmentView.class);
        target.mAttachmentChipView = (ChipsView) Utils.findRequiredViewAsType(source, R.id.attachmentChipView, "field 'mAttachmentChipView'", ChipsView.class);
        target.mAttachmentContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.attachmentContainer, "field 'mAttachmentContainer'", LinearLayout.class);
        target.mContentErrorView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.contentErrorView, "field 'mContentErrorView'", AppCompatTextView.class);
        target.mScheduleErrorView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.scheduleErrorView, "field 'mScheduleErrorView'", AppCompatTextView.class);
        target.mScheduleDateInfoView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.scheduleDateInfoView, "field 'mScheduleDateInfoView'", AppCompatTextView.class);
        target.mPostTemplateView = (SchedulePostTemplateView) Utils.findRequiredViewAsType(source, R.id.postTemplateView, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
        target.mRecipientGroupWrapper = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.recipientGroupWrapper, "field 'mRecipientGroupWrapper'", LinearLayout.class);
        // The radio group and its three buttons are each looked up from source, not from the
        // group, so a button is still found if the layout moves it out of the group.
        target.mRecipientRadioGroup = (FlowRadioGroup) Utils.findRequiredViewAsType(source, R.id.recipientRadioGroup, "field 'mRecipientRadioGroup'", FlowRadioGroup.class);
        // These three ids use underscores unlike the others, and the field names do not repeat
        // them word for word; for example recipient_whatsapp_broadcast_list is stored in
        // mRecipientBroadcastListRadioButton, so renaming an id in the layout needs the change
        // here as well.
        target.mRecipientWhatsappStatusRadioButton = (AppCompatRadioButton) Utils.findRequiredViewAsType(source, R.id.recipient_whatsapp_status, "field 'mRecipientWhatsappStatusRadioButton'", AppCompatRadioButton.class);
        target.mRecipientSelectedListRadioButton = (AppCompatRadioButton) Utils.findRequiredViewAsType(source, R.id.recipient_selected_list, "field 'mRecipientSelectedListRadioButton'", AppCompatRadioButton.class);
        target.mRecipientBroadcastListRadioButton = (AppCompatRadioButton) Utils.findRequiredViewAsType(source, R.id.recipient_whatsapp_broadcast_list, "field 'mRecipientBroadcastListRadioButton'", AppCompatRadioButton.class);
        target.mIncludeLocationLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.includeLocationLayout, "field 'mIncludeLocationLayout'", LinearLayout.class);
        target.mIncludeLocationCheckbox = (CheckableLabel) Utils.findRequiredViewAsType(source, R.id.includeLocationCheckbox, "field 'mIncludeLocationCheckbox'", CheckableLabel.class);
        target.mCaptionToolbarView = (CaptionToolbarView) Utils.findRequiredViewAsType(source, R.id.captionToolbarView, "field 'mCaptionToolbarView'", CaptionToolbarView.class);
        target.mCaptionWrapperView = (CaptionWrapperView) Utils.findRequiredViewAsType(source, R.id.captionWrapperView, "field 'mCaptionWrapperView'", CaptionWrapperView.class);
        target.mAttachmentSubCounterView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.attachmentSubCounterView, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
        target.mAttachmentAudDocCreditsView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.attachmentAudDocCreditsView, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
        target.mAttachmentImgVidCreditsView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.attachmentImgVidCreditsView, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
    }

    /**
     * Releases the activity's references to the views, so they can be collected once the layout is
     * gone; it only nulls fields and does not detach or change the views themselves.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after the instance field is nulled
        // on the next lines.
        CreateDripCampaignActivity target = this.target;
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the clearing loop, so even a call that re-enters unbind during clearing
        // hits the check above.
        this.target = null;

        // Clears the fields in the same order the constructor set them, which makes it easy to
        // check the two lists against each other when a field is added or removed.
        target.mProgressView = null;
        target.mTitleLayout = null;
        target.mTitleView = null;
        target.mSameView = null;
        target.mContentView = null;
        target.mSubjectLayout = null;
        target.mSubjectView = null;
        target.mDelayView = null;
        target.mDelayInputLayout = null;
        target.mTimeView = null;
        target.mTimePickerView = null;
        target.mAttachmentView = null;
        target.mDelayDashView = null;
        target.mSameSwitch = null;
        target.mCaptionView = null;
        target.mCaptionLayout = null;
        target.mFileAttachmentView = null;
        target.mAttachmentChipView = null;
        target.mAttachmentContainer = null;
        target.mContentErrorView = null;
        target.mScheduleErrorView = null;
        target.mScheduleDateInfoView = null;
        target.mPostTemplateView = null;
        target.mRecipientGroupWrapper = null;
        target.mRecipientRadioGroup = null;
        target.mRecipientWhatsappStatusRadioButton = null;
        target.mRecipientSelectedListRadioButton = null;
        target.mRecipientBroadcastListRadioButton = null;
        target.mIncludeLocationLayout = null;
        target.mIncludeLocationCheckbox = null;
        target.mCaptionToolbarView = null;
        target.mCaptionWrapperView = null;
        target.mAttachmentSubCounterView = null;
        target.mAttachmentAudDocCreditsView = null;
        target.mAttachmentImgVidCreditsView = null;
    }
}
