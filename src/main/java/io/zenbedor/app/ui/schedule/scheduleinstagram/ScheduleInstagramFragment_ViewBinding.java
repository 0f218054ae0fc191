/*
 * Binds ScheduleInstagramFragment's view fields to views found by resource id under a source view,
 * and wires three click handlers to fragment methods. The constructor does every lookup up front,
 * and each throws if its view is absent or of the wrong type, so the fragment's layout must
 * contain every id. The description strings only feed those error messages. The three clickable
 * views are kept in fields here so unbind can detach their listeners. unbind may run once: it
 * drops the target, nulls every bound field and removes the listeners, and a second call throws.
 */
package io.zenbedor.app.ui.schedule.scheduleinstagram;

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

public class ScheduleInstagramFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the top of unbind uses this to detect a repeated call.
     */
    private ScheduleInstagramFragment target;

    /**
     * Kept only so unbind can remove their listeners. The first two are also stored in fragment
     * fields, while noteAskMeView is held nowhere else.
     */
    private View attachFileView;
    private View contentDisabledView;
    private View noteAskMeView;

    /**
     * target is final so the anonymous listeners can call back into it; each listener keeps that
     * reference until unbind removes it.
     */
    public ScheduleInstagramFragment_ViewBinding(final ScheduleInstagramFragment target, View source) {
        this.target = target;

        // One scratch variable is reused for each view that needs a listener, since those views
        // are looked up untyped first and cast afterwards.
        View view;
        // Lookups run in this order, and the first missing or mistyped id stops binding with an
        // exception, leaving the later fields unset.
        target.mScrollView = Utils.findRequiredViewAsType(source, 2131363239, "field 'mScrollView'", ScrollView.class);
        target.mAddContactCompleteView = Utils.findRequiredViewAsType(source, 2131361975, "field 'mAddContactCompleteView'", AddContactCompleteView.class);
        target.mCaptionView = Utils.findRequiredViewAsType(source, 2131362136, "field 'mCaptionView'", TextInputEditText.class);
        target.mCaptionLayout = Utils.findRequiredViewAsType(source, 2131362135, "field 'mCaptionLayout'", TextInputLayout.class);
        target.mAskMeNoteView = Utils.findRequiredViewAsType(source, 2131362025, "field 'mAskMeNoteView'", TextView.class);
        // Bound as a plain View, so the layout may use any view type for this id.
        target.mAttachmentContainer = Utils.findRequiredView(source, 2131362036, "field 'mAttachmentContainer'");
        // The description names both the field and the click method, so a missing view reports
        // every binding that needed it.
        view = Utils.findRequiredView(source, 2131362514, "field 'mFileAttachmentView' and method 'onAttachFileClick'");
        // castView checks the type of the view already found, which avoids a second lookup of the
        // same id.
        target.mFileAttachmentView = Utils.castView(view, 2131362514, "field 'mFileAttachmentView'", FileAttachmentView.class);
        attachFileView = view;
        // The debouncing listener ignores a repeat click that arrives before its re-enable step
        // has run on the main thread, so a fast double tap calls onAttachFileClick only once.
        attachFileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachFileClick();
            }
        });
        target.mAddAttachmentCompleteView = Utils.findRequiredViewAsType(source, 2131361973, "field 'mAddAttachmentCompleteView'", AddAttachmentCompleteView.class);
        target.mAttachmentParentLayout = Utils.findRequiredView(source, 2131362031, "field 'mAttachmentParentLayout'");
        target.alertSwitch = Utils.findRequiredViewAsType(source, 2131362004, "field 'alertSwitch'", SwitchCompat.class);
        target.mRecipientRadioGroup = Utils.findRequiredViewAsType(source, 2131363066, "field 'mRecipientRadioGroup'", FlowRadioGroup.class);
        target.mRecipientWhatsappStatusRadioButton = Utils.findRequiredViewAsType(source, 2131363072, "field 'mRecipientWhatsappStatusRadioButton'", AppCompatRadioButton.class);
        target.mRecipientSelectedListRadioButton = Utils.findRequiredViewAsType(source, 2131363067, "field 'mRecipientSelectedListRadioButton'", AppCompatRadioButton.class);
        target.mRecipientBroadcastListRadioButton = Utils.findRequiredViewAsType(source, 2131363062, "field 'mRecipientBroadcastListRadioButton'", AppCompatRadioButton.class);
        target.mAutomationNoteView = Utils.findRequiredViewAsType(source, 2131362058, "field 'mAutomationNoteView'", ChecklistDetailsView.class);
        target.mReminderNoteView = Utils.findRequiredViewAsType(source, 2131363095, "field 'mReminderNoteView'", LinearLayout.class);
        target.mRecipientsView = Utils.findRequiredViewAsType(source, 2131363074, "field 'mRecipientsView'", LinearLayout.class);
        target.mPostScheduleView = Utils.findRequiredViewAsType(source, 2131362996, "field 'mPostScheduleView'", PostScheduleView.class);
        target.mAttachmentChipView = Utils.findRequiredViewAsType(source, 2131362189, "field 'mAttachmentChipView'", ChipsView.class);
        target.mContactChipsView = Utils.findRequiredViewAsType(source, 2131362190, "field 'mContactChipsView'", ChipsView.class);
        target.mDripCampaignView = Utils.findRequiredViewAsType(source, 2131362391, "field 'mDripCampaignView'", ScheduleDripCampaignView.class);
        target.mPostTemplateView = Utils.findRequiredViewAsType(source, 2131362999, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
        // Same pattern as the attachment view: one untyped lookup, a cast into the field, and a
        // debounced click that calls onContentDisabledClick.
        view = Utils.findRequiredView(source, 2131363219, "field 'mContentDisabledView' and method 'onContentDisabledClick'");
        target.mContentDisabledView = Utils.castView(view, 2131363219, "field 'mContentDisabledView'", FrameLayout.class);
        contentDisabledView = view;
        contentDisabledView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentDisabledClick();
            }
        });
        target.mTasksChecklistView = Utils.findRequiredViewAsType(source, 2131363425, "field 'mTasksChecklistView'", TasksChecklistView.class);
        target.mTasksNotesView = Utils.findRequiredViewAsType(source, 2131363426, "field 'mTasksNotesView'", LinearLayout.class);
        target.mAttachmentLayout = Utils.findRequiredViewAsType(source, 2131362032, "field 'mAttachmentLayout'", ViewGroup.class);
        target.mChecklistDetailsNoteTitle = Utils.findRequiredViewAsType(source, 2131362175, "field 'mChecklistDetailsNoteTitle'", TextView.class);
        target.mIncludeLocationLayout = Utils.findRequiredViewAsType(source, 2131362664, "field 'mIncludeLocationLayout'", LinearLayout.class);
        target.mIncludeLocationCheckbox = Utils.findRequiredViewAsType(source, 2131362663, "field 'mIncludeLocationCheckbox'", CheckableLabel.class);
        target.mCaptionToolbarView = Utils.findRequiredViewAsType(source, 2131362137, "field 'mCaptionToolbarView'", CaptionToolbarView.class);
        target.mCaptionWrapperView = Utils.findRequiredViewAsType(source, 2131362138, "field 'mCaptionWrapperView'", CaptionWrapperView.class);
        target.mCompatibilityView = Utils.findRequiredViewAsType(source, 2131362228, "field 'mCompatibilityView'", CompatibilityView.class);
        target.mShowcaseMenuView = Utils.findRequiredViewAsType(source, 2131363311, "field 'mShowcaseMenuView'", ShowcaseMenuView.class);
        target.mRecipientCreditsView = Utils.findRequiredViewAsType(source, 2131363063, "field 'mRecipientCreditsView'", AppCompatTextView.class);
        target.mRecipientSubCounterView = Utils.findRequiredViewAsType(source, 2131363068, "field 'mRecipientSubCounterView'", AppCompatTextView.class);
        target.mAttachmentSubCounterView = Utils.findRequiredViewAsType(source, 2131362040, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
        target.mAttachmentAudDocCreditsView = Utils.findRequiredViewAsType(source, 2131362034, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
        target.mAttachmentImgVidCreditsView = Utils.findRequiredViewAsType(source, 2131362038, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
        // Bound only for its click. No fragment field receives this view, so noteAskMeView is the
        // only reference unbind can use to clear the listener.
        view = Utils.findRequiredView(source, 2131362903, "method 'onNoteAskMeButtonClick'");
        noteAskMeView = view;
        noteAskMeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoteAskMeButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields below can still be nulled
        // on the same fragment.
        ScheduleInstagramFragment target = this.target;
        // A second unbind finds target null and throws instead of running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field stops the fragment from holding views once its view hierarchy
        // is gone. Fragment code that touches them afterwards sees null.
        target.mScrollView = null;
        target.mAddContactCompleteView = null;
        target.mCaptionView = null;
        target.mCaptionLayout = null;
        target.mAskMeNoteView = null;
        target.mAttachmentContainer = null;
        target.mFileAttachmentView = null;
        target.mAddAttachmentCompleteView = null;
        target.mAttachmentParentLayout = null;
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

        // Each anonymous listener reaches the fragment through target, so removing the listeners
        // breaks the link from the views back to the fragment. Nulling the fields then leaves this
        // binding holding no views either.
        attachFileView.setOnClickListener(null);
        attachFileView = null;
        contentDisabledView.setOnClickListener(null);
        contentDisabledView = null;
        noteAskMeView.setOnClickListener(null);
        noteAskMeView = null;
    }
}
