/*
 * Runs a post-scheduling form in which the user picks a recipient mode (selected list, status or
 * broadcast lists), writes a caption, adds attachments, contacts and groups, and sets a time, a
 * repeat rule, a label or a drip campaign. Input comes from view listeners, picker activities
 * (request codes 201 and 301), permission results (101 and 102) and location broadcasts. Each
 * input path updates the shared contacts, groups and attachments lists, then re-runs the credit
 * counters and validateForm, which refreshes the options menu. Scheduling runs from the menu
 * through checkLocationThen, submitSchedule, the requirement dialogs, showScheduleDialog and
 * doSchedulePost, which builds a Post and sends it to the presenter or the drip endpoint.
 * onScheduled then applies the credit limits and finishes the activity, and the working state
 * survives recreation through one FragmentState parcel.
 */
package io.zenbedor.app.ui.schedule.scheduleinstagram;

import app.scheduler2.AlarmScheduler;
import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.base.BaseFragment2;
import app.base.ChipDialogController;
import app.billing2.FeatureFlags;
import app.broadcast.BroadcastHelper;
import bus.AppEventBus;
import callbacks.ActionCallback;
import callbacks.ConditionCallback;
import chips.ChipData;
import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;
import contacts.ContactPicker;
import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;
import app.attach.PendingPostGuard;
import app.attach.PostRepeatGuard;
import app.attach.RecipientLimitGuard;
import events.ReloadPostsEvent;
import app.guide.GuideProvider;
import app.help.HelpContent;
import app.help.HelpContentProvider;
import helpers.LocationPermissions;
import helpers.PostSerializer;
import dagger.Lazy;
import app.instagram.InstagramHelper;
import labels.LabelInfoMapper;
import ui.listeners.ContentEventListener;
import app.misc.BatchRunnable;
import app.misc.CaptionTextUtil;
import app.misc.Dialogs;
import app.misc.LineSplitter;
import app.misc.PremiumDialogs;
import app.ui.picker.ItemPickerField;
import app.option.OptionTextProvider;
import app.prefs.FunctionStore;
import app.prefs.SettingStore;
import app.post.schedule.PostSchedulerPresenter;
import app.post.schedule.PostSchedulerView;
import app.post.schedule.ScheduleCallback;
import state.FragmentState;
import app.util.DateUtils;
import app.util2.DateFormatter;
import app.util2.DownloadListener;
import app.util2.FileDownloader;
import app.util2.FileTextReader;
import app.util2.KeyboardHelper;
import app.util2.MessageDialog;
import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.MyApplication;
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
import io.zenbedor.app.customclasses.postrepeat.DateTimeView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.customclasses.postrepeat.RepeatSelectionView;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.entities.Country;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.model.reloaded.placeholders.Placeholder;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import io.zenbedor.app.ui.schedule.views.CaptionToolbarView;
import io.zenbedor.app.ui.schedule.views.CaptionWrapperView;
import io.zenbedor.app.ui.schedule.views.NumberInputDialogBuilder;
import io.zenbedor.app.ui.schedule.views.WhatsappAutoSendDialog;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ScheduleInstagramFragment extends BaseFragment2<PostSchedulerPresenter, PostSchedulerView, ScheduleCallback>
        implements PostSchedulerView, ChipsView.ChipsListener, CompoundButton.OnCheckedChangeListener, CheckableLabel.CheckedChangeListener,
                   RadioGroup.OnCheckedChangeListener, TextWatcher, PostScheduleView.OnPostScheduleListener, ScheduleDripCampaignView.CampaignCallback,
                   SchedulePostTemplateView.TemplateCallback, DateTimeView.DateTimeCallback, ChecklistDetailsView.CheckDuplicateTimesListener,
                   AddContactCompleteView.ContactActionListener, BroadcastHelper.BroadcastListener, CaptionToolbarView.CaptionToolbarCallback,
                   CaptionWrapperView.Callback2 {

    /**
     * Set to true by text, chip, attachment, switch and activity-result changes. It is reset to
     * false only at the end of loadExistingPost, and it is saved and restored with the instance
     * state.
     */
    public boolean hasChanges = false;
    /**
     * Bound to the fabSave id. Its checked state sets the post's alert-before flag, decides
     * whether submitSchedule runs the screen-lock and battery checks, and picks which checklist
     * items are enabled.
     */
    @BindView(R.id.fabSave)
    SwitchCompat alertSwitch;
    @BindView(R.id.add_attachment)
    AddAttachmentCompleteView mAddAttachmentCompleteView;
    @BindView(R.id.add_contact)
    AddContactCompleteView mAddContactCompleteView;
    @BindView(R.id.askMeNoteView)
    TextView mAskMeNoteView;
    @BindView(R.id.attachment_layout)
    ViewGroup mAttachmentLayout;
    @BindView(R.id.attachment_container)
    View mAttachmentContainer;
    @BindView(R.id.attachment_parent)
    View mAttachmentParentLayout;
    @BindView(R.id.attachment_view)
    ChipsView mAttachmentChipView;
    @BindView(R.id.caption_view)
    TextInputEditText mCaptionView;
    @BindView(R.id.caption_layout)
    TextInputLayout mCaptionLayout;
    @BindView(R.id.checklistDetailsView)
    ChecklistDetailsView mAutomationNoteView;
    @BindView(R.id.checklist_details_title)
    TextView mChecklistDetailsNoteTitle;
    @BindView(R.id.content_disabled_view)
    FrameLayout mContentDisabledView;
    @BindView(R.id.contacts_view)
    ChipsView mContactChipsView;
    @BindView(R.id.campaign_view)
    ScheduleDripCampaignView mDripCampaignView;
    @BindView(R.id.fab_addAttachment)
    FileAttachmentView mFileAttachmentView;
    @BindView(R.id.schedule_layout)
    LinearLayout mIncludeLocationLayout;
    @BindView(R.id.include_location_checkbox)
    CheckableLabel mIncludeLocationCheckbox;
    @BindView(R.id.icn_caption_toolbar)
    CaptionToolbarView mCaptionToolbarView;
    @BindView(R.id.caption_wrapper)
    CaptionWrapperView mCaptionWrapperView;
    @BindView(R.id.layoutReminder)
    LinearLayout mReminderNoteView;
    @BindView(R.id.radio_group_recipient)
    FlowRadioGroup mRecipientRadioGroup;
    @BindView(R.id.template_view)
    SchedulePostTemplateView mPostTemplateView;
    @BindView(R.id.recipients_view)
    LinearLayout mRecipientsView;
    @BindView(R.id.recipient_selected_list_radio_button)
    AppCompatRadioButton mRecipientSelectedListRadioButton;
    @BindView(R.id.recipient_broadcast_list_radio_button)
    AppCompatRadioButton mRecipientBroadcastListRadioButton;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.schedule_view)
    PostScheduleView mPostScheduleView;
    @BindView(R.id.showcaseMenu)
    ShowcaseMenuView mShowcaseMenuView;
    @BindView(R.id.tasksChecklistView)
    TasksChecklistView mTasksChecklistView;
    @BindView(R.id.tasksNotes)
    LinearLayout mTasksNotesView;
    @BindView(R.id.recipient_whatsapp_status_radio_button)
    AppCompatRadioButton mRecipientWhatsappStatusRadioButton;
    @BindView(R.id.recipient_credits_view)
    AppCompatTextView mRecipientCreditsView;
    @BindView(R.id.recipient_sub_counter_view)
    AppCompatTextView mRecipientSubCounterView;
    @BindView(R.id.attachment_credits_view)
    AppCompatTextView mAttachmentImgVidCreditsView;
    @BindView(R.id.attachment_sub_counter_view)
    AppCompatTextView mAttachmentSubCounterView;
    @BindView(R.id.attachment_doc_aud_credits_view)
    AppCompatTextView mAttachmentAudDocCreditsView;
    @BindView(R.id.compatibilityView)
    CompatibilityView mCompatibilityView;
    /**
     * createPresenter casts whatever this supplies to PostSchedulerPresenter.
     */
    Lazy presenterProvider;
    PreferencesHelper preferencesHelper;
    DataRepository dataRepository;
    /**
     * Id of the last accepted recipient button. It stays 0 until setupViews records the default,
     * which is why every revert falls back to the selected-list button when it reads 0.
     */
    private int checkedRecipientId;
    /**
     * The chip views mirror these lists. collectAllContacts merges contacts with group members for
     * every recipient-limit check, and restoreState swaps in whole new lists.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    private ArrayList<GroupBean> groups = new ArrayList<>();
    /**
     * Filled by addAttachment, loadPostAttachments and loadTemplateAttachments. Switching to
     * status or broadcast lists clears it, and buildPostFromForm hands it to the post.
     */
    private ArrayList<Attach> attachments = new ArrayList<>();
    private NumberInputDialogBuilder pendingDialog;
    private Post post;
    private DripCampaign dripCampaign;
    /**
     * Request code of a pick that is waiting on the storage permission result (101). It is reset
     * to -1 once the pick is relaunched, and -1 means nothing is pending.
     */
    private int pendingRequestCode = -1;
    /**
     * When true, the pending pick is read as one CSV file of contacts by handleSingleFileResult
     * instead of as attachments. onActivityResult reads it when the result comes back.
     */
    private boolean pendingFileAttachMode = false;
    private WhatsappAutoSendDialog whatsappAutoSendDialog;
    private Location lastLocation;
    /**
     * Assigned only from restored state. refreshCaptionState writes it back into the caption field
     * whenever it is non-empty.
     */
    private String caption;
    /**
     * Taken from whichever attachment was added or loaded last, not from the whole list.
     */
    private boolean hasDocumentAttachment;
    /**
     * Created in onCreate, registered for location updates in setupViews, and unregistered in
     * onDestroy.
     */
    private BroadcastHelper attachmentHelper;
    /**
     * Both dialogs are built once in onCreate and dismissed in onStop if they are showing.
     */
    private AlertDialog scheduleConfirmDialog;
    private AlertDialog whatsappWarningDialog;
    private ChipDialogController contactChipsHelper;
    /**
     * Built on the first call to openCountryPicker and reused afterwards.
     */
    private ItemPickerField countryPicker;

    /**
     * When isNew is true, the id and product credits are cleared on the passed post object itself,
     * so buildPostFromForm later copies no id. Both values travel as parcelable arguments and are
     * read back in onCreate.
     */
    public static ScheduleInstagramFragment newInstance(boolean isNew, Post post, DripCampaign dripCampaign) {
        if (isNew && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }

        ScheduleInstagramFragment fragment = new ScheduleInstagramFragment();
        Bundle args = new Bundle();
        args.putParcelable("postToEdit", post);
        args.putParcelable("dripCampaign", dripCampaign);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PostSchedulerPresenter createPresenter() {
        return (PostSchedulerPresenter) presenterProvider.get();
    }

    //region [ Actions ]

    @Override
    public boolean canProceed() {
        // Returns true, after showing a message, only when a drip campaign is selected. With no
        // campaign it returns false and shows nothing.
        boolean canSelect = false;
        if (mDripCampaignView.getSelected() != null) {
            Dialogs.newDialogBuilder(requireActivity())
                    .setMessage(R.string.temp_unable_to_edit_schedule)
                    .setPositiveButton(R.string.ok, null).show();
            canSelect = true;
        }
        return canSelect;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A locked feature reverts the choice. The listener is detached so the programmatic check
        // doesn't re-enter this method, the previous button (or the selected-list button if none
        // was recorded) is checked, the id is re-read, and the listener is attached again.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button) {
            if (FeatureFlags.getInstance().isFeatureLocked("schedule_whatsapp_status")) {
                PremiumDialogs.getInstance(requireContext()).showTagLimitDialog();
                mRecipientRadioGroup.setOnCheckedChangeListener(null);
                mRecipientRadioGroup.check(checkedRecipientId == 0 ? R.id.recipient_selected_list_radio_button : checkedRecipientId);
                checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
                mRecipientRadioGroup.setOnCheckedChangeListener(this);
                return;
            }
        } else if (checkedId == R.id.recipient_broadcast_list_radio_button) {
            if (FeatureFlags.getInstance().isFeatureLocked("whatsapp_broadcast_lists")) {
                PremiumDialogs.getInstance(requireContext()).showCampaignLimitDialog();
                mRecipientRadioGroup.setOnCheckedChangeListener(null);
                mRecipientRadioGroup.check(checkedRecipientId == 0 ? R.id.recipient_selected_list_radio_button : checkedRecipientId);
                checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
                mRecipientRadioGroup.setOnCheckedChangeListener(this);
                return;
            }
        }

        // Switching to status with a caption over 700 characters asks first. Accepting applies the
        // UI, which cuts the caption to 700, and rewriting reverts the radio choice the same way a
        // locked feature does. A 650-character caption skips the dialog.
        if (DateUtils.nullToEmpty(mCaptionView.getText()).length() > 700 && checkedId == R.id.recipient_whatsapp_status_radio_button) {
            Dialogs.showResDialog(requireContext(), R.string.warning, R.string.whatsapp_status_max_character, R.string.yes, R.string.re_write, false,
                                  new Dialogs.ChoiceCallback() {
                @Override
                public void onPositive() {
                    applyRecipientUi(checkedId);
                }

                @Override
                public void onNegative() {
                    mRecipientRadioGroup.setOnCheckedChangeListener(null);
                    mRecipientRadioGroup.check(checkedRecipientId == 0 ? R.id.recipient_selected_list_radio_button : checkedRecipientId);
                    checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
                    mRecipientRadioGroup.setOnCheckedChangeListener(ScheduleInstagramFragment.this);
                }
            });
        } else {
            applyRecipientUi(checkedId);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any compound button wired to this listener, such as alertSwitch, marks the form as
        // edited and rebuilds the menu, so the schedule item and the requirements icon are
        // re-evaluated.
        hasChanges = true;
        requireActivity().invalidateOptionsMenu();
    }

    private static void noOp() {
        // Nothing to do when the note dialog is confirmed.
    }

    /**
     * Passed to the requirements dialog so that dismissing it continues straight to the schedule
     * dialog.
     */
    private void onScheduleDialogDismiss(DialogInterface di) {
        showScheduleDialog();
    }

    private void submitSchedule() {
        // When the requirements dialog is shown, scheduling continues only through its dismiss
        // callback.
        if (PermissionUtils2.showAlertRequirementsIfNeeded(requireContext(), alertSwitch.isChecked(), this::onScheduleDialogDismiss)) return;

        // With the alert switch off, a secure keyguard with no stored token shows the confirm
        // dialog. Otherwise, active battery optimization shows the warning dialog. The buttons on
        // both dialogs can lead on to showScheduleDialog.
        if (!alertSwitch.isChecked()) {
            if (PermissionUtils2.isKeyguardSecure(requireContext()) && !PermissionUtils2.hasStoredToken()) {
                scheduleConfirmDialog.show();
                return;
            }

            if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
                whatsappWarningDialog.show();
                return;
            }
        }

        // The interstitial is preloaded before the pending-post check starts.
        getAdHelper().loadInterstitial("YOUR_SCHEDULE_AD_UNIT_ID");
        showScheduleDialog();
    }

    @Override
    public void onSelectRequested() {
        // With selected contacts and sending enabled, this goes straight to the final requirement
        // step. Otherwise the extra notice step runs only when broadcast lists are selected.
        if (isContactsSelected() && InstagramHelper.isSendingEnabled()) {
            checkWhatsappRequirements(false);
        } else {
            checkWhatsappRequirements(isBroadcastListSelected());
        }
    }

    @Override
    public void onListsRequested() {
        // The result comes back to onActivityResult under 201, where the chosen groups are
        // imported. The limit passed is getMaxGroupMembers, which is 6.
        startActivityForResult(GroupsListActivity.newIntent(requireActivity(), getMaxGroupMembers(), true), 201);
    }

    @Override
    public boolean isLocationBlocked() {
        return false;
    }

    @Override
    public boolean isSummaryDisabled() {
        // With a campaign chosen, this shows the drip preview from the selected time and returns
        // true. With none it returns false and shows nothing.
        if (mDripCampaignView.getSelected() != null) {
            mPostScheduleView.showDripPreview(mPostScheduleView.getDateTimeView().getSelectedTimeCalendar(), mDripCampaignView.getSelected());
            return true;
        }
        return false;
    }

    private void refreshTasksChecklist() {
        mTasksChecklistView.refresh();
    }

    /**
     * Refreshes now and again 500 ms later. onResume posts this with its own 500 ms delay, so the
     * checklist refreshes about 0.5 s and 1 s after resume.
     */
    private void refreshTasksChecklistDelayed() {
        mTasksChecklistView.refresh();
        mTasksChecklistView.postDelayed(() -> refreshTasksChecklist(), 500);
    }

    //endregion

    private void showShowcaseMenu() {
        // When showGuide returns true, the showcase menu is skipped.
        if (GuideProvider.showGuide(requireContext())) return;
        mShowcaseMenuView.showIfNeeded();
    }

    /**
     * The yes button of the broadcast-list notice runs the final requirement step.
     */
    private void onCountryNoticeYes(DialogInterface dialog, int which) {
        checkWhatsappRequirements(false);
    }
    /**
     * Used as pendingDialog's dismiss listener.
     */
    private static void onNoop(DialogInterface dialog) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Marks an edit when attachments exist or the caption has any text. Clearing the caption
        // doesn't undo an earlier mark.
        if ((attachments != null && !attachments.isEmpty()) || mCaptionView.getText().length() > 0) {
            hasChanges = true;
        }

        // Credit limits and menu state are recomputed on every keystroke.
        updateScheduleCredits();
        validateForm();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on the same Editable after each change, so any correction the helper writes fires
        // this watcher again.
        CaptionTextUtil.autoCorrectPhoneCharacters(mCaptionView, s);
    }

    private void onChecklistExpandChanged(boolean expanded) {
        // An expanded checklist hides the notes view; a collapsed one shows it.
        mTasksNotesView.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {

        // Removes the first attachment whose name matches the chip label. If two attachments share
        // a name, only one is dropped for each deleted chip.
        if (chipsView == mAttachmentChipView) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getName().equals(chipSpan.getData().getLabel())) {
                    attachments.remove(i);
                    break;
                }
            }

            // The container hides only once the last attachment is gone.
            if (attachments.isEmpty()) {
                mAttachmentContainer.setVisibility(View.GONE);
            }

            refreshCaptionState();
            validateForm();

            hasChanges = true;

            // Posted to the chip view's queue so the refresh runs after the current deletion
            // callback returns.
            mAttachmentChipView.post(this::clearAttachmentChips);

            updateAttachmentCounters();
        } else if (chipsView == mContactChipsView) {
            // Contact chips are removed through the controller, whose onChipRemoved updates the
            // lists, the counters and validation.
            contactChipsHelper.removeChip((ChipData) chipSpan.getData());
        }
    }

    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {

        if (chipsView == mAttachmentChipView) {
            // no-op
        } else if (chipsView == mContactChipsView) {
            // A new contact chip marks the form as edited, shows and re-lays out the chips, and
            // empties the typed text before validating.
            hasChanges = true;
            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.refreshChips();
            mContactChipsView.getEditText().getText().clear();
            validateForm();
        }
    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String text) {
        return false;
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence text) {
    }

    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {

        if (chipsView == mAttachmentChipView) {
            // no-op
        } else if (chipsView == mContactChipsView) {
            // Only the overflow chip held by the controller opens its dialog. Clicks on ordinary
            // contact chips are ignored.
            if (chipSpan != contactChipsHelper.getChip()) return;
            contactChipsHelper.showDialog();
        }
    }

    private void showAttachmentChip(Attach attach) {
        // Any failure to add a chip is printed and swallowed, so the attachment stays in the list
        // without a chip.
        try {
            mAttachmentChipView.addChip(attach.getName(), null, R.drawable.ic_attachment_chip, new ChipData(attach.getName()), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns -30 for a video over 64 MB, -60 for a file over 100 MB, otherwise 0. */
    private int addAttachment(Attach attach) {
        // A null attachment, or one whose path and URI are both invalid, skips to the toast below.
        if (attach != null && attach.isPathOrUriValid()) {
            if (attach.getName() != null) {
                // The video check runs first, so a 120 MB video returns -30, not -60. The limits
                // are 64 × 1024 × 1024 = 67108864 bytes for video and 100 × 1024 × 1024 =
                // 104857600 bytes for any file.
                if (attach.isVideo() && attach.getSizeL() > 67108864L) {
                    return -30;
                }

                if (attach.getSizeL() > 104857600L) {
                    return -60;
                }

                // On acceptance the chip is shown, the attach menu collapses, the document flag
                // follows this file and the caption state is refreshed.
                attachments.add(attach);
                mAttachmentContainer.setVisibility(View.VISIBLE);
                showAttachmentChip(attach);
                mFileAttachmentView.collapse();
                hasDocumentAttachment = attach.isDocument();
                refreshCaptionState();
                hasChanges = true;
            } else {
                // A valid attachment with a null name is not added. It only hides the container,
                // and the method still returns 0.
                mAttachmentContainer.setVisibility(View.GONE);
            }
            return 0;
        }

        // Invalid input shows a toast but returns 0, so the AttachmentFilter in
        // handleAttachmentResult counts it as accepted.
        showToastResource(R.string.msg_no_attachments);
        return 0;
    }

    private void addContactChipFor(Contact contact) {
        addContactChipWithName(contact.getContactName(), contact, false);
    }

    private void addContactChipWithName(String name, Contact contact, boolean isGroup) {
        // Callers add the contact or group to its list first, so the count includes the new entry.
        // The 10th recipient still gets its own chip; the 11th creates the overflow chip,
        // formatted with 1.
        int recipientCount = contacts.size() + groups.size();
        if (recipientCount <= 10) {
            ChipData data = new ChipData(name);
            data.setPayload(contact);
            data.setGroup(isGroup);
            mContactChipsView.setVisibility(View.VISIBLE);

            // When an overflow chip exists, new visible chips are inserted two positions before
            // the end of the chip list. Otherwise the position is null.
            Integer position = contactChipsHelper.getChip() != null ? Integer.valueOf(mContactChipsView.getChips().size() - 2) : null;
            mContactChipsView.insertChip(position, name, null, isGroup ? R.drawable.ic_group : R.drawable.ic_account, data, false);
        } else {
            mContactChipsView.setVisibility(View.VISIBLE);
            final String remaining = String.format(Locale.ENGLISH, getString(R.string.format_plus_x_more), recipientCount - 10);

            ChipData data;
            // Each later recipient becomes a child of the overflow chip's data. The title is
            // recomputed from the new count, so 13 recipients format it with 3.
            if (contactChipsHelper.getChip() != null) {
                data = (ChipData) contactChipsHelper.getChip().getData();
            } else {
                data = new ChipData(remaining);
            }

            ChipData newData = new ChipData(name);
            newData.setGroup(isGroup);
            newData.setPayload(contact);
            data.addChild(newData);

            if (contactChipsHelper.getChip() != null) {
                contactChipsHelper.getChip().setTitle(remaining);
                // The refresh of the existing overflow chip is posted to the view's queue. Any
                // exception it throws is swallowed in refreshChipsSuggestions.
                mContactChipsView.post(this::refreshChipsSuggestions);
            } else {
                contactChipsHelper.setChip(mContactChipsView.addChip(remaining, null, R.drawable.ic_more_horiz, data, true));
            }
        }
    }

    @Override
    public void onCheckedChanged2(CheckableLabel label, boolean isChecked) {

        // Checking the label starts the location permission and location-enabled prompts.
        // Unchecking does nothing.
        if (isChecked) {
            checkContactPermissions();
        }
    }

    @Override
    public void onTimeChanged(long time) {
        // A new time only revalidates, which refreshes the options menu.
        validateForm();
    }

    //region [ Attachment ]

    @Override
    public void onCsvRequested() {
        // Request code 4 with the batch path, so the picked file is read as CSV text of contacts.
        // canSelectRecipient blocks it while status is selected.
        startRecipientPick(4, true);
    }

    //endregion

    //region [ Local Methods ]

    private void applyRecipientUi(int checkedId) {
        // The accepted id is stored first, so later reverts in onCheckedChanged return here.
        checkedRecipientId = checkedId;
        // Status hides the recipients, campaign and template views. Broadcast lists keep only the
        // recipients. The selected list shows all three.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button) {
            mRecipientsView.setVisibility(View.GONE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
        } else if (checkedId == R.id.recipient_broadcast_list_radio_button) {
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
        } else {
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.VISIBLE);
            mPostTemplateView.setVisibility(View.VISIBLE);
        }

        // Status and broadcast lists drop attachments, while the selected list and broadcast lists
        // drop contacts and groups. Each switch therefore starts those sections empty.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button || checkedId == R.id.recipient_broadcast_list_radio_button) {
            attachments.clear();
            refreshAttachmentViews();
        }

        if (checkedId == R.id.recipient_selected_list_radio_button || checkedId == R.id.recipient_broadcast_list_radio_button) {
            contacts.clear();
            groups.clear();
            refreshContactChips();
        }

        // Only the selected list keeps a drip campaign. The other modes call
        // onCampaignChanged(null), which restores the schedule sections and hides the overlay.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button) {
            onCampaignChanged(null);

            String captionText = DateUtils.nullToEmpty(mCaptionView.getText());
            // Status captions are cut to 700 characters, so an 850-character caption keeps its
            // first 700.
            if (captionText.length() > 700) {
                mCaptionView.setText(captionText.substring(0, 700));
            }
        } else if (checkedId == R.id.recipient_broadcast_list_radio_button) {
            onCampaignChanged(null);
        } else {
            onCampaignChanged(mDripCampaignView.getSelected());
        }

        updateScheduleCredits();
        validateForm();
    }

    @Override
    public boolean isCampaignLocked() {
        // Returns false while campaigns are unlocked. When locked, it shows the upsell, clears
        // focus from the campaign view and returns true.
        if (!FeatureFlags.getInstance().isFeatureLocked("create_drip_campaigns")) {
            return false;
        }

        PremiumDialogs.getInstance(requireContext()).showListLimitDialog();
        mDripCampaignView.clearFocus();
        return true;
    }

    private void checkLocationThen(ActionCallback callback) {
        // Goes straight on when location isn't requested, or when permission is granted and
        // location is on. Otherwise the dialog offers to include it anyway, which proceeds, or
        // runs the permission prompts, which don't resume the action.
        boolean granted = !mIncludeLocationCheckbox.isChecked()
                || LocationPermissions.hasLocationPermission(requireContext()) && LocationPermissions.isLocationEnabled(requireContext());

        if (granted) {
            callback.proceed();
        } else {
            Dialogs.showSimpleDialog(requireContext(),
                                     getString(R.string.location_warning_title),
                                     getString(R.string.location_warning_message),
                                     getString(R.string.include_anyway),
                                     getString(R.string.cancel),
                                     true,
                                     new Dialogs.ChoiceCallback() {
                                        @Override
                                        public void onPositive() {
                                            callback.proceed();
                                        }

                                        @Override
                                        public void onNegative() {
                                            checkContactPermissions();
                                        }
                                    });
        }
    }

    private void pickContactsFromPhonebook() {
        // A stored country code skips the country step.
        if (!TextUtils.isEmpty(SettingStore.getUserCountryCode())) {
            openContactPicker();
            return;
        }

        Country country = PhoneNumbers.getCurrentCountry();
        // The dialog depends on whether a country was detected. With none, OK opens an empty
        // country picker and cancel does nothing. With one, yes stores its code and opens the
        // contact picker, and re-write opens the country picker with that country preselected.
        Dialogs.showSimpleDialog(requireContext(),
                                 country == null ? getString(R.string.country_code_first_title) : country.getDisplayText(requireContext()),
                                 getString(R.string.countryPickMessage),
                                 getString(country == null ? R.string.ok : R.string.yes),
                                 getString(country == null ? R.string.cancel : R.string.re_write),
                                 false,
                                 new Dialogs.ChoiceCallback() {
                                     @Override
                                     public void onPositive() {
                                         if (country == null) {
                                             openCountryPicker(null);
                                         } else {
                                             SettingStore.setUserCountryCode(country.getCode());
                                             openContactPicker();
                                         }
                                     }

                                     @Override
                                     public void onNegative() {
                                         if (country != null) {
                                             openCountryPicker(country);
                                         }
                                     }
                                 });
    }

    private int checkAttachmentType(Attach attach) {
        int res = 0;

        // Only status mode is restricted: anything but an image or video gives -80, a video gives
        // -90 and an image gives 0. Every other mode gives 0. The code only chooses the warning in
        // handleAttachmentResult and doesn't stop the file being added.
        if (isWhatsappStatusSelected()) {
            boolean allowed = attach.isImage() || attach.isVideo();
            if (!allowed) {
                return -80;
            }

            if (attach.isVideo()) {
                return -90;
            }
        }

        return res;
    }

    private void checkWhatsappRequirements(boolean checkAgain) {

        // Requirements are checked in order: accessibility, then overlay, then the notice. Each
        // one first offers the permissions dialog, else shows its own.
        if (!PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {

            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                PermissionUtils2.showHelpDialog(requireContext());
            }
        } else if (!PermissionUtils2.canDrawOverlays(requireContext())) {

            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                PermissionUtils2.showOverlayPermissionDialog(requireContext());
            }
        } else if (checkAgain) {
            // When the broadcast-list selection window is already visible, the notice is skipped.
            // Otherwise the yes button of the checkbox notice calls back in with checkAgain false.
            if (SettingStore.isWhatsappBroadcastListsSelectionWindowVisible()) {
                checkWhatsappRequirements(false);
            } else {
                PermissionUtils2.showConfirmDialogWithCheckbox(requireContext(), this::onCountryNoticeYes);
            }
        } else {
            // Reached only when accessibility and overlay are both enabled and no notice is
            // pending.
            InstagramHelper.openInstagramWithAccessibility(requireActivity());
        }
    }

    /**
     * Each split item, trimmed, becomes both the name and the number. RecipientLimitGuard checks
     * them against the original post's contacts and credits and the current total, and each
     * accepted contact is added and chipped. Any exception is toasted and reported.
     */
    private void importContactsCsv(String csv) {

        try {
            List<String> items = LineSplitter.splitItems(csv);
            List<Contact> contacts = new ArrayList<>();

            for (String number : items) {
                contacts.add(new Contact(number.trim(), number.trim()));
            }

            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, contacts, collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    // The qualified this is needed because the local list named contacts shadows
                    // the field.
                    ScheduleInstagramFragment.this.contacts.add(contact);
                    addContactChipFor(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean completed) {
                    updateRecipientCounters();
                }
            });

            AnalyticsLogger.logServiceEvent("Contact_csv_imported", 10);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    private void openContactPicker() {
        ContactPickerConfig config = new ContactPickerConfig();
        config.setMultiSelect(true);
        config.setShowRationale(true);
        config.setTheme(R.style.contact_picker_theme);

        // The result comes back to onActivityResult under 301, where the selected contacts are
        // read.
        new ContactPicker().startPickerFromFragment(this, config, 301);
    }

    private void importContactsFromDevice() {

        try {
            // Accessibility is switched off through the helper before its collected contacts are
            // read and sent through the same limit check as other imports.
            InstagramHelper.setAccessibilityEnabled(false);
            ArrayList<Contact> contacts = InstagramHelper.getContacts();

            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, contacts, collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    ScheduleInstagramFragment.this.contacts.add(contact);
                    addContactChipFor(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean completed) {
                    updateRecipientCounters();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    private void refreshAttachmentViews() {
        // Rebuilds every chip from the list. hasDocumentAttachment ends up following the last
        // valid attachment, and the closing refreshCaptionState call re-enables the caption field.
        mAttachmentChipView.clearChips();

        if (attachments == null || attachments.isEmpty()) {
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        } else {
            for (Attach attach : attachments) {
                if (attach.isPathOrUriValid() && attach.getName() != null) {
                    mAttachmentContainer.setVisibility(View.VISIBLE);
                    showAttachmentChip(attach);

                    hasDocumentAttachment = attach.isDocument();
                    mCaptionView.setEnabled(!hasDocumentAttachment);
                }
            }
        }

        refreshCaptionState();
    }

    private int getMaxGroupMembers() {
        // Passed to the groups list screen as its member limit.
        return 6;
    }

    private void refreshContactChips() {
        // Both lists are copied and then emptied so the batch runners can re-add each entry with
        // its chip, which rebuilds the overflow chip from scratch.
        contactChipsHelper.setChip(null);
        mContactChipsView.clearChips();

        List<Contact> contactsCopy = new ArrayList<>(contacts);
        List<GroupBean> groupsCopy = new ArrayList<>(groups);

        contacts.clear();
        groups.clear();

        Handler handler = mainHandler;
        // Both passes run on mainHandler. The groups pass starts from the contacts pass's
        // onComplete, so group chips always follow contact chips.
        handler.post(new BatchRunnable(handler, contactsCopy) {
            @Override
            public void processItem(Handler handler, int item, List items) {
                Contact contactBean = (Contact) items.get(item);
                contacts.add(contactBean);
                addContactChipFor(contactBean);
            }

            @Override
            public void onComplete() {
                super.onComplete();

                Handler handler = mainHandler;
                handler.post(new BatchRunnable(handler, groupsCopy) {
                    @Override
                    public void processItem(Handler handler, int item, List items) {
                        GroupBean group = (GroupBean) items.get(item);
                        groups.add(group);
                        addContactChipWithName(group.getGroupName(), null, true);
                    }
                });
            }
        });

        // Visibility is decided from the copies because the lists stay empty until the batches
        // run.
        boolean hasAnyContact = contactsCopy.size() + groupsCopy.size() > 0;
        mContactChipsView.setVisibility(hasAnyContact ? View.VISIBLE : View.GONE);
    }

    private Post buildPostFromForm() {
        // Always a fresh pending Post built with the same 10 given to setServiceType.
        Post post = new Post(10, "pending");
        // The edited post's id is kept. After newInstance with isNew true, that id is null.
        if (this.post != null) {
            post.setId(this.post.getId());
        }

        AlertBean alert = new AlertBean();
        alert.setAlertBefore(alertSwitch.isChecked());

        post.setAlertBean(alert);

        // With a drip campaign selected, caption and attachments are left unset. An empty
        // attachment list is also left unset.
        if (mDripCampaignView.getSelected() == null) {
            if (!attachments.isEmpty()) {
                post.setAttachments(attachments);
            }

            post.setCaption(DateUtils.nullToEmpty(mCaptionView.getText()));
        }

        // Contacts and groups are copied, so later form edits don't change the built post.
        post.setContacts(new ArrayList<>(contacts));
        post.setGroups(new ArrayList<>(groups));

        PostScheduleView.ScheduleInfo info = mPostScheduleView.getScheduleInfo();
        post.setScheduleDate(info.getTime());
        post.setSeveralTimes(info.getSeveralTimesInMillis());
        post.setRepeatCustomDates(info.getRepeatDays());

        // The repeat fields are set only when a repeat is chosen. The schedule time, several-times
        // list and custom dates are set in every case.
        if (!info.getRepeatInfo().isNoRepeat()) {
            post.setRepeatType(info.getRepeatMode());
            post.setRepeatFrequency(info.getRepeatFrequency());
            post.setRepetition(info.getRepeatInterval());
            post.setRepeatForever(info.isRepeatEnabled());
            post.setTimeRange(info.getRepeatCount());
            post.setCustomDays(info.getWeekdays());
        }

        if (mPostScheduleView.getLabelInfo() != null) {
            post.setLabels(mPostScheduleView.getLabelInfo());
        }

        post.setIsWithWhatsappStatus(isWhatsappStatusSelected());
        // Recipient type codes are 1 for the selected list, 2 for status and 3 for broadcast
        // lists. If no button is checked, the list stays empty.
        post.setRecipientTypes(new ArrayList() {{
            if (mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list_radio_button) {
                add(1);
            } else if (mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status_radio_button) {
                add(2);
            } else if (mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_broadcast_list_radio_button) {
                add(3);
            }
        }});

        post.setIncludesLocation(mIncludeLocationCheckbox.isChecked());
        return post;
    }

    /**
     * Removes the chip's payload contact from the list, matched through equals.
     */
    private void removeContactChipData(ChipData data) {
        Contact contact = (Contact) data.getPayload();
        contacts.remove(contact);
    }

    private ArrayList collectAllContacts() {
        // Direct contacts, plus each group member not already present by equals. Contacts A and B
        // with a group of B and C give A, B, C. The limit guards use this list as the current
        // total.
        ArrayList<Contact> collected = new ArrayList<>(contacts);

        for (GroupBean group : groups) {
            for (MemberBean member : group.getMemberBeans()) {
                Contact contact = new Contact(member.getName(), member.getPhoneNumber());
                if (!collected.contains(contact)) {
                    collected.add(contact);
                }
            }
        }

        return collected;
    }

    private void removeGroupByName(String name) {
        GroupBean matched = null;

        // The loop doesn't stop at the first hit, so with duplicate names the last matching group
        // is the one removed.
        for (GroupBean group : groups) {
            if (group.getGroupName().equals(name)) {
                matched = group;
            }
        }

        if (matched != null) {
            groups.remove(matched);
        }
    }

    //endregion

    //region [ Callbacks ]

    @Override
    public void onScheduled(boolean success, String res, Post post) {

        // On success the activity finishes. On failure only the message is toasted and the form
        // stays open.
        if (success) {

            // The labels are compared by value. The event is logged when a new post has a
            // label or an edit's first label differs.
            if (post.getFirstLabel() != null && (this.post == null || !post.getFirstLabel().equals(this.post.getFirstLabel()))) {
                Bundle data = new Bundle();
                data.putString("labelName", post.getFirstLabel().getName());
                data.putString("labelColor", post.getFirstLabel().getType().name());
                AnalyticsLogger.logEventWithBundle("Label_used", data);
            }

            showToastResource(R.string.post_saved);

            // An alarm is set only for a post with a server id that allows a current schedule.
            if (post.getId() != null && post.canSetCurrentSchedule()) {
                AlarmScheduler.scheduleAlarm(ScheduleInstagramFragment.class.getSimpleName(), requireContext(), post, post.getScheduleDate(), dataRepository);
            }

            // Each guard compares the loaded post's contacts, attachments, repeat rule or caption,
            // and its credits, with the saved form. For a new post the original values are null.
            RecipientLimitGuard.enforceRecipientLimit(requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, collectAllContacts());

            AttachmentPicker.updateCounts(requireActivity(), this.post != null ? this.post.getAttachments() : null, this.post != null ? this.post.getProductCredits() : null, attachments);

            PostRepeatGuard.enforceRepeatLimit(requireActivity(), this.post != null ? this.post.getScheduleInfo().getRepeatInfo() : null, this.post != null ? this.post.getProductCredits() : null, mPostScheduleView.getScheduleInfo().getRepeatInfo());

            CharacterLimitGuard.enforceLimit(requireActivity(), this.post != null ? this.post.getCaption() : null, this.post != null ? this.post.getProductCredits() : null, DateUtils.nullToEmpty(mCaptionView.getText()), isWhatsappStatusSelected());

            // The interstitial is shown before the activity finishes.
            getAdHelper().showInterstitial(requireActivity(), false);
            requireActivity().finish();
        } else {
            showToast(res);
        }
    }

    private void doSchedulePost() {
        // Nothing is marked or sent when the date and time are invalid.
        if (!validateForm()) return;

        hasChanges = true;

        // The character-limit guard decides whether to run onSuccess, based on the original
        // caption and credits against the current text.
        validateAndRun(new ConditionCallback<Void>() {
            @Override
            public boolean onSuccess(Void param) {

                try {
                    // The checks run in order: connectivity, exact-alarm permission,
                    // notifications, then the alert/accessibility rule, then the time window.
                    if (NetworkUtils.isConnected(requireContext())) {
                        Post post = buildPostFromForm();
                        if (FunctionStore.isAlarmEnabled() && !PermissionUtils2.canScheduleExactAlarms(requireContext())) {
                            PermissionUtils2.showExactAlarmDialog(requireActivity());
                        } else if (FunctionStore.isAlarmDisabled() && !NotificationUtils.areNotificationsEnabled2(requireContext())) {

                            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                                PermissionUtils2.showHelpDialog(requireActivity());
                            }
                        } else if (post.isAlertBefore() && contacts.size() <= 1 || PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
                            // The time must be later than now plus the alert lead in minutes. With
                            // a lead of 15, a post due in 10 minutes is refused.
                            Calendar requiredTime = Calendar.getInstance();
                            requiredTime.add(Calendar.MINUTE, post.getAlertBefore());

                            Calendar selectedTime = Calendar.getInstance();
                            selectedTime.setTimeInMillis(post.getScheduleDate());

                            if (selectedTime.after(requiredTime)) {
                                // The presenter takes broadcast, status and campaign-free posts. A
                                // campaign on the selected list goes to the drip endpoint.
                                if (isBroadcastListSelected() || isWhatsappStatusSelected() || mDripCampaignView.getSelected() == null) {
                                    getPresenter().schedulePost(post);
                                } else {
                                    scheduleDripCampaign(post);
                                }
                            } else {
                                showToastResource(R.string.should_schedule_after);
                            }
                        } else if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                            PermissionUtils2.showHelpDialog(requireContext());
                        }
                    } else {
                        showToast(getString(R.string.messasge_no_connection));
                    }
                } catch (Exception e) {
                    // Any exception in these checks shows the no-connection error.
                    showNoConnectionError();
                    e.printStackTrace();
                }

                // Both outcomes return false, and shouldAbort() below returns false too. Scheduling
                // is started from inside this callback rather than from the guard's return value.
                return false;
            }

            @Override
            public boolean shouldAbort() {
                return false;
            }
        });
    }

    private void startRecipientPick(int requestCode, boolean useBatchPath) {
        // Under status, only request code 2 passes.
        if (!canSelectRecipient(requestCode)) return;

        // Stored before the permission request so the 101 result can relaunch with the same
        // values.
        pendingFileAttachMode = useBatchPath;
        pendingRequestCode = requestCode;

        if (PermissionUtils.isGranted(requireActivity())) {
            launchRecipientPicker(requestCode, useBatchPath);
        } else {
            PermissionUtils.requestStoragePermissionsFragment(this, 101);
        }
    }

    private void scheduleDripCampaign(Post post) {
        setLoadingVisible(true);

        String dripId = String.valueOf(mDripCampaignView.getSelected().getId());
        // The form's post is serialized as the request body, and the drip id is the selected
        // campaign's id as text.
        RequestBody instagramMessageStr = PostSerializer.toRequestBody(PostSerializer.toRequest(post));

        Api.getApiService().scheduleDrip(dripId, instagramMessageStr).enqueue(new ApiCallback<PostResponse>(requireContext()) {
            @Override
            public void onApiSuccess(PostResponse res) {
                super.onApiSuccess(res);
                setLoadingVisible(false);

                // An empty response shows the no-connection error. A message of "invalid" toasts
                // the description. Anything else takes the new id and completes through
                // onScheduled.
                if (res.isEmpty()) {
                    showNoConnectionError();
                } else {
                    if (res.getMessage().equals("invalid")) {
                        showToast(res.getDescription());
                    } else {
                        AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());

                        post.setId(res.getId());

                        onScheduled(true, res.getDescription(), post);
                    }
                }

                // The reload event is sent after every successful response, including empty and
                // invalid ones.
                AppEventBus.getInstance().send(new ReloadPostsEvent(false, true, true).withStatuses(new String[]{"pending"}));
            }

            @Override
            public void onApiFailure(boolean networkError, String message) {
                super.onApiFailure(networkError, message);
                setLoadingVisible(false);
                showToast(message);
            }
        });
    }

    private void handleAttachmentResult(int requestCode, int result, Intent intent) {
        // A null or empty result only shows a toast.
        ArrayList<Attach> list = AttachmentUtils.getAttachmentsFromResult(requestCode, result, intent);

        if (list == null || list.isEmpty()) {
            showToastResource(R.string.msg_no_attachments);
        } else {
            // The guard gets a copy of the current attachments as its baseline, while accepted
            // files are appended to the live list through addAttachment.
            List<Attach> copy = new ArrayList<>(attachments);

            AttachmentPicker.pickAttachments(requireActivity(), post != null ? post.getAttachments() : null, post != null ? post.getProductCredits() : null, list, copy, new AttachmentPicker.AttachmentFilter() {

                // Both codes live inside the filter, so they reset for each pick result.
                int totalCode;
                int lastCode;

                @Override
                public boolean accept(Attach attach) {
                    // Once -80 appears it sticks. Otherwise lastCode follows the latest file.
                    lastCode = lastCode == -80 ? lastCode : checkAttachmentType(attach);
                    int code = addAttachment(attach);
                    // Rejections add up: a 70 MB video gives -30, a 120 MB file gives -60, and
                    // both together give -90.
                    totalCode += code;
                    // Only a code of 0 counts as accepted, and that includes the null and invalid
                    // cases that just toast.
                    return code == 0;
                }

                @Override
                public void onResult(boolean allAccepted, boolean hitLimit) {
                    // Hitting the guard's limit shows the 100-attachment message. Otherwise the
                    // size warning takes priority over the status messages.
                    if (!allAccepted && hitLimit) {
                        Dialogs.showMessageDialog(requireContext(), null, getString(R.string.maximum_attachments_should_be_allowed, 100), getString(R.string.ok), false, null);
                    } else {

                        // A total of -30 or less means at least one file was rejected for size.
                        if (totalCode <= -30) {
                            Dialogs.showMessageDialog(requireContext(), null, getString(R.string.oversize_video_override_warning_message), getString(R.string.ok), false, null);
                        } else if (lastCode == -80) {
                            Dialogs.showMessageDialog(requireContext(), null, getString(R.string.whatsapp_status_single_attachment_only), getString(R.string.ok), false, null);
                        } else if (lastCode == -90) {
                            Dialogs.showMessageDialog(requireContext(), null, getString(R.string.whatsapp_status_video_not_supported), getString(R.string.ok), false, null);
                        }
                    }

                    // After each pick, the current interstitial is shown and the next one is
                    // preloaded.
                    getAdHelper().showInterstitial(requireActivity(), true);
                    getAdHelper().loadInterstitial("YOUR_SCHEDULE_AD_UNIT_ID");

                    updateAttachmentCounters();
                }
            });
        }
    }

    private void updateAttachmentCounters() {
        // Each of the three labels hides when its text is empty.
        AttachmentPicker.reportCounts(requireActivity(), post != null ? post.getAttachments() : null, post != null ? post.getProductCredits() : null, attachments, new AttachmentPicker.SelectionStatusListener() {
            @Override
            public void onSelectionStatus(int allowed, int remaining, int total, int mediaCount, int imageCredits, int audioDocCredits, String imageCreditLabel, String audioDocLabel, String creditLabel) {
                mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(creditLabel) ? View.GONE : View.VISIBLE);
                mAttachmentSubCounterView.setText(creditLabel);
                mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(imageCreditLabel) ? View.GONE : View.VISIBLE);
                mAttachmentImgVidCreditsView.setText(imageCreditLabel);
                mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(audioDocLabel) ? View.GONE : View.VISIBLE);
                mAttachmentAudDocCreditsView.setText(audioDocLabel);
            }
        });
    }

    private void handleSingleFileResult(int requestCode, int result, Intent intent) {
        ArrayList<Attach> list = AttachmentUtils.getAttachmentsFromResult(requestCode, result, intent);

        if (list == null || list.isEmpty()) {
            showToastResource(R.string.msg_no_attachments);
        } else {

            // Only the first picked file is read.
            Iterator<Attach> iterator = list.iterator();
            if (iterator.hasNext()) {
                final Attach attach = iterator.next();
                if (attach != null && attach.isPathOrUriValid()) {
                    final Handler handler = new Handler(Looper.getMainLooper());

                    // On Android 10 and later the file is read through its URI, on older versions
                    // through its path. If the needed one is null, nothing happens and no loader
                    // is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (attach.getUri() != null) {
                            setLoadingVisible(true);
                            // The file is read off the main thread, and the text is posted back to
                            // the main looper for import.
                            new Thread(() -> readAttachmentUri(attach, handler)).start();
                        }
                    } else if (attach.getPath() != null) {
                        setLoadingVisible(true);
                        new Thread(() -> readAttachmentPath(attach, handler)).start();
                    }
                } else {
                    showToastResource(R.string.msg_no_attachments);
                }
            }
        }
    }

    private void initContactChipsHelper() {
        // The count covers both lists. On removal, groups are matched by the chip label and
        // contacts by payload, then counters and validation are refreshed.
        contactChipsHelper = new ChipDialogController(requireContext(), mContactChipsView) {
            @Override
            public int getCount() {
                return contacts.size() + groups.size();
            }

            @Override
            public void onChipRemoved(ChipData item) {
                String groupName = item.getLabel();

                if (item.isGroup()) {
                    removeGroupByName(groupName);
                } else {
                    removeContactChipData(item);
                }

                updateRecipientCounters();
                validateForm();
            }
        };
    }

    private void handleContactPickResult(int requestCode, int result, Intent intent) {
        // A null selection is ignored.
        ArrayList<ContactRecord> records = ContactPicker.Companion.getSelectedContacts(intent);

        if (records == null) return;

        final List<Contact> importedContacts = new ArrayList<>();
        for (ContactRecord record : records) {
            // Numbers are normalized before the limit check.
            importedContacts.add(new Contact(record.getDisplayName(), PhoneNumbers.normalizePhoneNumber(requireContext(), record.getPhoneNumber())));
        }

        RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, importedContacts, collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
            @Override
            public boolean acceptContact(Contact contact) {
                contacts.add(contact);
                addContactChipFor(contact);
                return true;
            }

            @Override
            public void onFinished(boolean completed) {
                updateRecipientCounters();
            }
        });
    }

    private void updateRecipientCounters() {
        // Each label hides when its text is empty. The counts come from the original post's
        // contacts and credits against collectAllContacts.
        RecipientLimitGuard.notifyRecipientCount(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, collectAllContacts(), new RecipientLimitGuard.RecipientCountCallback() {
            @Override
            public void onCountsChanged(int allowed, int totalAvailable, int total, int remaining, String countLabel, String creditLabel) {
                mRecipientSubCounterView.setVisibility(TextUtils.isEmpty(creditLabel) ? View.GONE : View.VISIBLE);
                mRecipientSubCounterView.setText(creditLabel);
                mRecipientCreditsView.setVisibility(TextUtils.isEmpty(countLabel) ? View.GONE : View.VISIBLE);
                mRecipientCreditsView.setText(countLabel);
            }
        });
    }

    private void createWhatsappWarningDialog() {
        // The title, message and positive text come from the device's help content. Positive
        // starts the permission flow, negative opens its review video, and neutral continues to
        // the schedule dialog.
        whatsappWarningDialog = Dialogs.newDialogBuilder(requireContext()).create();

        HelpContent helpContent = HelpContentProvider.forCurrentDevice();

        whatsappWarningDialog.setTitle(helpContent.getTitleRes());
        whatsappWarningDialog.setMessage(getString(helpContent.getImageRes()));

        whatsappWarningDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(helpContent.getImageAltRes()),
                                        (d, w) -> onWhatsappWarningYes(d, w));

        whatsappWarningDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.view_requirements),
                                        (d, w) -> onWhatsappWarningNo(helpContent, d, w));

        whatsappWarningDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.no),
                                        (d, w) -> onScheduleConfirmNo(d, w));
    }

    //endregion

    //region [ Views ]

    private void setupViews() {

        // Wires every listener before the default recipient check below, because that check
        // triggers applyRecipientUi through the listener.
        mAddContactCompleteView.setListener(this);
        mAddContactCompleteView.setSelectButtonContent(getString(R.string.recipients), R.drawable.ic_instagram_mono);
        mAddContactCompleteView.setPhonebookButtonVisible(false);
        mDripCampaignView.setServiceType(10);
        mDripCampaignView.setCallback(this);
        mPostTemplateView.setServiceType(10);
        mPostTemplateView.setCallback(this);
        mCaptionToolbarView.setupToolbar(this, 10, this, mCaptionView);
        mCaptionToolbarView.setMagicWantButtonVisible(false);

        mCaptionWrapperView.setCallback(this);
        updateScheduleCredits();

        mPostScheduleView.setOnPostScheduleListener(this);
        mPostScheduleView.getDateTimeView().setCallback(this);
        mAttachmentChipView.setChipsListener(this);
        mCaptionView.addTextChangedListener(this);
        // The chip editors are not focusable, so tapping the contacts field goes through
        // onContactsFieldClick to onSelectRequested.
        mAttachmentChipView.getEditText().setFocusable(false);
        mContactChipsView.getEditText().setOnClickListener(this::onContactsFieldClick);
        mContactChipsView.getEditText().setFocusable(false);
        mContactChipsView.setFocusable(false);
        mContactChipsView.setChipsListener(this);
        mCaptionView.setOnFocusChangeListener(this::onCaptionFocusChanged);

        alertSwitch.setOnCheckedChangeListener(this);
        mRecipientRadioGroup.setOnCheckedChangeListener(this);
        // Checking the selected list with the listener attached runs applyRecipientUi for the
        // default.
        mRecipientRadioGroup.check(R.id.recipient_selected_list_radio_button);
        checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
        mRecipientsView.setVisibility(View.VISIBLE);
        mAttachmentLayout.setVisibility(View.GONE);
        // pendingDialog's dismiss does nothing.
        pendingDialog = new NumberInputDialogBuilder(requireContext());
        pendingDialog.setOnDismissListener(ScheduleInstagramFragment::onNoop);

        whatsappAutoSendDialog = new WhatsappAutoSendDialog(requireContext());
        mIncludeLocationCheckbox.setOnCheckedChangeListener(this);
        // With alerts off, the screen-lock and battery items are enabled and notifications
        // disabled. With alerts on it is the reverse. loadExistingPost repeats this after
        // restoring the switch.
        mTasksChecklistView.setScreenLockEnabled(!alertSwitch.isChecked()).setBatteryOptimizationEnabled(!alertSwitch.isChecked()).setNotificationSettingsEnabled(alertSwitch.isChecked());
        mTasksChecklistView.setExpandListener(this::onChecklistExpandChanged);
        mAutomationNoteView.setListener(this);

        // Location updates reach onBroadcast through this registration.
        attachmentHelper.registerAction(LocationPermissions.ACTION_LOCATION_UPDATE);
    }

    private void onContactsFieldClick(View v) {
        onSelectRequested();
    }

    private void onCaptionFocusChanged(View v, boolean hasFocus) {

        // Only gaining focus calls the keyboard helper.
        if (hasFocus) {
            KeyboardHelper.onInputFocused(requireActivity());
        }
    }

    private void createScheduleConfirmDialog() {
        // Positive opens password settings, negative opens the requirements help article, and
        // neutral continues to the battery check.
        scheduleConfirmDialog = Dialogs.newDialogBuilder(requireContext()).create();
        scheduleConfirmDialog.setTitle(R.string.must_stay_signed_in);
        scheduleConfirmDialog.setMessage(getString(R.string.to_schedule_whatsapp_you_must_enter_your_lock_screen_password));

        scheduleConfirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dont_show_notice_again), (d, w) -> onScheduleConfirmYes(d, w));
        scheduleConfirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.view_requirements), (d, w) -> onWhatsappHelpClick(d, w));
        scheduleConfirmDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.i_remember), (d, w) -> onScheduleConfirmNeutral(d, w));
    }

    /** Update credit warnings based on the current character count and selected recipient type. */
    private void updateScheduleCredits() {
        // The guard supplies the caption's maximum length and the credit message, based on the
        // original caption and credits, the current text and whether status is selected.
        CharacterLimitGuard.applyLimit(requireActivity(), post != null ? post.getCaption() : null, post != null ? post.getProductCredits() : null, DateUtils.nullToEmpty(mCaptionView.getText()),
                isWhatsappStatusSelected(), limit -> setCaptionMaxLength(limit), (allowed, remaining, message) -> updateCaptionCredits(allowed, remaining, message));
    }

    private void setCaptionMaxLength(int max) {
        // Replaces the whole filter array, so this length filter ends up as the only one.
        mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        mCaptionLayout.setCounterMaxLength(max);
    }

    private void updateCaptionCredits(int allowed, int max, String message) {
        mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        mCaptionToolbarView.getCharacterLimitCreditsView().setText(message);
    }

    private boolean checkContactPermissions() {

        // Asks for the location permission, then for location to be switched on. It returns true
        // only when both already hold.
        if (!LocationPermissions.hasLocationPermission(requireContext())) {
            LocationPermissions.requestLocationPermission(requireActivity(), this);
            return false;
        }

        if (!LocationPermissions.isLocationEnabled(requireContext())) {
            LocationPermissions.requestLocationEnabled(requireActivity(), this);
            return false;
        }

        return true;
    }

    //endregion

    //region [ Post ]

    @Override
    public void onCampaignChanged(DripCampaign item) {
        // A campaign resets the schedule info and takes time, caption, attachments and location
        // from its first sorted element.
        if (item != null) {
            mPostScheduleView.setScheduleInfo(PostScheduleView.ScheduleInfo.EMPTY);
            mPostScheduleView.setSectionVisibility(false, true, Boolean.FALSE, true, false);

            ArrayList<DripElement> list = item.getSortedElements();

            if (!list.isEmpty()) {
                DripElement firstElement = list.get(0);
                Calendar calendar = mPostScheduleView.getDateTimeView().getSelectedTimeCalendar();

                // The components are hour, minute and second, so {9, 30, 0} sets 09:30:00 on the
                // selected day.
                int[] time = firstElement.getTimeComponents();
                calendar.set(Calendar.HOUR_OF_DAY, time[0]);
                calendar.set(Calendar.MINUTE, time[1]);
                calendar.set(Calendar.SECOND, time[2]);
                mPostScheduleView.getDateTimeView().setTimeInMillis(calendar.getTimeInMillis());

                mCaptionView.setText(firstElement.getPostTemplate().getBody());
                loadTemplateAttachments(firstElement.getPostTemplate());
                mIncludeLocationCheckbox.setChecked(firstElement.isIncludesLocation());
            }

            // The overlay blocks content edits, and tapping it explains why through
            // onContentDisabledClick.
            mContentDisabledView.setVisibility(View.VISIBLE);
            mCaptionView.clearFocus();
        } else {
            // Without a campaign, all schedule sections are shown again and the overlay hides.
            mPostScheduleView.setSectionVisibility(true, true, null, true, true);
            mContentDisabledView.setVisibility(View.GONE);
        }
    }

    private void loadPostAttachments(Post post) {
        // The list is cleared only when the post has attachments. Entries with an invalid path or
        // a null name are skipped.
        if (post.hasAttachments()) {
            attachments.clear();

            for (Attach attach : post.getAttachments()) {
                if (attach.isPathOrUriValid() && attach.getName() != null) {
                    attachments.add(attach);

                    mAttachmentContainer.setVisibility(View.VISIBLE);
                    showAttachmentChip(attach);

                    hasDocumentAttachment = attach.isDocument();
                    refreshCaptionState();
                }
            }
        } else {
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        }

        updateAttachmentCounters();
    }

    private void loadExistingPost() {
        // Nothing happens for a new post.
        if (post == null) return;

        setLoadingVisible(true);
        // The background task only posts loadExistingContacts back to mainHandler, which hides the
        // loader when it finishes.
        AsyncTask.execute(this::postLoadExistingContacts);

        alertSwitch.setChecked(post.getAlertBean() != null && post.isAlertBefore());

        // The radio is checked with the listener detached, so applyRecipientUi doesn't clear the
        // lists being loaded. The matching visibility is set by hand.
        if (post.isRecipientContacts()) {
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(R.id.recipient_selected_list_radio_button);
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.VISIBLE);
            mPostTemplateView.setVisibility(View.VISIBLE);
        } else if (post.isRecipientWhatsappStatus()) {
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(R.id.recipient_whatsapp_status_radio_button);
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientsView.setVisibility(View.GONE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
        } else if (post.isRecipientBroadcastLists()) {
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(R.id.recipient_broadcast_list_radio_button);
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            checkedRecipientId = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
        }

        mTasksChecklistView.setScreenLockEnabled(!alertSwitch.isChecked()).setBatteryOptimizationEnabled(!alertSwitch.isChecked()).setNotificationSettingsEnabled(alertSwitch.isChecked());

        if (post.getCaption() != null) {
            mCaptionView.setText(post.getCaption());
        }

        loadPostAttachments(post);
        mIncludeLocationCheckbox.setChecked(post.isIncludesLocation());

        PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withRepeatMode(post.getRepeatType()).withRepeatFrequency(post.getRepeatFrequency())
                .withRepeatInterval(post.getRepetition()).withRepeatEnabled(post.isRepeatForever())
                .withRepeatCount(post.getTimeRange()).withWeekdays(post.getCustomDays())
                .withTime(DateFormatter.toDateTime(post.getScheduleDate()))
                .withSeveralTimes(post.getSeveralTimes())
                .withRepeatDays(post.getRepeatCustomDates())
                .build();
        mPostScheduleView.setScheduleInfo(scheduleInfo);
        // Reset after the text and field loads have marked edits, so an untouched loaded post
        // counts as unchanged.
        hasChanges = false;
        validateForm();
    }

    @Override
    public void onTemplateChanged(PostTemplate template) {
        // A null template leaves the caption and attachments as they are.
        if (template != null) {
            mCaptionView.setText(template.getBody());
            loadTemplateAttachments(template);
        }
    }

    @Override
    public void onContactsEntered(ArrayList csvItems) {

        try {
            // Each entered item, trimmed, serves as both name and number. It then follows the same
            // limit check as CSV import, logged under a separate event name.
            List<Contact> contacts = new ArrayList<>();

            for (Object obj : csvItems) {
                String number = (String) obj;
                contacts.add(new Contact(number.trim(), number.trim()));
            }

            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, contacts, collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    ScheduleInstagramFragment.this.contacts.add(contact);
                    addContactChipFor(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean completed) {
                    updateRecipientCounters();
                }
            });

            AnalyticsLogger.logServiceEvent("Contact_manually_entered", 10);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    private void importGroupsResult(Intent data) {
        // A missing extra is ignored.
        ArrayList<GroupBean> receivedGroups = data.getParcelableArrayListExtra("completeGroupList");
        if (receivedGroups == null) return;

        for (final GroupBean group : receivedGroups) {
            MemberBean[] members = group.getMemberBeans().toArray(new MemberBean[0]);
            List<Contact> contacts = new ArrayList<>();

            for (MemberBean member : members) {
                Contact contact = new Contact(member.getName(), member.getPhoneNumber());
                contacts.add(contact);
            }

            // Each group's members are checked as one batch, and its chip is added only when the
            // guard reports completion. The members are not added to contacts.
            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, contacts, collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    return true;
                }

                @Override
                public void onFinished(boolean completed) {
                    if (completed) {
                        groups.add(group);
                        addContactChipWithName(group.getGroupName(), null, true);
                    }

                    updateRecipientCounters();
                }
            });
        }
    }

    @Override
    public void onRepeatNotify(RepeatSelectionView.RepeatInfo selection) {
        // The baseline comes from the loaded post, or an empty built info for a new post.
        PostScheduleView.ScheduleInfo scheduleInfo;
        if (post != null) {
            scheduleInfo = post.getScheduleInfo();
        } else {
            scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build();
        }

        // The previous repeat rule is read before the times are overwritten below.
        final RepeatSelectionView.RepeatInfo previous = scheduleInfo.getRepeatInfo();
        scheduleInfo.setTimeInMillis(mPostScheduleView.getDateTimeView().getTimeInMillis());
        scheduleInfo.setSeveralTimesInMillis(mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());

        // previousInfo carries the current times, so a rejected choice restores the view with
        // those times and the old repeat rule.
        final PostScheduleView.ScheduleInfo previousInfo = scheduleInfo;
        PostRepeatGuard.checkRepeat(requireActivity(), previous, post != null ? post.getProductCredits() : null, selection, new PostRepeatGuard.RepeatCallback() {
            private void showRepeatCredits(int allowed, int total, String message) {
                mPostScheduleView.getPostRepeatCreditsView().setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                mPostScheduleView.getPostRepeatCreditsView().setText(message);
            }

            @Override
            public void onResult(boolean accepted, boolean changed) {
                // An accepted choice leaves the view as the user set it.
                if (!accepted) {
                    mPostScheduleView.setScheduleInfo(previousInfo);
                }

                // Credits are counted against the accepted selection, or against the previous one
                // after a rejection.
                PostRepeatGuard.countRepeatSelections(requireActivity(), previous, post != null ? post.getProductCredits() : null,
                        accepted ? selection : previous, this::showRepeatCredits);
            }

            @Override
            public boolean isAllowed(RepeatSelectionView.RepeatInfo repeatSelection) {
                return true;
            }
        });
    }

    protected void restoreState(Bundle bundle) {
        // Runs from onCreate after the arguments, so a saved post replaces the argument post and
        // the saved lists replace the empty ones.
        if (bundle.containsKey("DATA")) {
            FragmentState state = bundle.getParcelable("DATA");
            if (state == null) {
                return;
            }

            attachments = state.getAttachments();
            contacts = state.getContacts();
            groups = state.getGroups();
            hasChanges = state.hasUnsavedChanges();
            hasDocumentAttachment = state.isAttachmentDocument();
            caption = state.getSavedCaption();
            post = state.getPost();
            pendingRequestCode = state.getPendingAttachmentRequest();
            pendingFileAttachMode = state.isPendingCloudAttachment();
        }
    }

    @Override
    public void onPhonebookRequested() {
        // Without permission, the 102 result resumes the phonebook pick.
        if (PermissionUtils.hasContactsPermission(requireContext())) {
            pickContactsFromPhonebook();
        } else {
            PermissionUtils.requestContactsPermission(this, 102);
        }
    }

    @Override
    public void showLabelTypes(List labels) {
        // Labels are always set. The loaded post's first label is preselected when there is one.
        mPostScheduleView.setLabels(labels);

        if (post == null) {
            return;
        }

        PostLabel firstLabel = post.getFirstLabel();
        if (firstLabel != null) {
            mPostScheduleView.setLabelInfo(LabelInfoMapper.toLabelInfo(firstLabel.getType()), firstLabel.getName());
        }
    }

    @Override
    public void onResultReady(String name, String url, String fileName) {
        // The snackbar stays until the download ends and shows the percentage while it runs.
        Snackbar snackbar = Snackbar.make(mScrollView, R.string.downloading_file, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        // On success the file becomes an attachment through addAttachment, with the same size and
        // validity rules as picked files.
        FileDownloader.download(requireContext(), url, fileName, new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                snackbar.dismiss();
                Attach attach = AttachmentUtils.attachFromUri(requireContext(), Uri.fromFile(new File(path)));
                addAttachment(attach);
            }

            @Override
            public void onFailure(String message) {
                snackbar.dismiss();
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                snackbar.setText(requireContext().getString(R.string.downloading_file_percent, progress));
            }
        });
    }

    @Override
    public void onCheckDuplicateTimes() {
        // Uses an empty id when there is no current user.
        String accountId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long scheduleTime = mPostScheduleView.getScheduleInfo().getTime();
        setLoadingVisible(true);

        Api.getApiService().checkScheduledMessagesTime(accountId, scheduleTime).enqueue(new ApiCallback<ArrayList<Post>>(requireContext()) {
            @Override
            public void onApiSuccess(ArrayList<Post> list) {
                super.onApiSuccess(list);
                setLoadingVisible(false);

                if (list != null && !list.isEmpty()) {
                    showToastResource(R.string.messages_scheduled);
                } else {
                    showToastResource(R.string.nothing_scheduled);
                }
            }

            @Override
            public void onApiFailure(boolean networkError, String message) {
                super.onApiFailure(networkError, message);
                setLoadingVisible(false);
                showToast(message);
            }
        });
    }

    //endregion

    //region [ Stubs ]

    @Override
    public void onTimeSelectionDismissed() {
        // no-op
    }

    @Override
    public boolean canSubmit() {
        // Returns false while labels are unlocked. When locked, it shows the upsell and returns
        // true.
        if (!FeatureFlags.getInstance().isFeatureLocked("add_msg_labels")) {
            return false;
        }

        PremiumDialogs.getInstance(requireContext()).showAttachmentLimitDialog();
        return true;
    }

    @Override
    public String getCaptionText() {
        return DateUtils.nullToEmpty(mCaptionView.getText());
    }

    @Override
    public boolean isTemplateLocked() {
        if (!FeatureFlags.getInstance().isFeatureLocked("create_msg_templates")) {
            return false;
        }

        PremiumDialogs.getInstance(requireContext()).showDefaultLimitDialog(true);
        return true;
    }

    private boolean isWhatsappStatusSelected() {
        return mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status_radio_button;
    }

    private void validateAndRun(ConditionCallback callback) {
        // The original caption and credits are null for a new post.
        String baseText = post != null ? post.getCaption() : null;
        String currentText = DateUtils.nullToEmpty(mCaptionView.getText());

        CharacterLimitGuard.checkCharacterLimit(requireActivity(), baseText, post != null ? post.getProductCredits() : null, currentText,
                isWhatsappStatusSelected(), callback);
    }

    private boolean canSaveDraft() {
        // The caption must have text or there must be an attachment, and there must be a contact
        // chip or status must be selected. Example: a caption with no chips under the selected
        // list disables the menu item.
        return (!DateUtils.nullToEmpty(mCaptionView.getText()).isEmpty() || !attachments.isEmpty()) && (!mContactChipsView.getChips().isEmpty() || isWhatsappStatusSelected());
    }

    private boolean validateForm() {

        // Returns false, and skips the menu refresh, when the fragment is detached or the date and
        // time are invalid.
        if (!isAdded()) {
            return false;
        }

        if (!mPostScheduleView.isDateTimeValid()) {
            return false;
        }

        // The menu refresh re-runs onPrepareOptionsMenu, which decides whether the schedule item
        // is available.
        requireActivity().invalidateOptionsMenu();

        return true;
    }

    private void refreshChipsSuggestions() {

        try {
            // A null overflow chip raises an exception here, which is swallowed.
            contactChipsHelper.getChip().refresh();
        } catch (Exception ex) {
            // no-op
        }
    }

    //endregion

    private void loadTemplateAttachments(BaseMessage template) {
        // Chips and list are emptied before any template attachments are added.
        mAttachmentChipView.clearChips();
        attachments.clear();

        // Null template attachments hide the container. An empty list leaves it as it was.
        if (template.getBaseAttachments() != null) {
            for (BaseAttachment baseAttachment : template.getBaseAttachments()) {
                Attach attach = new Attach(baseAttachment);

                if (attach.isPathOrUriValid() && attach.getName() != null) {
                    attachments.add(attach);

                    mAttachmentContainer.setVisibility(View.VISIBLE);
                    showAttachmentChip(attach);

                    hasDocumentAttachment = attach.isDocument();
                    refreshCaptionState();
                }
            }
        } else {
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        }
    }

    private void resetRecipientsAndAttachments() {
        // Rebuilds both chip sets from the current lists.
        refreshContactChips();
        refreshAttachmentViews();
    }

    private boolean canSelectRecipient(int requestCode) {
        // Status allows only request code 2. Any other pick shows a toast and is refused.
        if (isWhatsappStatusSelected() && requestCode != 2) {
            showToastResource(R.string.whatsapp_status_single_attachment_only);
            return false;
        }

        return true;
    }

    private void postLoadExistingContacts() {
        // Hops back onto mainHandler because chips and views must be touched on the main thread.
        mainHandler.post(this::loadExistingContacts);
    }

    private void loadExistingContacts() {

        // Replaces the lists with the post's contacts and groups, chipping each through the
        // overflow rules, then hides the loader and recounts.
        contacts.clear();
        groups.clear();
        List<Contact> existingContacts = post.getContacts();

        for (int i = 0; i < existingContacts.size(); i++) {
            Contact contact = existingContacts.get(i);
            contacts.add(contact);
            addContactChipFor(contact);
        }

        List<GroupBean> existingGroups = post.getGroups();

        for (int i = 0; i < existingGroups.size(); i++) {
            GroupBean group = existingGroups.get(i);
            groups.add(group);
            addContactChipWithName(group.getGroupName(), null, true);
        }

        setLoadingVisible(false);
        updateRecipientCounters();
    }

    private void onCsvContentReady(String text) {
        // Shared by both read paths: the text is parsed as contacts, then the loader hides.
        importContactsCsv(text);
        setLoadingVisible(false);
    }

    private void readAttachmentUri(final Attach attach, final Handler handler) {
        // Runs on a worker thread, and only the parsing is posted back.
        final String text = FileTextReader.readUri(attach.getUri());
        handler.post(() -> onCsvContentReady(text));
    }

    private void openCountryPicker(Country country) {
        // The picker is built once. The preselection below applies only on that first build.
        if (countryPicker == null) {
            ContentEventListener listener = new ContentEventListener() {
                @Override
                public void onTextEntered(ItemPickerField field, View view, String value) {
                    field.filter(value);
                }

                @Override
                public void onTextChanged3(ItemPickerField field, View view, String value) {

                }

                @Override
                public void onPressed(ItemPickerField field, View view) {

                }

                @Override
                public void onReleased(ItemPickerField field, View view) {

                }

                @Override
                public void onToggled(ItemPickerField field, View view, boolean isEnabled, String value) {

                }
            };

            // Choosing a country stores its code and opens the contact picker.
            countryPicker = new ItemPickerField(requireActivity(), R.id.country_picker, listener) {
                @Override
                public void select(OptionTextProvider option) {
                    super.select(option);
                    Country item = (Country) option;
                    SettingStore.setUserCountryCode(item.getCode());
                    openContactPicker();
                }
            };

            countryPicker.setShowCancelButton(false);
            countryPicker.setShowDoneButton(false);
            countryPicker.setEditorVisible(true);
            countryPicker.setItems(PhoneNumbers.loadCountries());
            countryPicker.setTitle(getString(R.string.choose_your_country));

            if (country != null) {
                countryPicker.setSelectedItem(country);
            }
        }

        // Reopens the same picker on later calls.
        countryPicker.open();
    }

    private boolean isBroadcastListSelected() {
        return mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_broadcast_list_radio_button;
    }

    private void launchRecipientPicker(int requestCode, boolean useBatchPath) {
        // The batch flag is not passed on, because onActivityResult reads pendingFileAttachMode
        // instead.
        AttachmentPicker.launchPicker(requireActivity(), this, requestCode);
    }

    private boolean isContactsSelected() {
        return mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list_radio_button;
    }

    private void refreshCaptionState() {
        // Re-enables the caption and location controls every time, then restores the saved caption
        // if there is one.
        mCaptionView.setEnabled(true);
        mIncludeLocationCheckbox.setEnabled(true);
        mCaptionToolbarView.setAttachLocationButtonEnabled(true);
        mCaptionToolbarView.setAddPlaceholderButtonEnabled(true);

        if (!TextUtils.isEmpty(caption)) {
            mCaptionView.setText(caption);
        }

        // The hint reflects whether any attachment exists.
        if (Attach.hasAnyAttachment(attachments)) {
            mCaptionLayout.setHint(getString(R.string.caption_for_image));
            mCaptionView.setHint("");
        } else {
            mCaptionLayout.setHint(getString(R.string.post_content));
            mCaptionView.setHint("");
        }
    }

    private void readAttachmentPath(final Attach attach, final Handler handler) {
        // Path-based reading for versions before Android 10, on a worker thread.
        final String text = FileTextReader.readFile(new File(attach.getPath()));
        handler.post(() -> onFileContentReady(text));
    }

    private void onFileContentReady(String text) {
        importContactsCsv(text);
        setLoadingVisible(false);
    }

    private void onWhatsappWarningYes(DialogInterface dialog, int which) {
        // Positive button of the warning dialog.
        PermissionUtils2.requestPermissionFlow(requireContext());
    }

    private void onWhatsappWarningNo(HelpContent helpContent, DialogInterface dialog, int which) {
        PermissionUtils2.openUrl(requireContext(), helpContent.getReviewVideoUrl());
    }

    private void onScheduleConfirmNo(DialogInterface dialog, int which) {
        // Neutral on the warning dialog dismisses it and continues to the schedule dialog.
        whatsappWarningDialog.dismiss();
        showScheduleDialog();
    }

    private void onScheduleConfirmYes(DialogInterface dialog, int which) {
        // Positive button of the confirm dialog.
        PermissionUtils2.openPasswordSettings(requireContext());
    }

    private void onWhatsappHelpClick(DialogInterface dialog, int which) {
        // Negative button of the confirm dialog opens the requirements help article.
        PermissionUtils2.openUrl(requireContext(), "https://support.example/hc/articles/360002587831-Important-WhatsApp-scheduling-requirements-checklist");
    }

    private void onScheduleConfirmNeutral(DialogInterface dialog, int which) {
        // After the confirm dialog, active battery optimization still shows the warning first.
        scheduleConfirmDialog.dismiss();

        if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
            whatsappWarningDialog.show();
        } else {
            showScheduleDialog();
        }
    }

    private void showScheduleDialog() {

        // The guard compares the loaded post and its credits with stored data before scheduling
        // can start.
        PendingPostGuard.checkPendingPost(requireActivity(), dataRepository, post, post != null ? post.getProductCredits() : null, new PendingPostGuard.PendingCallback() {
            @Override
            public void onResult(boolean confirmed, boolean creditsChanged) {
                // Scheduling starts only on confirmation. creditsChanged is not used.
                if (confirmed) doSchedulePost();
            }

            @Override
            public boolean allowSubmit() {
                return true;
            }
        });
    }

    private void clearAttachmentChips() {
        // Runs from a post after an attachment chip is deleted.
        mAttachmentChipView.refreshChips();
    }

    @Override
    public void onCaptionChanged(String expandedTitle) {
        // Replaces the whole caption, which fires the text watcher.
        mCaptionView.setText(expandedTitle);
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void onPlaceholderSelected(Placeholder placeholder) {
        // Inserted through the helper at the caption's current state.
        CaptionTextUtil.insertPlaceholder(mCaptionView, placeholder);
    }

    private void onAttachmentOptionSelected(int id) {
        // Regular attachment picks use the non-batch path.
        startRecipientPick(id, false);
    }

    private void onAttachmentPathPicked(String path) {
        // A null path is ignored.
        if (path != null) {
            addAttachment(AttachmentUtils.attachFromUri(requireContext(), Uri.fromFile(new File(path))));
        }
    }

    @Override
    public void onBroadcast(Intent intent, String action) {

        // Always keeps the latest location. It is only added to the caption when the toolbar is
        // waiting for one.
        if (LocationPermissions.ACTION_LOCATION_UPDATE.equals(action)) {
            lastLocation = intent.getParcelableExtra(LocationPermissions.EXTRA_LOCATION);

            // Updates stop once one location has been added.
            if (mCaptionToolbarView.isPendingAttachLocation() && lastLocation != null) {

                try {
                    mCaptionToolbarView.setPendingAttachLocation(false);
                    LocationPermissions.stopUpdates();

                    Toast.makeText(requireContext(), R.string.include_location_added, Toast.LENGTH_SHORT).show();
                    // Prepends a place line built from latitude and longitude, each a float
                    // printed by %f with six decimals in US locale, then a newline and the old
                    // caption.
                    String location = String.format(Locale.US, "\uD83D\uDCCD https://www.google.com/maps/place/%f+%f/@%f,%f,15z", (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude(), (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude()) + "\n" + DateUtils.nullToEmpty(mCaptionView.getText());
                    mCaptionView.setText(location);
                    mCaptionView.clearFocus();
                } catch (Exception ex) {
                    // no-op
                }

                // Cleared again outside the try, so the flag resets even if building the text
                // fails.
                mCaptionToolbarView.setPendingAttachLocation(false);
            }
        }
    }

    //region [ Lifecycle ]

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The caption toolbar sees the result first. The fragment handles it only when that
        // returns null, and only for RESULT_OK.
        if (mCaptionToolbarView.handleActivityResult(requireContext(), this, requestCode, resultCode, data) == null) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // 301 comes from openContactPicker.
            if (requestCode == 301) {
                handleContactPickResult(requestCode, resultCode, data);
            }

            // Attach requests split on pendingFileAttachMode: a CSV contact file or regular
            // attachments.
            if (AttachmentUtils.isAttachRequest(requestCode)) {
                if (pendingFileAttachMode) {
                    handleSingleFileResult(requestCode, resultCode, data);
                } else {
                    mFileAttachmentView.collapse();
                    handleAttachmentResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 201) {
                importGroupsResult(data);
            }

            // Every OK result handled here revalidates and marks the form as edited.
            validateForm();
            hasChanges = true;
        }
    }

    @OnClick
    protected void onAttachFileClick() {
        // Preloads an interstitial each time the attach menu is toggled.
        getAdHelper().loadInterstitial("YOUR_ATTACH_AD_UNIT_ID");
        mFileAttachmentView.toggleMenu();
    }

    @OnClick
    public void onContentDisabledClick() {
        // Explains the overlay shown while a drip campaign is selected.
        Dialogs.newDialogBuilder(requireActivity()).setMessage(R.string.content_disabled_message).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before anything reads presenterProvider or dataRepository.
        getComponent().inject(this);
        setHasOptionsMenu(true);
        // The helper exists before setupViews registers the location action on it.
        attachmentHelper = BroadcastHelper.create(requireContext(), this);

        if (getArguments() != null) {
            post = getArguments().getParcelable("postToEdit");
            dripCampaign = getArguments().getParcelable("dripCampaign");
        }

        // Saved state is applied after the arguments so it takes precedence.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // The dialogs are built once here and then shown or dismissed by the scheduling flow.
        createScheduleConfirmDialog();
        createWhatsappWarningDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_schedule_message, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_message, container, false);
        // Binding must come before any bound view is touched.
        ButterKnife.bind(this, view);
        mFileAttachmentView.setOnAttachmentOptionSelectedListener(this::onAttachmentOptionSelected);
        // Option 3 is disabled on the attach menu.
        mFileAttachmentView.disableOptionFab(3);
        mAddAttachmentCompleteView.setupWithFileAttachmentView(mFileAttachmentView);
        mAddAttachmentCompleteView.setFragmentManager(getChildFragmentManager());
        mAddAttachmentCompleteView.setListener(this::onAttachmentPathPicked);
        mCaptionWrapperView.setFragmentReference(this);
        mCaptionWrapperView.setFragmentManager(getChildFragmentManager());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates stop, and broadcast registrations are dropped, when the fragment is
        // destroyed.
        LocationPermissions.stopUpdates();

        if (attachmentHelper != null) {
            attachmentHelper.unregisterAll();
        }
    }

    @OnClick
    protected void onNoteAskMeButtonClick() {
        MessageDialog.Builder builder = new MessageDialog.Builder(requireContext());
        // The note text is parsed as legacy HTML, and the close button does nothing else.
        builder.setMessage(HtmlCompat.fromHtml(getString(R.string.ask_me_note_message), HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setPositiveButton(R.string.close, ScheduleInstagramFragment::noOp);
        builder.build().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Scheduling goes through the location check first and returns true without calling super.
        if (item.getItemId() == R.id.action_schedule) {
            checkLocationThen(this::submitSchedule);
            return true;
        }

        // The guide item opens the requirements screen, hides the showcase and then falls through
        // to super.
        if (item.getItemId() == R.id.action_guide) {
            startActivity(new Intent(requireActivity(), RequirementActivity.class));
            mShowcaseMenuView.hide();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.action_schedule);
        // The schedule item is shown and enabled only when canSaveDraft holds.
        saveItem.setEnabled(canSaveDraft());
        saveItem.setVisible(canSaveDraft());

        // The icon and tint reflect whether requirements are still pending for the current alert
        // choice.
        boolean hasPendingRequirements = GuideProvider.forDevice().hasPendingRequirements(requireContext(), alertSwitch.isChecked());
        MenuItem requirementsItem = menu.findItem(R.id.action_guide);
        requirementsItem.setIcon(hasPendingRequirements ? R.drawable.ic_requirements_pending : R.drawable.ic_requirements_done);
        requirementsItem.setIconTintList(hasPendingRequirements ? ContextCompat.getColorStateList(requireContext(), R.color.requirements_pending_tint)
                : ContextCompat.getColorStateList(requireContext(), R.color.requirements_done_tint));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results that arrive after detach are ignored.
        if (!isAdded()) {
            return;
        }

        // The caption toolbar handles the result first. 101 and 102 are handled only when it
        // returns null.
        if (mCaptionToolbarView.handlePermissionResult(requireContext(), this, requestCode, grantResults) == null) {
            if (requestCode == 101) {
                if (!PermissionUtils.isGranted(requireActivity())) {
                    showToastResource(R.string.permission_required_to_continue);
                    return;
                }

                // Relaunches the stored pick, then clears the pending code.
                launchRecipientPicker(pendingRequestCode, pendingFileAttachMode);
                pendingRequestCode = -1;
            } else if (requestCode == 102) {
                if (!PermissionUtils.hasContactsPermission(requireActivity())) {
                    showToast("You have to give permission to read contacts");
                    return;
                }

                pickContactsFromPhonebook();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks compatibility and credits on every resume, since permissions or credits may
        // have changed.
        mCompatibilityView.checkCompatibility(10, null);
        updateScheduleCredits();

        // Contacts collected by the automation service are imported once accessibility is on.
        if (PermissionUtils2.isAccessibilityServiceEnabled(requireContext()) && AutomationService.hasCollectedContacts()) {
            importContactsFromDevice();
        }

        getAdHelper().loadInterstitial("YOUR_SCHEDULE_AD_UNIT_ID");
        // Combined with the delay inside refreshTasksChecklistDelayed, this refreshes the
        // checklist about 0.5 s and 1 s after resume.
        mTasksChecklistView.postDelayed(this::refreshTasksChecklistDelayed, 500L);
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors restoreState field for field under the same "DATA" key.
        FragmentState state = new FragmentState();
        state.setAttachments(attachments);
        state.setContacts(contacts);
        state.setGroups(groups);
        state.setHasUnsavedChanges(hasChanges);
        state.setAttachmentDocument(hasDocumentAttachment);
        state.setSavedCaption(caption);
        state.setPost(post);
        state.setPendingAttachmentRequest(pendingRequestCode);
        state.setPendingCloudAttachment(pendingFileAttachMode);
        outState.putParcelable("DATA", state);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Label types are reloaded on every start, and showLabelTypes receives them.
        getPresenter().loadLabelTypes();
    }

    @Override
    public void onStop() {
        super.onStop();

        // An open confirm dialog is simply dismissed.
        if (scheduleConfirmDialog != null && scheduleConfirmDialog.isShowing()) {
            scheduleConfirmDialog.dismiss();
        }

        // An open warning dialog is dismissed and the schedule dialog is shown right away.
        if (whatsappWarningDialog != null && whatsappWarningDialog.isShowing()) {
            whatsappWarningDialog.dismiss();
            showScheduleDialog();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chip controller is created before setupViews, whose default recipient check can
        // refresh the chips. Every path below that adds recipients needs it too.
        initContactChipsHelper();
        setupViews();

        // An existing post loads its fields. A new one rebuilds empty chips and counters.
        if (post != null) {
            loadExistingPost();
        } else {
            resetRecipientsAndAttachments();
            updateRecipientCounters();
            updateAttachmentCounters();
        }

        mChecklistDetailsNoteTitle.setText(getString(R.string.checklist_note_title));
        // The showcase waits 500 ms after the view is created.
        mainHandler.postDelayed(this::showShowcaseMenu, 500L);

        // A campaign passed in the arguments is selected after the form is set up.
        if (dripCampaign != null) {
            mDripCampaignView.setSelectedCampaign(dripCampaign, true);
        }
    }

    //endregion

}
