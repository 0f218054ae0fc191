/*
 * Composes and schedules a single message post from one screen. The user picks a recipient mode
 * (selected contacts, a status post or broadcast lists), adds contacts, groups and attachments,
 * writes a caption and chooses a time with optional repeats. The fields selectedContacts,
 * selectedGroups and attachments hold the working state, and the two chip views mirror it. Guard
 * helpers check each addition against the edited post's credits and return counter text.
 * Scheduling runs from the menu through enforceLocationRequirement, onScheduleClick, submitPost
 * and schedulePost3 to buildPost, then goes either to the drip-campaign API call or to the
 * presenter. Lifecycle order matters: onCreate reads arguments and restored state and builds the
 * two requirement dialogs, and onViewCreated wires listeners before it loads the edited post or
 * resets the views.
 */
package io.zenbedor.app.ui.schedule.scheduletelegram;

import app.scheduler2.AlarmScheduler;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;

import app.base.BaseFragment2;
import app.base.ChipDialogController;

import app.billing2.FeatureFlags;

import app.broadcast.BroadcastHelper;

import org.greenrobot.eventbus.EventBus;

import app.calendar.EventInfo;
import app.calendar.RecurrenceFormatter;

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

import app.util.DateUtils;

import app.guide.GuideProvider;

import app.help.HelpContent;
import app.help.HelpContentProvider;

import helpers.LocationPermissions;
import helpers.PostSerializer;

import dagger.Lazy;

import labels.LabelInfoMapper;

import ui.listeners.ContentEventListener;

import app.misc.BatchRunnable;
import app.misc.CaptionTextUtil;
import app.misc.Dialogs;
import app.misc.LineSplitter;
import app.misc.PremiumDialogs;
import app.prefs.FunctionStore;
import app.util2.NotificationUtils;

import app.option.OptionTextProvider;

import app.ui.picker.ItemPickerField;

import app.prefs.SettingStore;

import net.fortuna.ical4j.model.Recur;

import app.post.scheduler.PostSchedulerContract;
import app.post.scheduler.PostSchedulerView;
import app.post.scheduler.SchedulerState;

import state.FragmentState;

import telegram.TelegramSender;

import app.util2.DateFormatter;
import app.util2.DownloadListener;
import app.util2.FileDownloader;
import app.util2.FileTextReader;
import app.util2.KeyboardHelper;
import app.util2.MessageDialog;
import app.util2.NetworkUtils;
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

import io.zenbedor.app.R;
import io.zenbedor.app.MyApplication;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for almost every widget it wires in setupListeners and onCreateView, so
 * callbacks from the radio group, switch, chip views, caption watcher, schedule views, campaign
 * and template pickers, checklist, contact entry, location broadcasts and caption toolbar all land
 * on this one instance and share its fields.
 */
public class ScheduleTelegramFragment extends BaseFragment2<PostSchedulerContract, PostSchedulerView, SchedulerState> implements PostSchedulerView, ChipsView.ChipsListener, CompoundButton.OnCheckedChangeListener, CheckableLabel.CheckedChangeListener, RadioGroup.OnCheckedChangeListener, TextWatcher, PostScheduleView.OnPostScheduleListener, ScheduleDripCampaignView.CampaignCallback, SchedulePostTemplateView.TemplateCallback, DateTimeView.DateTimeCallback, ChecklistDetailsView.CheckDuplicateTimesListener, AddContactCompleteView.ContactActionListener, BroadcastHelper.BroadcastListener, CaptionToolbarView.CaptionToolbarCallback, CaptionWrapperView.Callback2 {
    /**
     * Radio id of the last accepted recipient type. 0 means none has been recorded yet. A refused
     * change is rolled back to this id, or to a fallback id when it is still 0.
     */
    private int checkedRecipientId;
    /**
     * Created in setupListeners with a no-op dismiss listener.
     */
    private NumberInputDialogBuilder confirmDialogHelper;
    private WhatsappAutoSendDialog whatsappAutoSendDialog;
    /**
     * Built once in onCreate by createRequirementsDialog and shown by onScheduleClick when the
     * lock screen is secure but no token is stored.
     */
    private AlertDialog requirementsDialog;
    /**
     * Built once in onCreate by createTimeCheckDialog and shown whenever battery optimization is
     * on during scheduling. Dismissing it in onStop submits the post.
     */
    private AlertDialog timeCheckDialog;
    /**
     * Counts and removes recipients through the overrides in initContactChips. Once more than ten
     * recipients exist it also holds the single overflow summary chip, and rebuildRecipientChips
     * resets that chip to null before it rebuilds the list.
     */
    private ChipDialogController contactChipsHelper;
    /**
     * Built lazily on the first showCountryPicker call and reused afterwards.
     */
    private ItemPickerField countryPicker;
    /**
     * Most recent fix delivered by onBroadcast for the location action.
     */
    private Location lastLocation;
    /**
     * Created in onCreate, registered for the location action in setupListeners and released in
     * onDestroy, so onBroadcast only receives between those points.
     */
    private BroadcastHelper locationProvider;
    @BindView(R.id.alert_switch)
    SwitchCompat alertSwitch;
    @BindView(R.id.add_attachment_complete_view)
    AddAttachmentCompleteView mAddAttachmentCompleteView;
    @BindView(R.id.add_contact_complete_view)
    AddContactCompleteView mAddContactCompleteView;
    @BindView(R.id.ask_me_note_view)
    TextView mAskMeNoteView;
    @BindView(R.id.attachment_aud_doc_credits_view)
    AppCompatTextView mAttachmentAudDocCreditsView;
    @BindView(R.id.attachment_chip_view)
    ChipsView mAttachmentChipView;
    @BindView(R.id.attachment_container)
    View mAttachmentContainer;
    @BindView(R.id.attachment_img_vid_credits_view)
    AppCompatTextView mAttachmentImgVidCreditsView;
    @BindView(R.id.attachment_layout)
    ViewGroup mAttachmentLayout;
    @BindView(R.id.attachment_sub_counter_view)
    AppCompatTextView mAttachmentSubCounterView;
    @BindView(R.id.automation_note_view)
    ChecklistDetailsView mAutomationNoteView;
    @BindView(R.id.caption_layout)
    TextInputLayout mCaptionLayout;
    @BindView(R.id.caption_toolbar_view)
    CaptionToolbarView mCaptionToolbarView;
    @BindView(R.id.caption_view)
    TextInputEditText mCaptionView;
    @BindView(R.id.caption_wrapper_view)
    CaptionWrapperView mCaptionWrapperView;
    @BindView(R.id.checklist_details_note_title)
    TextView mChecklistDetailsNoteTitle;
    @BindView(R.id.compatibility_view)
    CompatibilityView mCompatibilityView;
    @BindView(R.id.contact_chips_view)
    ChipsView mContactChipsView;
    @BindView(R.id.content_disabled_view)
    FrameLayout mContentDisabledView;
    @BindView(R.id.drip_campaign_view)
    ScheduleDripCampaignView mDripCampaignView;
    @BindView(R.id.file_attachment_view)
    FileAttachmentView mFileAttachmentView;
    @BindView(R.id.include_location_checkbox)
    CheckableLabel mIncludeLocationCheckbox;
    @BindView(R.id.include_location_layout)
    LinearLayout mIncludeLocationLayout;
    @BindView(R.id.post_schedule_view)
    PostScheduleView mPostScheduleView;
    @BindView(R.id.post_template_view)
    SchedulePostTemplateView mPostTemplateView;
    @BindView(R.id.recipient_broadcast_list_radio_button)
    AppCompatRadioButton mRecipientBroadcastListRadioButton;
    @BindView(R.id.recipient_credits_view)
    AppCompatTextView mRecipientCreditsView;
    @BindView(R.id.recipient_radio_group)
    FlowRadioGroup mRecipientRadioGroup;
    @BindView(R.id.recipient_selected_list_radio_button)
    AppCompatRadioButton mRecipientSelectedListRadioButton;
    @BindView(R.id.recipient_sub_counter_view)
    AppCompatTextView mRecipientSubCounterView;
    @BindView(R.id.recipient_whatsapp_status_radio_button)
    AppCompatRadioButton mRecipientWhatsappStatusRadioButton;
    @BindView(R.id.recipients_view)
    LinearLayout mRecipientsView;
    @BindView(R.id.reminder_note_view)
    LinearLayout mReminderNoteView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.showcase_menu_view)
    ShowcaseMenuView mShowcaseMenuView;
    @BindView(R.id.tasks_checklist_view)
    TasksChecklistView mTasksChecklistView;
    @BindView(R.id.tasks_notes_view)
    LinearLayout mTasksNotesView;
    /**
     * Supplies the presenter in createPresenter, which casts whatever get returns to
     * PostSchedulerContract.
     */
    Lazy presenterProvider;
    PreferencesHelper preferencesHelper;
    DataRepository dataRepository;
    /**
     * Post being edited, or null for a new one. A copy made through newInstance arrives with a
     * null id and null credits, so buildPost sends it without an id.
     */
    private Post post;
    private DripCampaign dripCampaign;
    private EventInfo eventInfo;
    /**
     * Caption kept across state restore. updateCaptionState writes it back into the caption field
     * whenever it is non-empty.
     */
    private String savedCaption;
    /**
     * Reflects the document flag of the last attachment processed, not of the whole list.
     */
    private boolean attachmentIsDocument;
    /**
     * Set by most edits. loadPost and applyEventInfo clear it at their end, because their own
     * programmatic changes also set it.
     */
    public boolean hasUnsavedChanges = false;
    private ArrayList<Contact> selectedContacts = new ArrayList<>();
    private ArrayList<GroupBean> selectedGroups = new ArrayList<>();
    private ArrayList<Attach> attachments = new ArrayList<>();
    /**
     * Picker type remembered while storage permission is requested under code 101, so
     * onRequestPermissionsResult can resume the pick. -1 means no pick is pending.
     */
    private int pendingAttachmentRequest = -1;
    /**
     * Routes the next attachment result to onCloudAttachmentPicked, which reads the file as
     * contact text, instead of to onAttachmentsPicked.
     */
    private boolean pendingCloudAttachment = false;

    /**
     * Handles recipient-type changes. When a gated option's feature flag reports true, it shows a
     * premium dialog and rolls back. The listener is detached first so that check does not
     * re-enter this method, the previous id (or the fallback) is checked and stored, and then the
     * listener is reattached.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fallback id re-checked when a rollback finds no recorded previous choice.
        int defaultId = 2131363067;
        if(checkedId == 2131363072) {
            if(FeatureFlags.getInstance().isEnabled("schedule_whatsapp_status")) {
                PremiumDialogs.getInstance(this.requireContext()).showTagLimitDialog();
                this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
                RadioGroup radioGroup = this.mRecipientRadioGroup;
                int previousId = this.checkedRecipientId;
                radioGroup.check(previousId != 0 ? previousId : defaultId);
                this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
                this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
                return;
            }
        }
        else if(checkedId == 2131363062 && FeatureFlags.getInstance().isEnabled("whatsapp_broadcast_lists")) {
            // Same rollback as the branch above, but for the second gated option and its own
            // dialog.
            PremiumDialogs.getInstance(this.requireContext()).showCampaignLimitDialog();
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            RadioGroup radioGroup = this.mRecipientRadioGroup;
            int previousId = this.checkedRecipientId;
            radioGroup.check(previousId != 0 ? previousId : defaultId);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            return;
        }
        // Status mode keeps at most 700 caption characters, so a longer caption asks for
        // confirmation before applyRecipientType cuts it. Declining restores the previous choice
        // the same way as a rollback, with the selected-list button as the fallback when nothing
        // was recorded.
        if(DateUtils.nullToEmpty(this.mCaptionView.getText()).length() > 700 && checkedId == R.id.recipient_whatsapp_status_radio_button) {
            Dialogs.showResDialog(this.requireContext(), R.string.whatsapp_status, R.string.whatsapp_status_caption_cut, R.string.yes, R.string.no, false, new Dialogs.ChoiceCallback() {
                @Override
                public void onPositive() {
                    ScheduleTelegramFragment.this.applyRecipientType(checkedId);
                    ScheduleTelegramFragment.this.checkedRecipientId = checkedId;
                }

                @Override
                public void onNegative() {
                    ScheduleTelegramFragment.this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
                    ScheduleTelegramFragment.this.mRecipientRadioGroup.check(ScheduleTelegramFragment.this.checkedRecipientId == 0 ? R.id.recipient_selected_list_radio_button : ScheduleTelegramFragment.this.checkedRecipientId);
                    ScheduleTelegramFragment.this.checkedRecipientId = ScheduleTelegramFragment.this.mRecipientRadioGroup.getCheckedRadioButtonId();
                    ScheduleTelegramFragment.this.mRecipientRadioGroup.setOnCheckedChangeListener(ScheduleTelegramFragment.this);
                }
            });
        }
        else {
            // Any other change applies at once and becomes the new rollback target.
            this.applyRecipientType(checkedId);
            this.checkedRecipientId = checkedId;
        }
    }

    /**
     * Shared by the alert switch and the location checkbox. Invalidating the menu lets
     * onPrepareOptionsMenu recompute the requirements icon, which depends on the alert switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.hasUnsavedChanges = true;
        this.requireActivity().invalidateOptionsMenu();
    }

    /**
     * A null path is ignored, and the size code returned by addAttachment is discarded here, so no
     * size dialog appears on this route.
     */
    private void attachFromPath(String path) {
        if(path != null) {
            this.addAttachment(AttachmentUtils.attachFromUri(this.requireContext(), Uri.fromFile(new File(path))));
        }
    }

    private static void onAskMeConfirmed() {
    }

    /**
     * Dismissing the alert-requirements prompt goes straight to submitPost and skips the
     * lock-screen and battery checks in onScheduleClick.
     */
    private void onSchedulePromptDismissed(DialogInterface dialogInterface) {
        this.submitPost();
    }

    /**
     * Checks run in a fixed order. The alert-requirements prompt comes first, and its dismissal
     * submits. Only with the alert switch off come the secure-lock-without-token dialog and then
     * the battery-optimization dialog. Each dialog has its own route on to submitPost, so this
     * method submits directly only when none of them is shown.
     */
    private void onScheduleClick() {
        if(PermissionUtils2.showAlertRequirementsIfNeeded(this.requireContext(), this.alertSwitch.isChecked(), dialogInterface -> this.onSchedulePromptDismissed(dialogInterface))) {
            return;
        }
        if(!this.alertSwitch.isChecked()) {
            if(PermissionUtils2.isKeyguardSecure(this.requireContext()) && !PermissionUtils2.hasStoredToken()) {
                this.requirementsDialog.show();
                return;
            }
            if(PermissionUtils2.isBatteryOptimizationEnabled(this.requireContext())) {
                this.timeCheckDialog.show();
                return;
            }
        }
        this.getAdsHelper().showInterstitial("AD_UNIT_ID_SCHEDULE");
        this.submitPost();
    }

    private void refreshTasksChecklist() {
        this.mTasksChecklistView.refresh();
    }

    /**
     * Refreshes now and again 500 ms later. onResume already waits 500 ms before calling this, so
     * the checklist refreshes at about 500 and 1000 ms after resume.
     */
    private void refreshTasksChecklistTwice() {
        this.mTasksChecklistView.refresh();
        this.mTasksChecklistView.postDelayed(() -> this.refreshTasksChecklist(), 500L);
    }

    /**
     * The menu showcase appears only when GuideProvider reports that it did not show its guide.
     */
    private void showMenuShowcase() {
        if(!GuideProvider.showGuide(this.requireContext())) {
            this.mShowcaseMenuView.showIfNeeded();
        }
    }

    /**
     * Reruns the permission chain with false, so after the broadcast-lists notice is confirmed the
     * flow continues exactly as for contacts.
     */
    private void onPermissionRetry(DialogInterface dialogInterface, int which) {
        this.requestPermissionsFor(false);
    }

    private void onOpenSettingsClicked(DialogInterface dialogInterface, int which) {
        TelegramSender.startContactSelection(this.requireActivity());
    }

    private static void noop(DialogInterface dialogInterface) {
    }

    /**
     * Any exception from the chip view is printed and swallowed, so one bad chip does not stop the
     * loops in loadPostAttachments, refreshAttachmentViews or applyTemplateAttachments.
     */
    private void addAttachmentChip(Attach attach) {
        try {
            this.mAttachmentChipView.addChip(attach.getName(), null, R.drawable.ic_attachment_chip, new ChipData(attach.getName()), false);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * An expanded checklist hides the notes, and a collapsed one shows them.
     */
    private void onChecklistExpandChanged(boolean expanded) {
        this.mTasksNotesView.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns -30 for a video over 67108864 bytes (64 MiB) and -60 for any file over 104857600
     * bytes (100 MiB), otherwise 0. An 80 MiB video hits the video test first and returns -30,
     * while a 120 MiB document returns -60. A valid attachment with a null name is not added and
     * only hides the container.
     */
    private int addAttachment(Attach attach) {
        if(attach != null && attach.isPathOrUriValid()) {
            if(attach.getName() != null) {
                if(attach.isVideo() && attach.getSizeL() > 67108864L) {
                    return -30;
                }
                if(attach.getSizeL() > 104857600L) {
                    return -60;
                }
                // The attachment is appended, so several can accumulate. attachmentIsDocument then
                // follows only this newest one.
                this.attachments.add(attach);
                this.mAttachmentContainer.setVisibility(View.VISIBLE);
                this.addAttachmentChip(attach);
                this.mFileAttachmentView.collapse();
                this.attachmentIsDocument = attach.isDocument();
                this.updateCaptionState();
                this.hasUnsavedChanges = true;
            }
            else {
                this.mAttachmentContainer.setVisibility(View.GONE);
            }
            return 0;
        }
        // An invalid or null attachment gets a toast but still returns 0, so onAttachmentsPicked
        // does not count it as a size error.
        this.showToastResource(R.string.error_attachment_invalid);
        return 0;
    }

    private void onContactFieldClick(View view) {
        this.onSelectRequested();
    }

    private void addContactChip(Contact contact) {
        this.addChip(contact.getContactName(), contact, false);
    }

    /**
     * Gaining focus on the caption hides the soft keyboard through KeyboardHelper.
     */
    private void onCaptionFocusChanged(View view, boolean hasFocus) {
        if(hasFocus) {
            KeyboardHelper.hideKeyboard(this.requireActivity());
        }
    }

    /**
     * count already includes the recipient being added, because every caller appends to its list
     * first. Recipients one to ten each get their own chip. From the eleventh on they go into one
     * summary chip: 11 recipients give a summary showing 1, and a twelfth retitles it to 2.
     */
    private void addChip(String name, Contact contact, boolean isGroup) {
        int count = this.selectedContacts.size() + this.selectedGroups.size();
        if(count <= 10) {
            ChipData chipData = new ChipData(name);
            chipData.setContact(contact);
            chipData.setGroup(isGroup);
            this.mContactChipsView.setVisibility(View.VISIBLE);
            // With a summary chip present, the new chip is inserted at chips.size()-2. Without one
            // the position passed is null.
            this.mContactChipsView.insertChip(this.contactChipsHelper.getChip() != null ? Integer.valueOf(this.mContactChipsView.getChips().size() - 2) : null, name, null, isGroup ? R.drawable.ic_chip_group : R.drawable.ic_chip_contact, chipData, false);
        }
        else {
            // Recipients beyond the first ten are collected under one summary chip
            this.mContactChipsView.setVisibility(View.VISIBLE);
            // The overflow count goes into the more_count string with an English locale, so 13
            // recipients format the number 3.
            String moreText = String.format(Locale.ENGLISH, this.getString(R.string.more_count), Integer.valueOf(count - 10));
            // Reuses the existing summary chip's data so earlier overflow items stay grouped.
            // Otherwise it starts fresh data titled with the count.
            ChipData summaryData = this.contactChipsHelper.getChip() != null ? (ChipData) this.contactChipsHelper.getChip().getData() : new ChipData(moreText);
            ChipData chipData = new ChipData(name);
            chipData.setGroup(isGroup);
            chipData.setContact(contact);
            summaryData.addSubItem(chipData);
            // An existing summary is retitled, and its input refresh is posted so it runs after
            // the chip view has handled the change.
            if(this.contactChipsHelper.getChip() != null) {
                this.contactChipsHelper.getChip().setTitle(moreText);
                this.mContactChipsView.post(() -> this.refreshContactChipInput());
            }
            else {
                // The new summary chip is created and stored in the helper, so later overflow
                // recipients and onChipClicked can find it.
                this.contactChipsHelper.setChip(this.mContactChipsView.addChip(moreText, null, R.drawable.ic_chip_more, summaryData, true));
            }
        }
    }

    /**
     * Replaces the whole filter array with a single length filter and sets the counter to match,
     * so the typing limit and the visible counter stay equal.
     */
    private void setCaptionMaxLength(int maxLength) {
        this.mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.mCaptionLayout.setCounterMaxLength(maxLength);
    }

    /**
     * Asks for foreground location first and background location only once foreground is granted,
     * one request per call. Returns true only when both are already held.
     */
    private boolean ensureLocationPermission() {
        if(!LocationPermissions.hasForegroundLocation(this.requireContext())) {
            LocationPermissions.requestForegroundLocation(this.requireActivity(), this);
            return false;
        }
        if(!LocationPermissions.hasBackgroundLocation(this.requireContext())) {
            LocationPermissions.requestBackgroundLocation(this.requireActivity(), this);
            return false;
        }
        return true;
    }

    /**
     * Only the credits text is shown, and the view hides when that text is empty.
     */
    private void setCharacterLimitCredits(int used, int limit, String credits) {
        this.mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(TextUtils.isEmpty(credits) ? View.GONE : View.VISIBLE);
        this.mCaptionToolbarView.getCharacterLimitCreditsView().setText(credits);
    }

    /**
     * Lets PendingPostGuard decide whether this post may go ahead, given the edited post and its
     * credits. Only allowed=true continues to schedulePost3. The second flag plays no part here.
     */
    private void submitPost() {
        PendingPostGuard.checkPendingPost(this.requireActivity(), this.dataRepository, this.post, this.post != null ? this.post.getProductCredits() : null, new PendingPostGuard.PendingCallback() {
            @Override
            public void onResult(boolean allowed, boolean z1) {
                if(allowed) {
                    ScheduleTelegramFragment.this.schedulePost3();
                }
            }

            @Override
            public boolean allowSubmit() {
                return true;
            }
        });
    }

    /**
     * Rebuilds both recipient lists from the edited post, re-adding chips so the ten-chip overflow
     * rule applies. It then hides the loading indicator that loadPost turned on and refreshes the
     * recipient counters.
     */
    private void loadPostRecipients() {
        this.selectedContacts.clear();
        this.selectedGroups.clear();
        List<Contact> contacts = this.post.getContacts();
        for(int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            this.selectedContacts.add(contact);
            this.addContactChip(contact);
        }
        List<GroupBean> groups = this.post.getGroups();
        for(int i = 0; i < groups.size(); i++) {
            GroupBean group = groups.get(i);
            this.selectedGroups.add(group);
            this.addChip(group.getGroupName(), null, true);
        }
        this.setLoadingVisible(false);
        this.refreshRecipientCredits();
    }

    /**
     * If the location box is ticked but either location permission is missing, a dialog offers to
     * schedule anyway (which runs the action) or to enable location (which only requests
     * permission and does not schedule). Otherwise the action runs at once.
     */
    private void enforceLocationRequirement(ActionCallback actionCallback) {
        if(this.mIncludeLocationCheckbox.isChecked() && (!LocationPermissions.hasForegroundLocation(this.requireContext()) || !LocationPermissions.hasBackgroundLocation(this.requireContext()))) {
            Dialogs.showSimpleDialog(this.requireContext(), this.getString(R.string.location_required_title), this.getString(R.string.location_required_message), this.getString(R.string.schedule_anyway), this.getString(R.string.enable_location), true, new Dialogs.ChoiceCallback() {
                @Override
                public void onPositive() {
                    actionCallback.execute();
                }

                @Override
                public void onNegative() {
                    ScheduleTelegramFragment.this.ensureLocationPermission();
                }
            });
        }
        else {
            actionCallback.execute();
        }
    }

    /**
     * loadPost calls this from AsyncTask.execute. Posting to the fragment's handler moves the chip
     * and list work off that executor.
     */
    private void loadPostRecipientsAsync() {
        this.handler.post(() -> this.loadPostRecipients());
    }

    /**
     * The date/time check in validateAndRefreshMenu gates everything. The rest runs inside
     * CharacterLimitGuard's callback, which reaches evaluate through onSuccess, so the caption's
     * character credits are checked before any permission or time test.
     */
    private void schedulePost3() {
        if(!this.validateAndRefreshMenu()) {
            return;
        }
        this.hasUnsavedChanges = true;
        this.runWithCreditsCheck(new ConditionCallback() {
            public boolean evaluate(Void unused) {
                try {
                    if(NetworkUtils.isOnline(ScheduleTelegramFragment.this.requireContext())) {
                        Post post = ScheduleTelegramFragment.this.buildPost();
                        // The branches are tried in order: exact-alarm permission, then
                        // notification permission, then the send condition. In that condition &&
                        // binds tighter than ||, so scheduling goes on either for an alerted post
                        // with at most one selected contact, or whenever the accessibility service
                        // is enabled. Otherwise the permission dialog or help dialog is shown.
                        if(FunctionStore.isAlarmEnabled() && !PermissionUtils2.canScheduleExactAlarms(ScheduleTelegramFragment.this.requireContext())) {
                            PermissionUtils2.requestExactAlarmPermission(ScheduleTelegramFragment.this.requireActivity());
                        }
                        else if(FunctionStore.isAlarmDisabled() && !NotificationUtils.areNotificationsEnabled2(ScheduleTelegramFragment.this.requireContext())) {
                            if(!PermissionUtils2.showPermissionDialog(ScheduleTelegramFragment.this.requireContext())) {
                                PermissionUtils2.showHelpDialog(ScheduleTelegramFragment.this.requireActivity());
                            }
                        }
                        else if(post.isAlertBefore() && ScheduleTelegramFragment.this.selectedContacts.size() <= 1 || PermissionUtils2.isAccessibilityServiceEnabled(ScheduleTelegramFragment.this.requireContext())) {
                            // The schedule time must be strictly later than now plus the alert
                            // lead time in minutes. With a 10-minute
                            // lead at 12:00, 12:10 is refused and 12:11 is accepted.
                            Calendar earliest = Calendar.getInstance();
                            earliest.add(Calendar.MINUTE, post.getAlertBefore());
                            Calendar scheduled = Calendar.getInstance();
                            scheduled.setTimeInMillis(post.getScheduleDate());
                            if(!scheduled.after(earliest)) {
                                ScheduleTelegramFragment.this.showToastResource(R.string.error_schedule_time_past);
                            }
                            else if(!ScheduleTelegramFragment.this.isWhatsappStatusSelected() && !ScheduleTelegramFragment.this.isBroadcastListsSelected() && ScheduleTelegramFragment.this.mDripCampaignView.getSelected() != null) {
                                // Only contacts mode with a campaign selected goes to the drip
                                // endpoint. Status and broadcast modes always use the presenter,
                                // even if a campaign was chosen earlier.
                                ScheduleTelegramFragment.this.scheduleDripCampaignPost(post);
                            }
                            else {
                                ScheduleTelegramFragment.this.getPresenter().schedulePost(post);
                            }
                        }
                        else if(!PermissionUtils2.showPermissionDialog(ScheduleTelegramFragment.this.requireContext())) {
                            PermissionUtils2.showHelpDialog(ScheduleTelegramFragment.this.requireContext());
                        }
                    }
                    else {
                        ScheduleTelegramFragment.this.showToast(ScheduleTelegramFragment.this.getString(R.string.no_internet_connection));
                    }
                } catch(Exception exception) {
                    // Any exception while building or checking, including from buildPost, is
                    // reported as a connection error.
                    ScheduleTelegramFragment.this.showNoConnectionError();
                    exception.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean shouldAbort() {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                return this.evaluate((Void) result);
            }
        });
    }

    /**
     * A copy clears the id and credits on the Post object the caller passed in, not on a
     * duplicate. onCreate reads the three argument keys back.
     */
    public static ScheduleTelegramFragment newInstance(boolean copy, Post post, DripCampaign campaign, EventInfo eventInfo) {
        if(copy && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }
        ScheduleTelegramFragment fragment = new ScheduleTelegramFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("postToEdit", post);
        bundle.putParcelable("dripCampaign", campaign);
        bundle.putParcelable("eventInfo", eventInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * In status mode only picker type 2 is allowed. The type and cloud flag are stored before the
     * permission request so that onRequestPermissionsResult can resume the same pick after code
     * 101 is granted.
     */
    private void startAttachmentPick(int type, boolean cloud) {
        if(!this.isRecipientTypeAllowed(type)) {
            return;
        }
        this.pendingCloudAttachment = cloud;
        this.pendingAttachmentRequest = type;
        if(PermissionUtils.isGranted(this.requireActivity())) {
            this.launchAttachmentPicker(type, cloud);
        }
        else {
            PermissionUtils.requestStoragePermissionsFragment(this, 101);
        }
    }

    /**
     * Contact picking needs a stored country code. Without one, a detected country is offered for
     * confirmation: yes stores it and opens the picker, no opens the country list with it
     * preselected. When nothing is detected, OK opens an unselected country list and cancel does
     * nothing.
     */
    private void pickContacts() {
        if(!TextUtils.isEmpty(SettingStore.getUserCountryCode())) {
            this.launchContactPicker();
            return;
        }
        Country country = PhoneNumbers.getCurrentCountry();
        Dialogs.showSimpleDialog(this.requireContext(), country == null ? this.getString(R.string.country_not_detected_title) : country.getDisplayText(this.requireContext()), this.getString(R.string.country_code_message), this.getString(country == null ? R.string.ok : R.string.yes), this.getString(country == null ? R.string.cancel : R.string.no), false, new Dialogs.ChoiceCallback() {
            @Override
            public void onPositive() {
                if(country == null) {
                    ScheduleTelegramFragment.this.showCountryPicker(null);
                }
                else {
                    SettingStore.setUserCountryCode(country.getCode());
                    ScheduleTelegramFragment.this.launchContactPicker();
                }
            }

            @Override
            public void onNegative() {
                if(country != null) {
                    ScheduleTelegramFragment.this.showCountryPicker(country);
                }
            }
        });
    }

    /**
     * Sets visibility by mode. Status hides the recipients, campaign and template sections.
     * Broadcast lists hide campaign, template and attachments. Any other id shows all four
     * sections.
     */
    private void applyRecipientType(int checkedId) {
        if(checkedId == R.id.recipient_whatsapp_status_radio_button) {
            this.mRecipientsView.setVisibility(View.GONE);
            this.mDripCampaignView.setVisibility(View.GONE);
            this.mPostTemplateView.setVisibility(View.GONE);
            this.mAttachmentLayout.setVisibility(View.VISIBLE);
        }
        else if(checkedId == R.id.recipient_broadcast_list_radio_button) {
            this.mRecipientsView.setVisibility(View.VISIBLE);
            this.mDripCampaignView.setVisibility(View.GONE);
            this.mPostTemplateView.setVisibility(View.GONE);
            this.mAttachmentLayout.setVisibility(View.GONE);
        }
        else {
            this.mRecipientsView.setVisibility(View.VISIBLE);
            this.mDripCampaignView.setVisibility(View.VISIBLE);
            this.mPostTemplateView.setVisibility(View.VISIBLE);
            this.mAttachmentLayout.setVisibility(View.VISIBLE);
        }
        // Status and broadcast modes drop all attachments.
        if(checkedId == R.id.recipient_whatsapp_status_radio_button || checkedId == R.id.recipient_broadcast_list_radio_button) {
            this.attachments.clear();
            this.refreshAttachmentViews();
        }
        // Selected-list and broadcast modes clear both recipient lists, and rebuildRecipientChips
        // then hides the empty chip view. Switching to status leaves the hidden recipients in
        // place.
        if(checkedId == R.id.recipient_selected_list_radio_button || checkedId == R.id.recipient_broadcast_list_radio_button) {
            this.selectedContacts.clear();
            this.selectedGroups.clear();
            this.rebuildRecipientChips();
        }
        // Status and broadcast detach any campaign through onCampaignChanged(null). Contacts mode
        // re-applies the campaign still selected in the campaign view.
        if(checkedId == R.id.recipient_whatsapp_status_radio_button) {
            this.onCampaignChanged(null);
            String caption = DateUtils.nullToEmpty(this.mCaptionView.getText());
            // An 850-character caption keeps characters 0 to 699, matching the limit warned about
            // in onCheckedChanged.
            if(caption.length() > 700) {
                this.mCaptionView.setText(caption.substring(0, 700));
            }
        }
        else if(checkedId == R.id.recipient_broadcast_list_radio_button) {
            this.onCampaignChanged(null);
        }
        else {
            this.onCampaignChanged(this.mDripCampaignView.getSelected());
        }
        // Both refreshes run last so the counter and the menu see the final mode, caption and
        // lists.
        this.refreshCaptionCounter();
        this.validateAndRefreshMenu();
    }

    // Status posts only take images: -80 for other types, -90 for videos
    private int validateWhatsappAttachment(Attach attach) {
        // Outside status mode every attachment passes with 0.
        if(this.isWhatsappStatusSelected()) {
            if(!attach.isImage() && !attach.isVideo()) {
                return -80;
            }
            if(attach.isVideo()) {
                return -90;
            }
        }
        return 0;
    }

    /**
     * Each split item becomes a contact whose name and number are the same trimmed text.
     * RecipientLimitGuard decides per contact against everyone already selected, including group
     * members. Accepted ones are stored and get chips, and the counters refresh when the guard
     * finishes. The analytics event is logged whether or not any contact was accepted.
     */
    private void importContactsCsv(String text) {
        try {
            List<String> items = LineSplitter.splitItems(text);
            List<Contact> contacts = new ArrayList<>();
            for(String item: items) {
                contacts.add(new Contact(item.trim(), item.trim()));
            }
            RecipientLimitGuard.checkRecipients(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, contacts, this.collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    ScheduleTelegramFragment.this.selectedContacts.add(contact);
                    ScheduleTelegramFragment.this.addContactChip(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean z) {
                    ScheduleTelegramFragment.this.refreshRecipientCredits();
                }
            });
            AnalyticsLogger.logServiceEvent("Contact_csv_imported", 8);
        } catch(Exception exception) {
            exception.printStackTrace();
            this.showToast(exception.getMessage());
            CrashReporter.recordException(exception);
        }
    }

    /**
     * Prompts in order: accessibility service, then overlay permission, then the selection notice
     * or selection window. Each missing permission offers the permissions dialog, else its own. The recursive
     * call passes false, so it recurses at most once.
     */
    private void requestPermissionsFor(boolean broadcastLists) {
        // The accessibility and overlay branches both try the generic permission dialog first and
        // fall back to a specific dialog only when that one is not shown.
        if(!PermissionUtils2.isAccessibilityServiceEnabled(this.requireContext())) {
            if(!PermissionUtils2.showPermissionDialog(this.requireContext())) {
                PermissionUtils2.showHelpDialog(this.requireContext());
            }
        }
        else if(!PermissionUtils2.canDrawOverlays(this.requireContext())) {
            if(!PermissionUtils2.showPermissionDialog(this.requireContext())) {
                PermissionUtils2.showOverlayPermissionDialog(this.requireContext());
            }
        }
        else if(broadcastLists) {
            // When the broadcast-lists flag is set, the call recurses with false and ends in the
            // contacts branches below. That is at most one extra level.
            if(SettingStore.isWhatsappBroadcastListsSelectionWindowVisible()) {
                this.requestPermissionsFor(false);
            }
            else {
                PermissionUtils2.showConfirmDialogWithCheckbox(this.requireContext(), (dialogInterface, which) -> this.onPermissionRetry(dialogInterface, which));
            }
        }
        else if(SettingStore.isWhatsappSelectionWindowVisible()) {
            TelegramSender.startContactSelection(this.requireActivity());
        }
        else {
            PermissionUtils2.showCheckboxConfirmDialog(this.requireContext(), (dialogInterface, which) -> this.onOpenSettingsClicked(dialogInterface, which));
        }
    }

    /**
     * Turns off auto-loading, then takes the contacts the sender collected and passes them through
     * the recipient limit check like any other import. onResume calls this only while the
     * accessibility service is on and automation is running.
     */
    private void importAutomationContacts() {
        try {
            TelegramSender.setAutoLoadContacts(false);
            ArrayList loadedContacts = TelegramSender.getLoadedContacts();
            RecipientLimitGuard.checkRecipients(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, loadedContacts, this.collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    ScheduleTelegramFragment.this.selectedContacts.add(contact);
                    ScheduleTelegramFragment.this.addContactChip(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean z) {
                    ScheduleTelegramFragment.this.refreshRecipientCredits();
                }
            });
        } catch(Exception exception) {
            exception.printStackTrace();
            this.showToast(exception.getMessage());
            CrashReporter.recordException(exception);
        }
    }

    /**
     * Multi-select picker with phone numbers. Its result arrives in onActivityResult under request
     * 301 and goes to onContactsPicked.
     */
    private void launchContactPicker() {
        ContactPickerConfig config = new ContactPickerConfig();
        config.setMultiSelect(true);
        config.setShowPhoneNumbers(true);
        config.setTheme(R.style.contact_picker_theme);
        new ContactPicker().startPickerFromFragment(this, config, 301);
    }

    /**
     * Cap on how many lists the group picker started by onListsRequested lets the user choose.
     */
    private int getMaxGroupSelection() {
        return 4;
    }

    /**
     * Rebuilds the attachment chips from the list, skipping entries without a valid path or URI or
     * without a name. An empty list hides the container and makes the caption visible.
     */
    private void refreshAttachmentViews() {
        this.mAttachmentChipView.clearChips();
        if(this.attachments != null && !this.attachments.isEmpty()) {
            for(Attach attach: this.attachments) {
                if(attach.isPathOrUriValid() && attach.getName() != null) {
                    this.mAttachmentContainer.setVisibility(View.VISIBLE);
                    this.addAttachmentChip(attach);
                    boolean isDocument = this.attachmentIsDocument = attach.isDocument();
                    this.mCaptionView.setEnabled(!isDocument);
                }
            }
        }
        else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
        this.updateCaptionState();
    }

    /**
     * Assembles the post to send from the current form. The type is 8 and the status is "pending".
     * The id is carried over only from an edited post, so new posts and copies go out without one.
     */
    private Post buildPost() {
        Post post = new Post(8, "pending");
        if(this.post != null) {
            post.setId(this.post.getId());
        }
        AlertBean alertBean = new AlertBean();
        alertBean.setAlertBefore(this.alertSwitch.isChecked());
        post.setAlertBean(alertBean);
        // With a campaign selected, caption and attachments stay unset, since the campaign's
        // elements provide them.
        if(this.mDripCampaignView.getSelected() == null) {
            if(!this.attachments.isEmpty()) {
                post.setAttachments(this.attachments);
            }
            post.setCaption(DateUtils.nullToEmpty(this.mCaptionView.getText()));
        }
        // Both lists are copied, so later edits on this screen do not change the post after it is
        // built.
        post.setContacts(new ArrayList<>(this.selectedContacts));
        post.setGroups(new ArrayList<>(this.selectedGroups));
        PostScheduleView.ScheduleInfo scheduleInfo = this.mPostScheduleView.getScheduleInfo();
        post.setScheduleDate(scheduleInfo.getTime());
        post.setSeveralTimes(scheduleInfo.getSeveralTimesInMillis());
        post.setRepeatCustomDates(scheduleInfo.getRepeatDays());
        // The repeat fields are copied only when repeat info exists. Without it the post keeps its
        // defaults for them.
        if(!scheduleInfo.getRepeatInfo().isEmpty()) {
            post.setRepeatType(scheduleInfo.getRepeatMode());
            post.setRepeatFrequency(scheduleInfo.getRepeatFrequency());
            post.setRepetition(scheduleInfo.getRepeatInterval());
            post.setRepeatForever(scheduleInfo.isRepeatEnabled());
            post.setTimeRange(scheduleInfo.getRepeatCount());
            post.setCustomDays(scheduleInfo.getWeekdays());
        }
        if(this.mPostScheduleView.getLabelInfo() != null) {
            post.setLabels(this.mPostScheduleView.getLabelInfo());
        }
        post.setIsWithWhatsappStatus(this.isWhatsappStatusSelected());
        // Maps the checked radio button to one type code: 1 for the selected list, 2 for status
        // and 3 for broadcast lists. Any other id leaves the list empty.
        post.setRecipientTypes(new ArrayList<Integer>() {
            {
                if(ScheduleTelegramFragment.this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list_radio_button) {
                    this.add(1);
                }
                else if(ScheduleTelegramFragment.this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status_radio_button) {
                    this.add(2);
                }
                else if(ScheduleTelegramFragment.this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_broadcast_list_radio_button) {
                    this.add(3);
                }
            }
        });
        post.setIncludesLocation(this.mIncludeLocationCheckbox.isChecked());
        return post;
    }

    /**
     * Clears the summary chip and all chips, snapshots both lists and empties them, then replays
     * contacts and after them groups through BatchRunnable. Each replayed item is re-added to its
     * list before addChip, so the count starts from zero and the overflow chip is rebuilt in
     * order.
     */
    private void rebuildRecipientChips() {
        this.contactChipsHelper.setChip(null);
        this.mContactChipsView.clearChips();
        List<Contact> contacts = new ArrayList<>(this.selectedContacts);
        List<GroupBean> groups = new ArrayList<>(this.selectedGroups);
        this.selectedContacts.clear();
        this.selectedGroups.clear();
        Handler contactHandler = this.handler;
        contactHandler.post(new BatchRunnable(contactHandler, contacts) {
            @Override
            public void onComplete() {
                super.onComplete();
                Handler groupHandler = ScheduleTelegramFragment.this.handler;
                groupHandler.post(new BatchRunnable(groupHandler, groups) {
                    @Override
                    public void processItem(Handler handler, int index, List list) {
                        GroupBean group = (GroupBean) list.get(index);
                        ScheduleTelegramFragment.this.selectedGroups.add(group);
                        ScheduleTelegramFragment.this.addChip(group.getGroupName(), null, true);
                    }
                });
            }

            @Override
            public void processItem(Handler handler, int index, List list) {
                Contact contact = (Contact) list.get(index);
                ScheduleTelegramFragment.this.selectedContacts.add(contact);
                ScheduleTelegramFragment.this.addContactChip(contact);
            }
        });
        // Visibility comes from the snapshot sizes straight away, before the batches finish. An
        // empty snapshot, such as after applyRecipientType clears the lists, hides the view.
        this.mContactChipsView.setVisibility(contacts.size() + groups.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns selected contacts plus every member of every selected group, skipping any member
     * equal (by Contact.equals) to one already collected. With contact A selected and a group
     * holding A and B, this gives A and B once each if the A's compare equal.
     */
    private ArrayList<Contact> collectAllContacts() {
        ArrayList<Contact> contacts = new ArrayList<>(this.selectedContacts);
        Iterator<GroupBean> iterator = this.selectedGroups.iterator();
        while(iterator.hasNext()) {
            for(MemberBean member: iterator.next().getMemberBeans()) {
                Contact contact = new Contact(member.getName(), member.getPhoneNumber());
                if(!contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    /**
     * Removes the first selected contact equal to the chip's contact.
     */
    private void removeContact(ChipData chipData) {
        Contact contact = (Contact) chipData.getContact();
        this.selectedContacts.remove(contact);
    }

    /**
     * Each picked group goes through the limit check as its member list. acceptContact stores
     * nothing, so a group is added whole only when onFinished reports it accepted. The counters
     * refresh after every group.
     */
    private void onGroupsPicked(Intent intent) {
        ArrayList<GroupBean> groups = intent.getParcelableArrayListExtra("completeGroupList");
        if(groups == null) {
            return;
        }
        for(GroupBean group: groups) {
            MemberBean[] members = group.getMemberBeans().toArray(new MemberBean[0]);
            List<Contact> contacts = new ArrayList<>();
            for(MemberBean member: members) {
                contacts.add(new Contact(member.getName(), member.getPhoneNumber()));
            }
            RecipientLimitGuard.checkRecipients(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, contacts, this.collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    return true;
                }

                @Override
                public void onFinished(boolean accepted) {
                    if(accepted) {
                        ScheduleTelegramFragment.this.selectedGroups.add(group);
                        ScheduleTelegramFragment.this.addChip(group.getGroupName(), null, true);
                    }
                    ScheduleTelegramFragment.this.refreshRecipientCredits();
                }
            });
        }
    }

    /**
     * If several groups share a name, the last match is removed, and only that one.
     */
    private void removeGroupByName(String name) {
        GroupBean found = null;
        for(GroupBean group: this.selectedGroups) {
            if(group.getGroupName().equals(name)) {
                found = group;
            }
        }
        if(found != null) {
            this.selectedGroups.remove(found);
        }
    }

    /**
     * Passes picked files through AttachmentPicker together with a copy of the current list. Each
     * file it accepts goes through addAttachment, and the summed return codes decide which single
     * message appears afterwards.
     */
    private void onAttachmentsPicked(int requestCode, int resultCode, Intent data) {
        ArrayList<Attach> picked = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        if(picked != null && !picked.isEmpty()) {
            ArrayList<Attach> current = new ArrayList<>(this.attachments);
            AttachmentPicker.pickAttachments(this.requireActivity(), this.post != null ? this.post.getAttachments() : null, this.post != null ? this.post.getProductCredits() : null, picked, current, new AttachmentPicker.AttachmentFilter() {
                int totalResult = 0;
                int statusResult = 0;

                @Override
                public boolean accept(Attach attach) {
                    int previous = this.statusResult;
                    // Once a file yields -80, statusResult stays at -80, so a later video cannot
                    // replace it with -90.
                    this.statusResult = previous != -80 ? ScheduleTelegramFragment.this.validateWhatsappAttachment(attach) : previous;
                    int result = ScheduleTelegramFragment.this.addAttachment(attach);
                    this.totalResult += result;
                    // Only files that addAttachment took, returning 0, count as accepted. Size
                    // rejections return false.
                    return result == 0;
                }

                @Override
                public void onResult(boolean accepted, boolean limitReached) {
                    // The limit message takes priority. Next, a total of -30 or less means at
                    // least one size rejection: one -30, or one -60, is enough. Only when neither
                    // applies is the status message chosen.
                    if(!accepted && limitReached) {
                        Dialogs.showMessageDialog(ScheduleTelegramFragment.this.requireContext(), null, ScheduleTelegramFragment.this.getString(2131952704, Integer.valueOf(100)), ScheduleTelegramFragment.this.getString(2131952865), false, null);
                    }
                    else if(this.totalResult <= -30) {
                        Dialogs.showMessageDialog(ScheduleTelegramFragment.this.requireContext(), null, ScheduleTelegramFragment.this.getString(2131952653), ScheduleTelegramFragment.this.getString(2131952865), false, null);
                    }
                    else {
                        int status = this.statusResult;
                        if(status == -80) {
                            Dialogs.showMessageDialog(ScheduleTelegramFragment.this.requireContext(), null, ScheduleTelegramFragment.this.getString(2131952732), ScheduleTelegramFragment.this.getString(2131952865), false, null);
                        }
                        else if(status == -90) {
                            Dialogs.showMessageDialog(ScheduleTelegramFragment.this.requireContext(), null, ScheduleTelegramFragment.this.getString(2131952731), ScheduleTelegramFragment.this.getString(2131952865), false, null);
                        }
                    }
                    // The ad calls and the credit refresh run after every result, whichever
                    // message was shown.
                    ScheduleTelegramFragment.this.getAdsHelper().recordUserAction(ScheduleTelegramFragment.this.requireActivity(), true);
                    ScheduleTelegramFragment.this.getAdsHelper().showInterstitial("AD_UNIT_ID_SCHEDULE");
                    ScheduleTelegramFragment.this.refreshAttachmentCredits();
                }
            });
            return;
        }
        this.showToastResource(R.string.error_attachment_invalid);
    }

    /**
     * Sends the built post to the drip endpoint with the selected campaign's id. An empty response
     * shows the connection error, a message of "invalid" shows the server's description, and
     * anything else logs analytics, stores the returned id on the post and finishes through
     * showScheduleResult.
     */
    private void scheduleDripCampaignPost(Post post) {
        this.setLoadingVisible(true);
        Api.getApiService().scheduleDrip(String.valueOf(this.mDripCampaignView.getSelected().getId()), PostSerializer.toRequestBody(PostSerializer.toRequest(post))).enqueue(new ApiCallback(this.requireContext()) {
            public void handleResponse(PostResponse response) {
                super.onApiSuccess(response);
                ScheduleTelegramFragment.this.setLoadingVisible(false);
                if(response.isEmpty()) {
                    ScheduleTelegramFragment.this.showNoConnectionError();
                }
                else if(response.getMessage().equals("invalid")) {
                    ScheduleTelegramFragment.this.showToast(response.getDescription());
                }
                else {
                    AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());
                    post.setId(response.getId());
                    ScheduleTelegramFragment.this.showScheduleResult(true, response.getDescription(), post);
                }
                // The reload event for pending posts is posted in all three response cases,
                // including the failing ones.
                EventBus.getDefault().post(new ReloadPostsEvent(false, true, true).withStatuses(new String[]{"pending"}));
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                ScheduleTelegramFragment.this.setLoadingVisible(false);
                ScheduleTelegramFragment.this.showToast(message);
            }

            @Override
            public void onApiSuccess(Object result) {
                this.handleResponse((PostResponse) result);
            }
        });
    }

    private void onCloudAttachmentPicked(int requestCode, int resultCode, Intent data) {
        // Only the first picked item is used. Its text is read on a new thread and imported as
        // contacts, not added as an attachment.
        ArrayList picked = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        if(picked != null && !picked.isEmpty()) {
            Iterator iterator = picked.iterator();
            if(iterator.hasNext()) {
                Attach attach = (Attach) iterator.next();
                if(attach != null && attach.isPathOrUriValid()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // From Android 10 (Q) the file is read through its content URI, and before
                    // that through its file path. If the needed one is null, nothing happens and
                    // no loading indicator is shown.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if(attach.getUri() != null) {
                            this.setLoadingVisible(true);
                            new Thread(() -> this.readAttachmentUri(attach, mainHandler)).start();
                        }
                    }
                    else if(attach.getPath() != null) {
                        this.setLoadingVisible(true);
                        new Thread(() -> this.readAttachmentPath(attach, mainHandler)).start();
                    }
                }
                else {
                    this.showToastResource(R.string.error_attachment_invalid);
                }
            }
            return;
        }
        this.showToastResource(R.string.error_attachment_invalid);
    }

    /**
     * Each picked record becomes a contact with its display name and a number normalized by
     * PhoneNumbers, then goes through the same limit check and chip path as other imports.
     */
    private void onContactsPicked(int requestCode, int resultCode, Intent data) {
        ArrayList<ContactRecord> records = ContactPicker.Companion.getSelectedContacts(data);
        if(records == null) {
            return;
        }
        List<Contact> contacts = new ArrayList<>();
        for(ContactRecord record: records) {
            contacts.add(new Contact(record.getDisplayName(), PhoneNumbers.normalizePhoneNumber(this.requireContext(), record.getPhoneNumber())));
        }
        RecipientLimitGuard.checkRecipients(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, contacts, this.collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
            @Override
            public boolean acceptContact(Contact contact) {
                ScheduleTelegramFragment.this.selectedContacts.add(contact);
                ScheduleTelegramFragment.this.addContactChip(contact);
                return true;
            }

            @Override
            public void onFinished(boolean z) {
                ScheduleTelegramFragment.this.refreshRecipientCredits();
            }
        });
    }

    /**
     * Of the counts the callback reports, only the three text values are used. Each view hides
     * when its text is empty.
     */
    private void refreshAttachmentCredits() {
        AttachmentPicker.reportCounts(this.requireActivity(), this.post != null ? this.post.getAttachments() : null, this.post != null ? this.post.getProductCredits() : null, this.attachments, new AttachmentPicker.SelectionStatusListener() {
            @Override
            public void onSelectionStatus(int i1, int i2, int i3, int i4, int i5, int i6, String imageVideoCredits, String audioDocumentCredits, String subCounter) {
                ScheduleTelegramFragment.this.mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(subCounter) ? View.GONE : View.VISIBLE);
                ScheduleTelegramFragment.this.mAttachmentSubCounterView.setText(subCounter);
                ScheduleTelegramFragment.this.mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(imageVideoCredits) ? View.GONE : View.VISIBLE);
                ScheduleTelegramFragment.this.mAttachmentImgVidCreditsView.setText(imageVideoCredits);
                ScheduleTelegramFragment.this.mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(audioDocumentCredits) ? View.GONE : View.VISIBLE);
                ScheduleTelegramFragment.this.mAttachmentAudDocCreditsView.setText(audioDocumentCredits);
            }
        });
    }

    /**
     * The dialog content comes from the help entry for the current device. Positive opens battery
     * settings, negative opens the help video link, and neutral dismisses and submits the post.
     */
    private void createTimeCheckDialog() {
        this.timeCheckDialog = Dialogs.newDialogBuilder(this.requireContext()).create();
        HelpContent helpContent = HelpContentProvider.forCurrentDevice();
        this.timeCheckDialog.setTitle(helpContent.getTitleRes());
        this.timeCheckDialog.setMessage(this.getString(helpContent.getImageRes()));
        this.timeCheckDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(helpContent.getImageAltRes()), (dialogInterface, which) -> this.onOpenBatterySettings(dialogInterface, which));
        this.timeCheckDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.learn_more), (dialogInterface, which) -> this.onOpenHelpLink(helpContent, dialogInterface, which));
        this.timeCheckDialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.getString(R.string.skip_and_schedule), (dialogInterface, which) -> this.onDismissAndSchedule(dialogInterface, which));
    }

    /**
     * Must run before setupListeners and loadPost, because addChip and rebuildRecipientChips use
     * this helper. Removing a chip updates the matching list (groups by name, contacts by
     * equality), then refreshes the counters and the menu.
     */
    private void initContactChips() {
        this.contactChipsHelper = new ChipDialogController(this.requireContext(), this.mContactChipsView) {
            @Override
            public int getCount() {
                return ScheduleTelegramFragment.this.selectedContacts.size() + ScheduleTelegramFragment.this.selectedGroups.size();
            }

            @Override
            public void onChipRemoved(ChipData chipData) {
                String name = chipData.getName();
                if(chipData.isGroup()) {
                    ScheduleTelegramFragment.this.removeGroupByName(name);
                }
                else {
                    ScheduleTelegramFragment.this.removeContact(chipData);
                }
                ScheduleTelegramFragment.this.refreshRecipientCredits();
                ScheduleTelegramFragment.this.validateAndRefreshMenu();
            }
        };
    }

    /**
     * Positive opens the password settings and negative opens the requirements article. Neutral
     * continues to the battery check through onRequirementsContinue.
     */
    private void createRequirementsDialog() {
        this.requirementsDialog = Dialogs.newDialogBuilder(this.requireContext()).create();
        this.requirementsDialog.setTitle(R.string.screen_lock_title);
        this.requirementsDialog.setMessage(this.getString(R.string.screen_lock_message));
        this.requirementsDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.open_lock_settings), (dialogInterface, which) -> this.onOpenLockSettings(dialogInterface, which));
        this.requirementsDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.learn_more), (dialogInterface, which) -> this.onOpenRequirementsLink(dialogInterface, which));
        this.requirementsDialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.getString(R.string.continue_anyway), (dialogInterface, which) -> this.onRequirementsContinue(dialogInterface, which));
    }

    /**
     * Counts every recipient, with group members expanded through collectAllContacts, against the
     * edited post's contacts and credits. Each counter view hides when its text is empty.
     */
    private void refreshRecipientCredits() {
        RecipientLimitGuard.notifyRecipientCount(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, this.collectAllContacts(), new RecipientLimitGuard.RecipientCountCallback() {
            @Override
            public void onCountsChanged(int i1, int i2, int i3, int i4, String credits, String subCounter) {
                ScheduleTelegramFragment.this.mRecipientSubCounterView.setVisibility(TextUtils.isEmpty(subCounter) ? View.GONE : View.VISIBLE);
                ScheduleTelegramFragment.this.mRecipientSubCounterView.setText(subCounter);
                ScheduleTelegramFragment.this.mRecipientCreditsView.setVisibility(TextUtils.isEmpty(credits) ? View.GONE : View.VISIBLE);
                ScheduleTelegramFragment.this.mRecipientCreditsView.setText(credits);
            }
        });
    }

    /**
     * The list is replaced only when the post has attachments. Otherwise the existing list is left
     * as is and only the container is hidden.
     */
    private void loadPostAttachments(Post post) {
        if(post.hasAttachments()) {
            this.attachments.clear();
            for(Attach attach: post.getAttachments()) {
                if(attach.isPathOrUriValid() && attach.getName() != null) {
                    this.attachments.add(attach);
                    this.mAttachmentContainer.setVisibility(View.VISIBLE);
                    this.addAttachmentChip(attach);
                    this.attachmentIsDocument = attach.isDocument();
                    this.updateCaptionState();
                }
            }
        }
        else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
        this.refreshAttachmentCredits();
    }

    /**
     * setupListeners must run after initContactChips and before any post is loaded.
     */
    private void setupListeners() {
        this.mAddContactCompleteView.setListener(this);
        this.mDripCampaignView.setServiceType(8);
        this.mDripCampaignView.setCallback(this);
        this.mPostTemplateView.setServiceType(8);
        this.mPostTemplateView.setCallback(this);
        // The toolbar gets service type 8, the same type buildPost stamps on the post.
        this.mCaptionToolbarView.setupToolbar(this, 8, this, this.mCaptionView);
        this.mCaptionToolbarView.setMagicWantButtonVisible(false);
        this.mCaptionWrapperView.setCallback(this);
        this.refreshCaptionCounter();
        this.mPostScheduleView.setOnPostScheduleListener(this);
        this.mPostScheduleView.getDateTimeView().setCallback(this);
        this.mAttachmentChipView.setChipsListener(this);
        this.mCaptionView.addTextChangedListener(this);
        this.mAttachmentChipView.getEditText().setFocusable(false);
        this.mContactChipsView.getEditText().setOnClickListener(view -> this.onContactFieldClick(view));
        this.mContactChipsView.getEditText().setFocusable(false);
        this.mContactChipsView.setFocusable(false);
        this.mContactChipsView.setChipsListener(this);
        this.mCaptionView.setOnFocusChangeListener((view, hasFocus) -> this.onCaptionFocusChanged(view, hasFocus));
        this.alertSwitch.setOnCheckedChangeListener(this);
        // The listener is set before the default check, so if the selected-list button is not
        // already checked, this check runs onCheckedChanged and applyRecipientType.
        this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
        this.mRecipientRadioGroup.check(R.id.recipient_selected_list_radio_button);
        // Records the starting mode so that a later refused change has something to roll back to.
        this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
        this.mRecipientsView.setVisibility(View.VISIBLE);
        this.mAttachmentLayout.setVisibility(View.VISIBLE);
        this.confirmDialogHelper = new NumberInputDialogBuilder(this.requireContext());
        this.confirmDialogHelper.setOnDismissListener(dialogInterface -> ScheduleTelegramFragment.noop(dialogInterface));
        this.whatsappAutoSendDialog = new WhatsappAutoSendDialog(this.requireContext());
        this.mIncludeLocationCheckbox.setOnCheckedChangeListener(this);
        // The lock-screen and battery items apply when the alert switch is off, and the
        // notification item applies when it is on. loadPost repeats this after it sets the switch.
        this.mTasksChecklistView.setScreenLockEnabled(!this.alertSwitch.isChecked()).setBatteryOptimizationEnabled(!this.alertSwitch.isChecked()).setNotificationSettingsEnabled(this.alertSwitch.isChecked());
        this.mTasksChecklistView.setExpandListener(expanded -> this.onChecklistExpandChanged(expanded));
        this.mAutomationNoteView.setListener(this);
        this.locationProvider.registerAction(LocationPermissions.ACTION_LOCATION);
    }

    /**
     * Replaces attachments with those of the template or campaign element, keeping only entries
     * with a valid path or URI and a name. A null attachment list hides the container, while an
     * empty list leaves the container's visibility unchanged.
     */
    private void applyTemplateAttachments(BaseMessage message) {
        this.mAttachmentChipView.clearChips();
        this.attachments.clear();
        if(message.getBaseAttachments() != null) {
            for(BaseAttachment baseAttachment: message.getBaseAttachments()) {
                Attach attach = new Attach(baseAttachment);
                if(attach.isPathOrUriValid() && attach.getName() != null) {
                    this.attachments.add(attach);
                    this.mAttachmentContainer.setVisibility(View.VISIBLE);
                    this.addAttachmentChip(attach);
                    this.attachmentIsDocument = attach.isDocument();
                    this.updateCaptionState();
                }
            }
        }
        else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CharacterLimitGuard compares the current caption with the edited post's caption and credits
     * and the status flag. It returns the maximum length through one callback and the credits text
     * through the other.
     */
    private void refreshCaptionCounter() {
        String originalCaption = this.post != null ? this.post.getCaption() : null;
        String caption = DateUtils.nullToEmpty(this.mCaptionView.getText());
        CharacterLimitGuard.applyLimit(this.requireActivity(), originalCaption, this.post != null ? this.post.getProductCredits() : null, caption, this.isWhatsappStatusSelected(), maxLength -> this.setCaptionMaxLength(maxLength), (used, limit, credits) -> this.setCharacterLimitCredits(used, limit, credits));
    }

    /**
     * In status mode only picker type 2 is accepted. Every other type, including the contact-file
     * pick of type 4, gets a toast.
     */
    private boolean isRecipientTypeAllowed(int type) {
        if(this.isWhatsappStatusSelected() && type != 2) {
            this.showToastResource(R.string.error_upload_unsupported);
            return false;
        }
        return true;
    }

    /**
     * After the event fills the form, hasUnsavedChanges is cleared, because those programmatic
     * changes set it.
     */
    private void applyEventInfo() {
        if(this.eventInfo == null) {
            return;
        }
        this.applyEventToForm(this.eventInfo);
        this.hasUnsavedChanges = false;
        this.validateAndRefreshMenu();
    }

    private boolean isBroadcastListsSelected() {
        return this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_broadcast_list_radio_button;
    }

    /**
     * Rebuilds the form from the edited post. Recipients load later through AsyncTask and the
     * handler, while the rest runs now.
     */
    private void loadPost() {
        if(this.post == null) {
            return;
        }
        this.setLoadingVisible(true);
        AsyncTask.execute(() -> this.loadPostRecipientsAsync());
        this.alertSwitch.setChecked(this.post.getAlertBean() != null && this.post.isAlertBefore());
        // The radio group is switched with the listener detached, so applyRecipientType does not
        // run and cannot clear the recipients being loaded. The visibility it would set is applied
        // by hand. A post that matches none of the three keeps the mode set in setupListeners.
        if(this.post.isRecipientContacts()) {
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            this.mRecipientRadioGroup.check(R.id.recipient_selected_list_radio_button);
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            this.mRecipientsView.setVisibility(View.VISIBLE);
            this.mDripCampaignView.setVisibility(View.VISIBLE);
            this.mPostTemplateView.setVisibility(View.VISIBLE);
            this.mAttachmentLayout.setVisibility(View.VISIBLE);
        }
        else if(this.post.isRecipientWhatsappStatus()) {
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            this.mRecipientRadioGroup.check(R.id.recipient_whatsapp_status_radio_button);
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            this.mRecipientsView.setVisibility(View.GONE);
            this.mDripCampaignView.setVisibility(View.GONE);
            this.mPostTemplateView.setVisibility(View.GONE);
            this.mAttachmentLayout.setVisibility(View.VISIBLE);
        }
        else if(this.post.isRecipientBroadcastLists()) {
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            this.mRecipientRadioGroup.check(R.id.recipient_broadcast_list_radio_button);
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            this.mRecipientsView.setVisibility(View.VISIBLE);
            this.mDripCampaignView.setVisibility(View.GONE);
            this.mPostTemplateView.setVisibility(View.GONE);
            this.mAttachmentLayout.setVisibility(View.GONE);
        }
        this.mTasksChecklistView.setScreenLockEnabled(!this.alertSwitch.isChecked()).setBatteryOptimizationEnabled(!this.alertSwitch.isChecked()).setNotificationSettingsEnabled(this.alertSwitch.isChecked());
        if(this.post.getCaption() != null) {
            this.mCaptionView.setText(this.post.getCaption());
        }
        this.loadPostAttachments(this.post);
        this.mIncludeLocationCheckbox.setChecked(this.post.isIncludesLocation());
        // Rebuilds the schedule from the stored repeat fields. The schedule date is converted to
        // milliseconds by DateFormatter.
        PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().withRepeatMode(this.post.getRepeatType()).withRepeatFrequency(this.post.getRepeatFrequency()).withRepeatInterval(this.post.getRepetition()).withRepeatEnabled(this.post.isRepeatForever()).withRepeatCount(this.post.getTimeRange()).withWeekdays(this.post.getCustomDays()).withTime(DateFormatter.toMillis(this.post.getScheduleDate())).withSeveralTimes(this.post.getSeveralTimes()).withRepeatDays(this.post.getRepeatCustomDates()).build();
        this.mPostScheduleView.setScheduleInfo(scheduleInfo);
        // setChecked on the alert switch and setText on the caption both mark the form unsaved, so
        // the flag is cleared only after them.
        this.hasUnsavedChanges = false;
        this.validateAndRefreshMenu();
    }

    private boolean isContactsSelected() {
        return this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list_radio_button;
    }

    private void resetRecipientsAndAttachments() {
        this.rebuildRecipientChips();
        this.refreshAttachmentViews();
    }

    private boolean isWhatsappStatusSelected() {
        return this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status_radio_button;
    }

    private void showCountryPicker(Country country) {
        if(this.countryPicker == null) {
            ContentEventListener contentEventListener = new ContentEventListener() {
                @Override
                public void onPressed(ItemPickerField itemPickerField, View view) {
                }

                @Override
                public void onTextEntered(ItemPickerField itemPickerField, View view, String text) {
                    itemPickerField.filter(text);
                }

                @Override
                public void onTextChanged3(ItemPickerField itemPickerField, View view, String text) {
                }

                @Override
                public void onReleased(ItemPickerField itemPickerField, View view) {
                }

                @Override
                public void onToggled(ItemPickerField itemPickerField, View view, boolean opening, String text) {
                }
            };
            // Picking a country stores its code and goes straight on to the contact picker.
            this.countryPicker = new ItemPickerField(this.requireActivity(), R.id.country_picker, contentEventListener) {
                @Override
                public void select(OptionTextProvider option) {
                    this.selectCountry((Country) option);
                }

                public void selectCountry(Country selected) {
                    super.select(selected);
                    SettingStore.setUserCountryCode(selected.getCode());
                    ScheduleTelegramFragment.this.launchContactPicker();
                }
            };
            this.countryPicker.setShowCancelButton(false);
            this.countryPicker.setShowDoneButton(false);
            this.countryPicker.setEditorVisible(true);
            this.countryPicker.setItems(PhoneNumbers.loadCountries());
            this.countryPicker.setTitle(this.getString(R.string.select_country_title));
            // The preselection is applied while the picker is being built.
            if(country != null) {
                this.countryPicker.setSelectedItem(country);
            }
        }
        this.countryPicker.open();
    }

    /**
     * True when there is caption text or at least one attachment, and at least one contact chip or
     * status mode. Status with only a caption passes, while contacts mode with an attachment but
     * no chips fails. The overflow summary chip counts as a chip.
     */
    private boolean hasValidContent() {
        return (!DateUtils.nullToEmpty(this.mCaptionView.getText()).isEmpty() || !this.attachments.isEmpty()) && (!this.mContactChipsView.getChips().isEmpty() || this.isWhatsappStatusSelected());
    }

    private void launchAttachmentPicker(int type, boolean cloud) {
        AttachmentPicker.launchPicker(this.requireActivity(), this, type);
    }

    /**
     * Any failure is ignored, including the case where no summary chip exists yet.
     */
    private void refreshContactChipInput() {
        try {
            this.contactChipsHelper.getChip().refresh();
        } catch(Exception ignored) {
        }
    }

    /**
     * Re-enables the caption, the location box and the toolbar buttons. A non-empty savedCaption
     * overwrites the caption on every call. The hint depends on whether any attachment is present.
     */
    private void updateCaptionState() {
        this.mCaptionView.setEnabled(true);
        this.mIncludeLocationCheckbox.setEnabled(true);
        this.mCaptionToolbarView.setAttachLocationButtonEnabled(true);
        this.mCaptionToolbarView.setAddPlaceholderButtonEnabled(true);
        // The overwrite runs whenever savedCaption is non-empty, so whatever is in the caption at
        // that moment is replaced.
        if(!TextUtils.isEmpty(this.savedCaption)) {
            this.mCaptionView.setText(this.savedCaption);
        }
        if(Attach.hasAnyAttachment(this.attachments)) {
            this.mCaptionLayout.setHint(this.getString(R.string.caption_hint_single_file));
            this.mCaptionView.setHint("");
        }
        else {
            this.mCaptionLayout.setHint(this.getString(R.string.caption_hint_message));
            this.mCaptionView.setHint("");
        }
    }

    /**
     * Runs on the main thread after a URI read. It also hides the loading indicator that
     * onCloudAttachmentPicked showed.
     */
    private void onCsvFileLoaded(String text) {
        this.importContactsCsv(text);
        this.setLoadingVisible(false);
    }

    /**
     * CharacterLimitGuard receives the callback. Scheduling continues only from the callback's
     * onSuccess.
     */
    private void runWithCreditsCheck(ConditionCallback callback) {
        String originalCaption = this.post != null ? this.post.getCaption() : null;
        String caption = DateUtils.nullToEmpty(this.mCaptionView.getText());
        CharacterLimitGuard.checkCharacterLimit(this.requireActivity(), originalCaption, this.post != null ? this.post.getProductCredits() : null, caption, this.isWhatsappStatusSelected(), callback);
    }

    /**
     * Worker-thread half of the URI read. The import is posted back to the main looper because it
     * changes views.
     */
    private void readAttachmentUri(Attach attach, Handler mainHandler) {
        String text = FileTextReader.readFromUri(attach.getUri());
        mainHandler.post(() -> this.onCsvFileLoaded(text));
    }

    /**
     * Returns false without touching the menu when the fragment is detached or the schedule date
     * and time are invalid. schedulePost3 uses this result as its first gate.
     */
    private boolean validateAndRefreshMenu() {
        if(!this.isAdded()) {
            return false;
        }
        if(!this.mPostScheduleView.isDateTimeValid()) {
            return false;
        }
        this.requireActivity().invalidateOptionsMenu();
        return true;
    }

    /**
     * Main-thread end of a path read, like onCsvFileLoaded.
     */
    private void onCsvFileRead(String text) {
        this.importContactsCsv(text);
        this.setLoadingVisible(false);
    }

    /**
     * Worker-thread half of the path read for versions before Android 10.
     */
    private void readAttachmentPath(Attach attach, Handler mainHandler) {
        String text = FileTextReader.readFromFile(new File(attach.getPath()));
        mainHandler.post(() -> this.onCsvFileRead(text));
    }

    private void onOpenBatterySettings(DialogInterface dialogInterface, int which) {
        PermissionUtils2.openBatteryOptimizationSettings(this.requireContext());
    }

    private void onOpenHelpLink(HelpContent helpContent, DialogInterface dialogInterface, int which) {
        PermissionUtils2.openUrl(this.requireContext(), helpContent.getReviewVideoUrl());
    }

    /**
     * Skipping the battery step goes straight to submitPost.
     */
    private void onDismissAndSchedule(DialogInterface dialogInterface, int which) {
        this.timeCheckDialog.dismiss();
        this.submitPost();
    }

    private void onOpenLockSettings(DialogInterface dialogInterface, int which) {
        PermissionUtils2.openPasswordSettings(this.requireContext());
    }

    private void onOpenRequirementsLink(DialogInterface dialogInterface, int which) {
        PermissionUtils2.openUrl(this.requireContext(), "https://support.example/hc/articles/360002587831-Important-WhatsApp-scheduling-requirements-checklist");
    }

    /**
     * Continuing past the lock-screen warning still stops at the battery check, just as
     * onScheduleClick does.
     */
    private void onRequirementsContinue(DialogInterface dialogInterface, int which) {
        this.requirementsDialog.dismiss();
        if(PermissionUtils2.isBatteryOptimizationEnabled(this.requireContext())) {
            this.timeCheckDialog.show();
        }
        else {
            this.submitPost();
        }
    }

    /**
     * Posted after an attachment chip is deleted, so the chip view's leftover input text is
     * cleared once the deletion has been handled.
     */
    private void removeAttachmentChipInput() {
        this.mAttachmentChipView.clearText();
    }

    private void startAttachmentPickFor(int type) {
        this.startAttachmentPick(type, false);
    }

    @Override
    public boolean isLocationBlocked() {
        return false;
    }

    @Override
    public void onPlaceholderSelected(Placeholder placeholder) {
        CaptionTextUtil.insertPlaceholder(this.mCaptionView, placeholder);
    }

    /**
     * Ticking location starts the permission requests. Unticking does nothing here, and
     * onCheckedChanged still marks the form unsaved.
     */
    @Override
    public void onCheckedChanged2(CheckableLabel checkableLabel, boolean checked) {
        if(checked) {
            this.ensureLocationPermission();
        }
    }

    /**
     * Returns true and shows the locked-schedule message while a campaign is selected. Returns
     * false otherwise.
     */
    @Override
    public boolean canProceed() {
        if(this.mDripCampaignView.getSelected() != null) {
            Dialogs.newDialogBuilder(this.requireActivity()).setMessage(R.string.drip_schedule_locked).setPositiveButton(R.string.ok, null).show();
            return true;
        }
        return false;
    }

    /**
     * Only the contact view's overflow summary chip opens the helper's dialog. Other contact chips
     * and all attachment chips do nothing on click.
     */
    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chip) {
        if(chipsView != this.mAttachmentChipView && chipsView == this.mContactChipsView) {
            if(chip != this.contactChipsHelper.getChip()) {
                return;
            }
            this.contactChipsHelper.showDialog();
        }
    }

    /**
     * Type 4 with the cloud flag set sends the result to onCloudAttachmentPicked, which imports
     * the file's text as contacts.
     */
    @Override
    public void onCsvRequested() {
        this.startAttachmentPick(4, true);
    }

    @Override
    public void onTimeChanged(long time) {
        this.validateAndRefreshMenu();
    }

    /**
     * The argument is true only when broadcast lists are selected. In contacts mode both branches
     * end up passing false.
     */
    @Override
    public void onSelectRequested() {
        if(this.isContactsSelected() && TelegramSender.isReady()) {
            this.requestPermissionsFor(false);
        }
        else {
            this.requestPermissionsFor(this.isBroadcastListsSelected());
        }
    }

    /**
     * Snapshots the edited post's schedule, or an empty one, then copies in the times currently
     * chosen. A refused repeat can then restore the view to the previous repeat without losing
     * those times. The credits text is recounted for the new repeat if accepted, or for the
     * current one if not.
     */
    @Override
    public void onRepeatNotify(RepeatSelectionView.RepeatInfo newRepeat) {
        PostScheduleView.ScheduleInfo scheduleInfo;
        if(this.post != null) {
            scheduleInfo = this.post.getScheduleInfo();
        }
        else {
            scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build();
        }
        RepeatSelectionView.RepeatInfo currentRepeat = scheduleInfo.getRepeatInfo();
        scheduleInfo.setTimeInMillis(this.mPostScheduleView.getDateTimeView().getTimeInMillis());
        scheduleInfo.setSeveralTimesInMillis(this.mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());
        PostRepeatGuard.checkRepeat(this.requireActivity(), currentRepeat, this.post != null ? this.post.getProductCredits() : null, newRepeat, new PostRepeatGuard.RepeatCallback() {
            private void updateCredits(int used, int limit, String credits) {
                ScheduleTelegramFragment.this.mPostScheduleView.getPostRepeatCreditsView().setVisibility(TextUtils.isEmpty(credits) ? View.GONE : View.VISIBLE);
                ScheduleTelegramFragment.this.mPostScheduleView.getPostRepeatCreditsView().setText(credits);
            }

            @Override
            public void onResult(boolean accepted, boolean z1) {
                if(!accepted) {
                    ScheduleTelegramFragment.this.mPostScheduleView.setScheduleInfo(scheduleInfo);
                }
                Post editedPost = ScheduleTelegramFragment.this.post;
                PostRepeatGuard.countRepeatSelections(ScheduleTelegramFragment.this.requireActivity(), currentRepeat, editedPost != null ? editedPost.getProductCredits() : null, accepted ? newRepeat : currentRepeat, (used, limit, credits) -> this.updateCredits(used, limit, credits));
            }

            @Override
            public boolean isAllowed(RepeatSelectionView.RepeatInfo repeatConfig) {
                return true;
            }
        });
    }

    /**
     * Called by the base class to obtain its presenter.
     */
    @Override
    protected PostSchedulerContract createPresenter() {
        return (PostSchedulerContract) this.presenterProvider.get();
    }

    /**
     * Replaces every working field from the "DATA" parcel written by onSaveInstanceState. A
     * missing or null state leaves the fields as they are.
     */
    protected void restoreState(Bundle bundle) {
        if(bundle.containsKey("DATA")) {
            FragmentState state = bundle.getParcelable("DATA");
            if(state == null) {
                return;
            }
            this.attachments = state.getAttachments();
            this.selectedContacts = state.getContacts();
            this.selectedGroups = state.getGroups();
            this.hasUnsavedChanges = state.hasUnsavedChanges();
            this.attachmentIsDocument = state.isAttachmentDocument();
            this.savedCaption = state.getSavedCaption();
            this.post = state.getPost();
            this.pendingAttachmentRequest = state.getPendingAttachmentRequest();
            this.pendingCloudAttachment = state.isPendingCloudAttachment();
        }
    }

    /**
     * Only contact chips count here. They mark the form unsaved and clear any typed text in both
     * the view and its edit field. Attachment chips are ignored.
     */
    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chip) {
        if(chipsView != this.mAttachmentChipView) {
            if(chipsView == this.mContactChipsView) {
                this.hasUnsavedChanges = true;
                this.mContactChipsView.setVisibility(View.VISIBLE);
                this.mContactChipsView.clearText();
                this.mContactChipsView.getEditText().getText().clear();
                this.validateAndRefreshMenu();
            }
        }
    }

    /**
     * Without contacts permission it requests it under code 102. onRequestPermissionsResult then
     * reopens pickContacts.
     */
    @Override
    public void onPhonebookRequested() {
        if(PermissionUtils.hasReadContactsPermission(this.requireContext())) {
            this.pickContacts();
        }
        else {
            PermissionUtils.requestReadContactsPermission(this, 102);
        }
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence text) {
    }

    /**
     * Stores every location fix, but edits the caption only while the toolbar is waiting to attach
     * a location. Updates are stopped after the first fix that gets used.
     */
    @Override
    public void onBroadcast(Intent intent, String action) {
        if(LocationPermissions.ACTION_LOCATION.equals(action)) {
            this.lastLocation = intent.getParcelableExtra(LocationPermissions.EXTRA_LOCATION);
            if(this.mCaptionToolbarView.isPendingAttachLocation() && this.lastLocation != null) {
                try {
                    this.mCaptionToolbarView.setPendingAttachLocation(false);
                    LocationPermissions.stopLocationUpdates();
                    Toast.makeText(this.requireContext(), R.string.location_added, Toast.LENGTH_SHORT).show();
                    float latitude = (float) this.lastLocation.getLatitude();
                    float longitude = (float) this.lastLocation.getLongitude();
                    // Prepends a marker and a map link built from the coordinates, with a line
                    // break, to the caption. Locale.US keeps the decimal point, and %f prints six
                    // decimals, so 48.5 becomes 48.500000.
                    String text = String.format(Locale.US, "\ud83d\udccd https://www.google.com/maps/place/%f+%f/@%f,%f,15z", latitude, longitude, latitude, longitude) + "\n" + DateUtils.nullToEmpty(this.mCaptionView.getText());
                    this.mCaptionView.setText(text);
                    this.mCaptionView.clearFocus();
                } catch(Exception ignored) {
                }
                // The progress indicator is hidden even if building the text failed.
                this.mCaptionToolbarView.hideProgress();
            }
        }
    }

    /**
     * Reformats the caption after every edit.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        CaptionTextUtil.formatCaption(this.mCaptionView, editable);
    }

    /**
     * On success it shows a toast, sets a local alarm when the post has an id and allows one, and
     * lets each guard record usage by comparing the edited post's values with the new ones. It
     * then finishes the activity.
     */
    @Override
    public void showScheduleResult(boolean success, String message, Post post) {
        if(success) {
            // Label use is logged only when the first label is new, or differs from the one
            // before.
            if(post.getFirstLabel() != null && (this.post == null || !post.getFirstLabel().equals(this.post.getFirstLabel()))) {
                Bundle bundle = new Bundle();
                bundle.putString("labelName", post.getFirstLabel().getName());
                bundle.putString("labelColor", post.getFirstLabel().getType().name());
                AnalyticsLogger.logEventWithBundle("Label_used", bundle);
            }
            // The toast comes before the alarm and usage calls, which all still run while the
            // activity is open.
            this.showToastResource(R.string.post_scheduled);
            if(post.getId() != null && post.canSetCurrentSchedule()) {
                // The class's simple name is passed to AlarmScheduler as its first argument, with
                // the post's schedule date as the time.
                AlarmScheduler.scheduleAlarm(ScheduleTelegramFragment.class.getSimpleName(), this.requireContext(), post, post.getScheduleDate(), this.dataRepository);
            }
            RecipientLimitGuard.enforceRecipientLimit(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, this.collectAllContacts());
            AttachmentPicker.updateCounts(this.requireActivity(), this.post != null ? this.post.getAttachments() : null, this.post != null ? this.post.getProductCredits() : null, this.attachments);
            PostRepeatGuard.enforceRepeatLimit(this.requireActivity(), this.post != null ? this.post.getScheduleInfo().getRepeatInfo() : null, this.post != null ? this.post.getProductCredits() : null, this.mPostScheduleView.getScheduleInfo().getRepeatInfo());
            CharacterLimitGuard.enforceLimit(this.requireActivity(), this.post != null ? this.post.getCaption() : null, this.post != null ? this.post.getProductCredits() : null, DateUtils.nullToEmpty(this.mCaptionView.getText()), this.isWhatsappStatusSelected());
            this.getAdsHelper().recordUserAction(this.requireActivity(), false);
            this.requireActivity().finish();
        }
        else {
            this.showToast(message);
        }
    }

    /**
     * With the drip-campaign flag on, it shows the premium dialog, clears the campaign view's
     * focus and returns true. Otherwise it returns false.
     */
    @Override
    public boolean isCampaignLocked() {
        if(!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            return false;
        }
        PremiumDialogs.getInstance(this.requireContext()).showListLimitDialog();
        this.mDripCampaignView.clearFocus();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Hands the labels to the schedule view. For an edited post it then selects that post's first
     * label, mapped through LabelInfoMapper.
     */
    @Override
    public void showLabels(List labels) {
        this.mPostScheduleView.setLabels(labels);
        if(this.post == null) {
            return;
        }
        PostLabel firstLabel = this.post.getFirstLabel();
        if(firstLabel != null) {
            this.mPostScheduleView.setLabelInfo(LabelInfoMapper.toLabelInfo(firstLabel.getType()), firstLabel.getName());
        }
    }

    /**
     * Fills the caption as the title, then a newline and the description. A title "Standup" and
     * description "Room 4" give "Standup\nRoom 4", while an empty title leaves a leading newline.
     */
    public void applyEventToForm(EventInfo info) {
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(info.getTitle())) {
            builder.append(info.getTitle());
        }
        if(!TextUtils.isEmpty(info.getDescription())) {
            builder.append("\n");
            builder.append(info.getDescription());
        }
        this.mCaptionView.setText(builder.toString());
        PostScheduleView.ScheduleInfo.ScheduleInfoBuilder scheduleBuilder = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().withTime(info.getStartTime());
        Recur repeatInfo = info.getRecurrence();
        if(repeatInfo != null) {
            // With a recurrence present, the next occurrence replaces the start time when one is
            // known.
            Long recurrenceTime = info.getNextOccurrenceMillis();
            scheduleBuilder.withRepeatMode(RecurrenceFormatter.formatFrequency(repeatInfo.getFrequency()));
            if(recurrenceTime != null) {
                scheduleBuilder.withTime(recurrenceTime);
            }
            if(repeatInfo.getInterval() > 0) {
                scheduleBuilder.withRepeatFrequency(repeatInfo.getInterval());
            }
            // ical4j reports -1 when the rule sets no count. A count of 5 therefore gives a
            // limited repeat with 5 passed as the interval, and no count means repeat forever.
            if(repeatInfo.getCount() > -1) {
                scheduleBuilder.withRepeatEnabled(false);
                scheduleBuilder.withRepeatInterval(repeatInfo.getCount());
            }
            else {
                scheduleBuilder.withRepeatEnabled(true);
            }
            if(repeatInfo.getDayList() != null) {
                scheduleBuilder.withWeekdays(RecurrenceFormatter.toWeekDayNames(repeatInfo.getDayList()));
            }
        }
        PostScheduleView.ScheduleInfo scheduleInfo = scheduleBuilder.build();
        this.mPostScheduleView.setScheduleInfo(scheduleInfo);
    }

    @Override
    public String getCaptionText() {
        return DateUtils.nullToEmpty(this.mCaptionView.getText());
    }

    @Override
    public void onTimeSelectionDismissed() {
        // Index 0 is used for 24-hour clocks and index 1 otherwise.
        this.mPostScheduleView.getDateTimeView().getTimePickerView().setTimeFormat(DateUtils.timeMinutesFormats[!SettingStore.isClock24HourEnabled() ? 1 : 0]);
    }

    /**
     * With the template flag on, it shows the premium dialog and returns true. Otherwise it
     * returns false.
     */
    @Override
    public boolean isTemplateLocked() {
        if(!FeatureFlags.getInstance().isEnabled("create_msg_templates")) {
            return false;
        }
        PremiumDialogs.getInstance(this.requireContext()).showDefaultLimitDialog(true);
        return true;
    }

    /**
     * The snackbar stays (LENGTH_INDEFINITE) and shows progress until the download
     * ends. The file then goes through addAttachment, whose return code is ignored here.
     */
    @Override
    public void onResultReady(String name, String url, String fileName) {
        Snackbar snackbar = Snackbar.make(this.mScrollView, R.string.downloading_file, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        FileDownloader.download(this.requireContext(), url, fileName, new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                snackbar.dismiss();
                Attach attach = AttachmentUtils.attachFromUri(ScheduleTelegramFragment.this.requireContext(), Uri.fromFile(new File(path)));
                ScheduleTelegramFragment.this.addAttachment(attach);
            }

            @Override
            public void onFailure(String message) {
                snackbar.dismiss();
                Toast.makeText(ScheduleTelegramFragment.this.requireContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                // Progress values from FileDownloader are formatted into the snackbar text as they
                // arrive.
                snackbar.setText(ScheduleTelegramFragment.this.requireContext().getString(R.string.downloading_file_percent, Integer.valueOf(progress)));
            }
        });
    }

    /**
     * setText runs the text watcher, so the counter and menu refresh here too.
     */
    @Override
    public void onCaptionChanged(String caption) {
        this.mCaptionView.setText(caption);
    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String text) {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * The result arrives under request 201 and goes to onGroupsPicked.
     */
    @Override
    public void onListsRequested() {
        this.startActivityForResult(GroupsListActivity.createIntent(this.requireActivity(), this.getMaxGroupSelection(), true), 201);
    }

    /**
     * A null template changes nothing. Otherwise both the caption and the attachments are replaced
     * by the template's.
     */
    @Override
    public void onTemplateChanged(PostTemplate postTemplate) {
        if(postTemplate != null) {
            this.mCaptionView.setText(postTemplate.getBody());
            this.applyTemplateAttachments(postTemplate);
        }
    }

    /**
     * Asks the server whether anything is already scheduled at the chosen time for the current
     * user, with a null user id sent through nullToEmpty. Any non-empty result gives one toast,
     * and an empty or null result gives the other.
     */
    @Override
    public void onCheckDuplicateTimes() {
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long scheduleTime = this.mPostScheduleView.getScheduleInfo().getTime();
        this.setLoadingVisible(true);
        Api.getApiService().checkScheduledMessagesTime(userId, scheduleTime).enqueue(new ApiCallback(this.requireContext()) {
            public void handleList(ArrayList postMessageList) {
                super.onApiSuccess(postMessageList);
                ScheduleTelegramFragment.this.setLoadingVisible(false);
                if(postMessageList != null && !postMessageList.isEmpty()) {
                    ScheduleTelegramFragment.this.showToastResource(R.string.messages_scheduled);
                }
                else {
                    ScheduleTelegramFragment.this.showToastResource(R.string.nothing_scheduled);
                }
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                ScheduleTelegramFragment.this.setLoadingVisible(false);
                ScheduleTelegramFragment.this.showToast(message);
            }

            @Override
            public void onApiSuccess(Object result) {
                this.handleList((ArrayList) result);
            }
        });
    }

    /**
     * Typed numbers are trimmed and used as both name and number, then go through the same limit
     * check and chip path as the other contact imports.
     */
    @Override
    public void onContactsEntered(ArrayList numbers) {
        try {
            List<Contact> contacts = new ArrayList<>();
            for(String number: (ArrayList<String>) numbers) {
                contacts.add(new Contact(number.trim(), number.trim()));
            }
            RecipientLimitGuard.checkRecipients(this.requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, contacts, this.collectAllContacts(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    ScheduleTelegramFragment.this.selectedContacts.add(contact);
                    ScheduleTelegramFragment.this.addContactChip(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean z) {
                    ScheduleTelegramFragment.this.refreshRecipientCredits();
                }
            });
            AnalyticsLogger.logServiceEvent("Contact_manually_entered", 8);
        } catch(Exception exception) {
            exception.printStackTrace();
            this.showToast(exception.getMessage());
            CrashReporter.recordException(exception);
        }
    }

    /**
     * With the labels flag on, it shows the attachment-limit dialog and returns true. Otherwise it
     * returns false.
     */
    @Override
    public boolean canSubmit() {
        if(!FeatureFlags.getInstance().isEnabled("add_msg_labels")) {
            return false;
        }
        PremiumDialogs.getInstance(this.requireContext()).showAttachmentLimitDialog();
        return true;
    }

    /**
     * Deleting an attachment chip removes the first attachment with the same name. Deleting a
     * contact chip goes through the helper, which reaches onChipRemoved in initContactChips.
     */
    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chip) {
        if(chipsView == this.mAttachmentChipView) {
            for(int i = 0; i < this.attachments.size(); i++) {
                if(this.attachments.get(i).getName().equals(((ChipData) chip.getData()).getName())) {
                    this.attachments.remove(i);
                    break;
                }
            }
            // The container hides only when no attachments remain.
            if(this.attachments.isEmpty()) {
                this.mAttachmentContainer.setVisibility(View.GONE);
            }
            this.updateCaptionState();
            this.validateAndRefreshMenu();
            this.hasUnsavedChanges = true;
            // Posted so the leftover text is cleared after the chip view finishes the deletion.
            this.mAttachmentChipView.post(() -> this.removeAttachmentChipInput());
            this.refreshAttachmentCredits();
        }
        else if(chipsView == this.mContactChipsView) {
            this.contactChipsHelper.removeChip((ChipData) chip.getData());
        }
    }

    /**
     * A campaign resets the schedule and takes its time of day from the first sorted element
     * (hour, minute and second) on the currently selected date.
     * Caption, attachments and location come from the element's template, and the overlay blocks
     * editing. Null restores the sections and removes the overlay.
     */
    @Override
    public void onCampaignChanged(DripCampaign dripCampaign) {
        if(dripCampaign != null) {
            // The schedule is reset before the campaign's first time is applied, so any repeats
            // chosen earlier are dropped.
            this.mPostScheduleView.setScheduleInfo(PostScheduleView.ScheduleInfo.EMPTY);
            this.mPostScheduleView.setSectionVisibility(false, true, Boolean.FALSE, true, false);
            ArrayList<DripElement> sortedElements = dripCampaign.getSortedElements();
            if(!sortedElements.isEmpty()) {
                DripElement element = sortedElements.get(0);
                Calendar selectedTimeCalendar = this.mPostScheduleView.getDateTimeView().getSelectedTimeCalendar();
                int[] timeComponents = element.getTimeComponents();
                selectedTimeCalendar.set(Calendar.HOUR_OF_DAY, timeComponents[0]);
                selectedTimeCalendar.set(Calendar.MINUTE, timeComponents[1]);
                selectedTimeCalendar.set(Calendar.SECOND, timeComponents[2]);
                this.mPostScheduleView.getDateTimeView().setTimeInMillis(selectedTimeCalendar.getTimeInMillis());
                this.mCaptionView.setText(element.getPostTemplate().getBody());
                this.applyTemplateAttachments(element.getPostTemplate());
                this.mIncludeLocationCheckbox.setChecked(element.isIncludesLocation());
            }
            // The overlay shows even for a campaign with no elements. In that case the caption and
            // attachments stay as they were.
            this.mContentDisabledView.setVisibility(View.VISIBLE);
            this.mCaptionView.clearFocus();
        }
        else {
            this.mPostScheduleView.setSectionVisibility(true, true, null, true, true);
            this.mContentDisabledView.setVisibility(View.GONE);
        }
    }

    /**
     * The caption toolbar gets the first chance; a non-null return means it consumed the result.
     * Only RESULT_OK goes on. Attachment results are routed by pendingCloudAttachment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(this.mCaptionToolbarView.handleActivityResult(this.requireContext(), this, requestCode, resultCode, data) == null) {
            if(resultCode != Activity.RESULT_OK) {
                return;
            }
            // Contact results are not part of the else-chain below, so their request code still
            // goes through the attachment and group tests.
            if(requestCode == 301) {
                this.onContactsPicked(requestCode, resultCode, data);
            }
            if(AttachmentUtils.isAttachRequest(requestCode)) {
                if(this.pendingCloudAttachment) {
                    this.onCloudAttachmentPicked(requestCode, resultCode, data);
                }
                else {
                    this.mFileAttachmentView.collapse();
                    this.onAttachmentsPicked(requestCode, resultCode, data);
                }
            }
            else if(requestCode == 201) {
                this.onGroupsPicked(data);
            }
            // Every successful result that reaches here marks the form unsaved and refreshes the
            // menu, even for request codes matched by none of the branches.
            this.validateAndRefreshMenu();
            this.hasUnsavedChanges = true;
        }
    }

    /**
     * Shows an interstitial, then opens or closes the attachment option menu.
     */
    @OnClick
    protected void onAttachFileClick() {
        this.getAdsHelper().showInterstitial("AD_UNIT_ID_ATTACH");
        this.mFileAttachmentView.toggleMenu();
    }

    /**
     * Tapping the overlay that onCampaignChanged shows explains why content is locked.
     */
    @OnClick
    public void onContentDisabledClick() {
        Dialogs.newDialogBuilder(this.requireActivity()).setMessage(R.string.content_disabled_message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Order matters here. Injection and the location helper come first, arguments are read, and
     * then restored state replaces them, including post. The two requirement dialogs need only a
     * context, so they are built before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getAppComponent().inject(this);
        this.setHasOptionsMenu(true);
        this.locationProvider = BroadcastHelper.create(this.requireContext(), this);
        if(this.getArguments() != null) {
            this.post = this.getArguments().getParcelable("postToEdit");
            this.dripCampaign = this.getArguments().getParcelable("dripCampaign");
            this.eventInfo = this.getArguments().getParcelable("eventInfo");
        }
        if(savedInstanceState != null) {
            this.restoreState(savedInstanceState);
        }
        this.createRequirementsDialog();
        this.createTimeCheckDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_schedule_message, menu);
    }

    /**
     * Views are bound first, and only then are the attachment menu, its completion view and the
     * caption wrapper wired. Option 3 of the attachment menu is disabled.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_schedule_message, viewGroup, false);
        ButterKnife.bind(this, view);
        this.mFileAttachmentView.setOnAttachmentOptionSelectedListener(type -> this.startAttachmentPickFor(type));
        this.mFileAttachmentView.disableOptionFab(3);
        this.mAddAttachmentCompleteView.setupWithFileAttachmentView(this.mFileAttachmentView);
        this.mAddAttachmentCompleteView.setFragmentManager(this.getChildFragmentManager());
        this.mAddAttachmentCompleteView.setListener(path -> this.attachFromPath(path));
        this.mCaptionWrapperView.setFragmentReference(this);
        this.mCaptionWrapperView.setFragmentManager(this.getChildFragmentManager());
        return view;
    }

    /**
     * Stops location updates and drops every registered action, so no location broadcast reaches a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationPermissions.stopLocationUpdates();
        if(this.locationProvider != null) {
            this.locationProvider.unregisterAll();
        }
    }

    /**
     * The note text is parsed as HTML in legacy mode. The close button does nothing else.
     */
    @OnClick
    protected void onNoteAskMeButtonClick() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this.requireContext());
        builder.setMessage(HtmlCompat.fromHtml(this.getString(R.string.ask_me_note_message), HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setPositiveButton(R.string.close, () -> ScheduleTelegramFragment.onAskMeConfirmed());
        builder.build().show();
    }

    /**
     * The schedule item is consumed here and starts with the location check. The guide item opens
     * the requirements screen, hides the showcase, and is still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_schedule) {
            this.enforceLocationRequirement(() -> this.onScheduleClick());
            return true;
        }
        if(item.getItemId() == R.id.action_guide) {
            this.startActivity(new Intent(this.requireActivity(), RequirementActivity.class));
            this.mShowcaseMenuView.hide();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The schedule item is enabled and shown only while hasValidContent holds. The requirements
     * icon and tint reflect pending device requirements for the current alert setting.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem scheduleItem = menu.findItem(R.id.action_schedule);
        scheduleItem.setEnabled(this.hasValidContent());
        scheduleItem.setVisible(this.hasValidContent());
        boolean showGuide = GuideProvider.forDevice().hasPendingRequirements(this.requireContext(), this.alertSwitch.isChecked());
        MenuItem requirementsItem = menu.findItem(R.id.action_guide);
        requirementsItem.setIcon(showGuide ? R.drawable.ic_requirements_pending : R.drawable.ic_requirements_done);
        requirementsItem.setIconTintList(showGuide ? ContextCompat.getColorStateList(this.requireContext(), R.color.requirements_pending_tint) : ContextCompat.getColorStateList(this.requireContext(), R.color.requirements_done_tint));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The caption toolbar sees the result first and may consume it. Code 101 resumes the
     * remembered attachment pick and then resets it to -1. Code 102 reopens contact picking. A
     * refusal of either shows a message and stops.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(!this.isAdded()) {
            return;
        }
        if(this.mCaptionToolbarView.handlePermissionResult(this.requireContext(), this, requestCode, grantResults) == null) {
            if(requestCode == 101) {
                if(!PermissionUtils.isGranted(this.requireActivity())) {
                    this.showToastResource(R.string.permission_required_to_continue);
                    return;
                }
                this.launchAttachmentPicker(this.pendingAttachmentRequest, this.pendingCloudAttachment);
                this.pendingAttachmentRequest = -1;
            }
            else if(requestCode == 102) {
                if(!PermissionUtils.hasReadContactsPermission(this.requireActivity())) {
                    this.showToast("You have to give permission to read contacts");
                    return;
                }
                this.pickContacts();
            }
        }
    }

    /**
     * Each resume re-checks compatibility for type 8 and refreshes the counter. It imports
     * automation contacts when possible, shows an interstitial and schedules the delayed double
     * checklist refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mCompatibilityView.checkCompatibility(8, null);
        this.refreshCaptionCounter();
        if(PermissionUtils2.isAccessibilityServiceEnabled(this.requireContext()) && AutomationService.isAutomationRunning()) {
            this.importAutomationContacts();
        }
        this.getAdsHelper().showInterstitial("AD_UNIT_ID_SCHEDULE");
        this.mTasksChecklistView.postDelayed(() -> this.refreshTasksChecklistTwice(), 500L);
        this.requireActivity().invalidateOptionsMenu();
    }

    /**
     * Writes the same fields restoreState reads, under the key "DATA".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentState state = new FragmentState();
        state.setAttachments(this.attachments);
        state.setContacts(this.selectedContacts);
        state.setGroups(this.selectedGroups);
        state.setHasUnsavedChanges(this.hasUnsavedChanges);
        state.setAttachmentDocument(this.attachmentIsDocument);
        state.setSavedCaption(this.savedCaption);
        state.setPost(this.post);
        state.setPendingAttachmentRequest(this.pendingAttachmentRequest);
        state.setPendingCloudAttachment(this.pendingCloudAttachment);
        outState.putParcelable("DATA", state);
    }

    /**
     * The labels requested here come back through showLabels.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.getPresenter().loadLabels();
    }

    /**
     * The requirements dialog is just closed. Closing the time-check dialog also submits, so
     * leaving the screen with it open continues scheduling just as its skip button would.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(this.requirementsDialog != null && this.requirementsDialog.isShowing()) {
            this.requirementsDialog.dismiss();
        }
        if(this.timeCheckDialog != null && this.timeCheckDialog.isShowing()) {
            this.timeCheckDialog.dismiss();
            this.submitPost();
        }
    }

    /**
     * The form is marked unsaved only when a caption or an attachment exists, so clearing the last
     * character with no attachments leaves the flag as it was. The counter and menu refresh on
     * every keystroke.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(this.attachments != null && !this.attachments.isEmpty() || this.mCaptionView.getText().length() > 0) {
            this.hasUnsavedChanges = true;
        }
        this.refreshCaptionCounter();
        this.validateAndRefreshMenu();
    }

    /**
     * The contact helper and listeners are set up before the post is loaded. A campaign passed in
     * arguments is selected next, and the event info is applied last, so its caption and schedule
     * override those.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initContactChips();
        this.setupListeners();
        if(this.post != null) {
            this.loadPost();
        }
        else {
            this.resetRecipientsAndAttachments();
            this.refreshRecipientCredits();
            this.refreshAttachmentCredits();
        }
        this.mChecklistDetailsNoteTitle.setText(this.getString(R.string.checklist_note_title));
        // The showcase waits 500 ms, giving the menu time to appear first.
        this.handler.postDelayed(() -> this.showMenuShowcase(), 500L);
        if(this.dripCampaign != null) {
            this.mDripCampaignView.setSelectedCampaign(this.dripCampaign, true);
        }
        this.applyEventInfo();
    }

    /**
     * With a campaign selected, it shows the drip preview for the chosen date and returns true.
     * Otherwise it returns false.
     */
    @Override
    public boolean isSummaryDisabled() {
        if(this.mDripCampaignView.getSelected() != null) {
            this.mPostScheduleView.showDripPreview(this.mPostScheduleView.getDateTimeView().getSelectedTimeCalendar(), this.mDripCampaignView.getSelected());
            return true;
        }
        return false;
    }
}
