/*
 * A fragment for composing one scheduled messenger post and sending it for scheduling. A post has
 * a caption, attachments, recipients, a schedule, an optional label and an optional drip campaign
 * or template. The lists selectedContacts, selectedGroups and selectedAttachments are shared
 * state: the chip views, the credit counters and buildPost all read them, and onSaveInstanceState
 * and restoreState carry them across recreation. The schedule menu action runs a chain:
 * checkLocationThen, then onScheduleClick with its requirement dialogs, then checkPendingPosts,
 * submitSchedule and validateThen. The chain ends either in the presenter's schedulePost or in
 * sendDripSchedule, and then showSchedulePostResult enforces usage limits and finishes the
 * activity. Results from pickers, permission requests and group lists come back through
 * onActivityResult and onRequestPermissionsResult and are told apart by request code.
 */
package io.zenbedor.app.ui.schedule.schedulemessenger;

import messenger.MessengerSender;
import app.ui.picker.ItemPickerField;

import app.schedule.SchedulePostPresenter;
import app.schedule.SchedulePostArgs;
import app.schedule.SchedulePostView;

import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;
import app.attach.PendingPostGuard;
import app.attach.PostRepeatGuard;
import app.attach.RecipientLimitGuard;

import app.misc.CaptionTextUtil;
import app.misc.BatchRunnable;
import helpers.ContactSelectionHandler;
import app.misc.Dialogs;
import app.prefs.FunctionStore;
import app.misc.PremiumDialogs;
import app.misc.LineSplitter;

import net.fortuna.ical4j.model.Recur;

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

import app.util2.FileDownloader;
import app.util2.DownloadListener;
import app.util2.FileTextReader;
import app.util2.Logger;
import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.DateFormatter;
import app.util2.KeyboardHelper;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;
import app.util2.MessageDialog;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.scheduler2.AlarmScheduler;
import app.broadcast.BroadcastHelper;
import app.guide.GuideProvider;
import app.help.HelpContent;
import app.help.HelpContentProvider;
import settings.DeviceRequirements;
import app.prefs.SettingStore;
import app.base.BaseFragment2;
import app.base.ChipDialogController;
import app.billing2.FeatureFlags;
import app.calendar.EventInfo;
import app.calendar.RecurrenceFormatter;
import callbacks.ActionCallback;
import callbacks.ConditionCallback;
import chips.ChipData;
import helpers.LocationPermissions;
import helpers.PostSerializer;
import org.greenrobot.eventbus.EventBus;
import events.ReloadPostsEvent;
import dagger.Lazy;
import app.option.OptionTextProvider;
import state.FragmentState;
import app.util.DateUtils;
import ui.listeners.ContentEventListener;
import labels.LabelInfoMapper;
import contacts.ContactPicker;
import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;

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
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for the recipient radio group, the caption text watcher, both
 * chip views, the schedule, campaign, template and date-time views, the contact-entry view,
 * location broadcasts and the caption toolbar. Each callback therefore lands in this class and
 * works on the same fields.
 */
public class ScheduleMessengerFragment extends BaseFragment2<SchedulePostPresenter,
        SchedulePostView, SchedulePostArgs> implements SchedulePostView, ChipsView.ChipsListener,
        CompoundButton.OnCheckedChangeListener, CheckableLabel.CheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, TextWatcher, PostScheduleView.OnPostScheduleListener,
        ScheduleDripCampaignView.CampaignCallback, SchedulePostTemplateView.TemplateCallback,
        DateTimeView.DateTimeCallback, ChecklistDetailsView.CheckDuplicateTimesListener,
        AddContactCompleteView.ContactActionListener, BroadcastHelper.BroadcastListener,
        CaptionToolbarView.CaptionToolbarCallback, CaptionWrapperView.Callback2 {

    /**
     * Tag passed to Logger when picking a WhatsApp contact fails.
     */
    private static final String TAG = "ScheduleMessengerFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the FragmentState, and which restoreState
     * looks for before reading anything.
     */
    private static final String DATA = "DATA";
    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use these
     * same constants.
     */
    private static final String ARG_POST = "postToEdit";
    private static final String ARG_CAMPAIGN = "dripCampaign";
    private static final String ARG_EVENT_INFO = "eventInfo";

    /**
     * Views injected by ButterKnife.bind in onCreateView; they are unset before that call, so code
     * that touches them must run from onViewCreated onwards.
     */
    @BindView(R.id.attachment_layout) ViewGroup mAttachmentLayout;
    @BindView(R.id.add_attachment_complete_view) AddAttachmentCompleteView mAddAttachmentCompleteView;
    @BindView(R.id.attachment_container) View mAttachmentContainer;
    @BindView(R.id.attachment_chip_view) ChipsView mAttachmentChipView;
    @BindView(R.id.attachment_sub_counter_view) AppCompatTextView mAttachmentSubCounterView;
    @BindView(R.id.attachment_img_vid_credits_view) AppCompatTextView mAttachmentImgVidCreditsView;
    @BindView(R.id.attachment_aud_doc_credits_view) AppCompatTextView mAttachmentAudDocCreditsView;
    @BindView(R.id.recipients_view) LinearLayout mRecipientsView;
    @BindView(R.id.include_location_checkbox) CheckableLabel mIncludeLocationCheckbox;
    @BindView(R.id.include_location_layout) LinearLayout mIncludeLocationLayout;
    @BindView(R.id.contact_chips_view) ChipsView mContactChipsView;
    @BindView(R.id.caption_layout) TextInputLayout mCaptionLayout;
    @BindView(R.id.caption_view) TextInputEditText mCaptionView;
    @BindView(R.id.ask_me_note_view) TextView mAskMeNoteView;
    @BindView(R.id.reminder_note_view) LinearLayout mReminderNoteView;
    @BindView(R.id.tasks_notes_view) LinearLayout mTasksNotesView;
    @BindView(R.id.automation_note_view) ChecklistDetailsView mAutomationNoteView;
    @BindView(R.id.checklist_details_note_title) TextView mChecklistDetailsNoteTitle;
    @BindView(R.id.recipient_radio_group) FlowRadioGroup mRecipientRadioGroup;
    @BindView(R.id.recipient_selected_list_radio_button) AppCompatRadioButton mRecipientSelectedListRadioButton;
    @BindView(R.id.recipient_broadcast_list_radio_button) AppCompatRadioButton mRecipientBroadcastListRadioButton;
    @BindView(R.id.recipient_whatsapp_status_radio_button) AppCompatRadioButton mRecipientWhatsappStatusRadioButton;
    @BindView(R.id.alert_switch) SwitchCompat alertSwitch;
    @BindView(R.id.post_schedule_view) PostScheduleView mPostScheduleView;
    @BindView(R.id.drip_campaign_view) ScheduleDripCampaignView mDripCampaignView;
    @BindView(R.id.post_template_view) SchedulePostTemplateView mPostTemplateView;
    @BindView(R.id.caption_toolbar_view) CaptionToolbarView mCaptionToolbarView;
    @BindView(R.id.scroll_view) ScrollView mScrollView;
    @BindView(R.id.tasks_checklist_view) TasksChecklistView mTasksChecklistView;
    @BindView(R.id.showcase_menu_view) ShowcaseMenuView mShowcaseMenuView;

    @BindView(R.id.compatibility_view) CompatibilityView mCompatibilityView;
    @BindView(R.id.file_attachment_view) FileAttachmentView mFileAttachmentView;
    @BindView(R.id.caption_wrapper_view) CaptionWrapperView mCaptionWrapperView;
    @BindView(R.id.add_contact_complete_view) AddContactCompleteView mAddContactCompleteView;

    @BindView(R.id.recipient_sub_counter_view) AppCompatTextView mRecipientSubCounterView;
    @BindView(R.id.recipient_credits_view) AppCompatTextView mRecipientCreditsView;

    @BindView(R.id.content_disabled_view) FrameLayout mContentDisabledView;

    /**
     * Injected by getComponent().inject(this) in onCreate; createPresenter casts whatever the
     * provider returns to SchedulePostPresenter.
     */
    Lazy presenterProvider;
    DataRepository dataRepository;
    PreferencesHelper preferencesHelper;

    /**
     * Set to true by edits to the caption, chips, attachments or the alert switch, and by activity
     * results. restorePost and applyPendingEventInfo set it back to false because their own
     * setText calls pass through onTextChanged.
     */
    public boolean dirty = false;
    /**
     * Raw-typed lists holding Contact, GroupBean and Attach objects; callers cast elements on
     * read. restoreState may replace them with the lists from the saved FragmentState.
     */
    private ArrayList selectedContacts = new ArrayList<Contact>();
    private ArrayList selectedGroups = new ArrayList<GroupBean>();
    private ArrayList selectedAttachments = new ArrayList<Attach>();

    private WhatsappAutoSendDialog whatsappAutoSendDialog;

    /**
     * Attachment request code waiting on the storage permission (request 101); -1 means none is
     * pending. onRequestPermissionsResult resets it only after a successful grant.
     */
    private int pendingRequestCode = -1;
    /**
     * True when the pick came from the CSV path (requestAttachPermission(4, true));
     * onActivityResult then reads the file as text of contacts instead of adding it as an
     * attachment.
     */
    private boolean useDirectPicker = false;

    /**
     * Only restoreState assigns this in the class; when it is non-empty, updateCaptionState writes
     * it back into the caption each time it runs.
     */
    private String captionDraft;

    /**
     * Built once in onCreate and reused across schedule attempts; onStop dismisses them so they do
     * not outlive the visible screen.
     */
    private AlertDialog keyguardDialog;
    private AlertDialog batteryDialog;

    private BroadcastHelper broadcastHelper;
    /**
     * Last location received from the location broadcast; it is read only inside onBroadcast.
     */
    private Location lastLocation;
    /**
     * Created in setupChipController. It tracks the single overflow "more" chip that collects
     * recipients beyond the tenth and opens the dialog listing them.
     */
    private ChipDialogController contactChipController;

    private Post currentPost;
    private DripCampaign dripCampaign;
    private EventInfo eventInfo;

    /**
     * Built on first use in showCountryPicker and reused on later opens.
     */
    private ItemPickerField countryPicker;
    private boolean attachmentIsDocument;
    /**
     * Carried through save and restore only; nothing else in the class reads or changes it.
     */
    private int savedCount;
    private NumberInputDialogBuilder numberInputDialog;
    /**
     * Radio button id of the last accepted recipient type; 0 means none has been recorded yet.
     * Refused switches use it to put the group back on the previous choice.
     */
    private int pendingAction;

    /**
     * Receives contacts chosen through the messenger picker flow (pickWhatsappContact) and sends
     * each one through addContactFromChip, so recipient limits apply to them as well.
     */
    private final ContactSelectionHandler contactPicker = new ContactSelectionHandler() {
        @Override
        public boolean onContactPicked(Contact contact) {
            return addContactFromChip(contact);
        }
    };

    @Override
    protected SchedulePostPresenter createPresenter() {
        // The base fragment calls this to obtain its presenter; the Dagger Lazy supplies the
        // instance on first get().
        return (SchedulePostPresenter) presenterProvider.get();
    }

    protected void restoreState(Bundle savedInstanceState) {
        // Nothing is restored unless the DATA key exists, and a null parcel aborts silently.
        // onCreate calls this after reading the arguments, so a saved post replaces the post
        // passed in the arguments.
        if (savedInstanceState.containsKey(DATA)) {
            FragmentState data = savedInstanceState.getParcelable(DATA);
            if (data == null) { return; }

            selectedAttachments = data.getAttachments();
            selectedContacts = data.getContacts();
            selectedGroups = data.getGroups();
            dirty = data.hasUnsavedChanges();
            attachmentIsDocument = data.isAttachmentDocument();
            captionDraft = data.getSavedCaption();
            currentPost = data.getPost();
            pendingRequestCode = data.getPendingAttachmentRequest();
            savedCount = data.getSavedCount();
            useDirectPicker = data.isUseDirectPicker();
        }
    }

    public static ScheduleMessengerFragment newInstance(boolean keepContent, Post post, DripCampaign campaign, EventInfo eventInfo) {

        // Copying a post: clearing the id makes buildPost leave the new post without an id, so it
        // is scheduled as a new post. Clearing the product credits stops the guards from counting
        // the original post's credits. This changes the Post object the caller passed in.
        if (keepContent && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }

        ScheduleMessengerFragment fragment = new ScheduleMessengerFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_POST, post);
        arguments.putParcelable(ARG_CAMPAIGN, campaign);
        arguments.putParcelable(ARG_EVENT_INFO, eventInfo);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Locked premium features show their upsell dialog and snap the group back. The listener
        // is detached around check() so that the revert does not re-enter this method.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button) {
            if (FeatureFlags.getInstance().isLocked("schedule_whatsapp_status")) {
                PremiumDialogs.getInstance(requireContext()).showTagLimitDialog();
                mRecipientRadioGroup.setOnCheckedChangeListener(null);
                // Goes back to the last accepted type, or to the selected-list button when none
                // was recorded (pendingAction == 0).
                mRecipientRadioGroup.check(pendingAction != 0 ? pendingAction : R.id.recipient_selected_list_radio_button);
                pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
                mRecipientRadioGroup.setOnCheckedChangeListener(this);
                return;
            }
        } else if (checkedId == R.id.recipient_broadcast_list_radio_button
                && FeatureFlags.getInstance().isLocked("whatsapp_broadcast_lists")) {
            // Broadcast lists follow the same revert pattern as WhatsApp status, but show a
            // different premium dialog.
            PremiumDialogs.getInstance(requireContext()).showCampaignLimitDialog();
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(pendingAction != 0 ? pendingAction : R.id.recipient_selected_list_radio_button);
            pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            return;
        }

        // Status captions are cut to 700 characters, so ask before switching
        if (DateUtils.nullToEmpty(mCaptionView.getText()).length() > 700
                && checkedId == R.id.recipient_whatsapp_status_radio_button) {
            // Yes applies the switch, and onRecipientTypeChanged then cuts the caption to 700
            // characters. No restores the previous button with the listener detached.
            Dialogs.showResDialog(requireContext(), R.string.whatsapp_status, R.string.whatsapp_status_caption_cut, R.string.yes, R.string.no, false,
                    new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            onRecipientTypeChanged(checkedId);
                        }

                        @Override
                        public void onNegative() {
                            mRecipientRadioGroup.setOnCheckedChangeListener(null);
                            mRecipientRadioGroup.check(pendingAction == 0
                                    ? R.id.recipient_selected_list_radio_button : pendingAction);
                            pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
                            mRecipientRadioGroup.setOnCheckedChangeListener(ScheduleMessengerFragment.this);
                        }
                    });
        } else {
            onRecipientTypeChanged(checkedId);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // This fires for the alert switch. Invalidating the menu makes onPrepareOptionsMenu
        // recompute the guide icon for the new switch state.
        dirty = true;
        requireActivity().invalidateOptionsMenu();
    }

    private void onRecipientTypeChanged(int checkedId) {
        // Records the accepted type first, so a later refusal reverts to it.
        pendingAction = checkedId;
        // Visibility table: status hides the recipients, campaign and template views but keeps
        // attachments. Broadcast lists keep only recipients. The selected list shows everything.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button) {
            mRecipientsView.setVisibility(View.GONE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
            mAttachmentLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.recipient_broadcast_list_radio_button) {
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
            mAttachmentLayout.setVisibility(View.GONE);
        } else {
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.VISIBLE);
            mPostTemplateView.setVisibility(View.VISIBLE);
            mAttachmentLayout.setVisibility(View.VISIBLE);
        }

        // Status and broadcast lists drop the chosen attachments, and refreshAttachments clears
        // their chips to match.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button
                || checkedId == R.id.recipient_broadcast_list_radio_button) {
            selectedAttachments.clear();
            refreshAttachments();
        }

        // Selected list and broadcast lists start from an empty recipient set. Status keeps the
        // lists untouched because the recipients view is hidden in that mode.
        if (checkedId == R.id.recipient_selected_list_radio_button
                || checkedId == R.id.recipient_broadcast_list_radio_button) {
            selectedContacts.clear();
            selectedGroups.clear();
            rebuildChips();
        }

        // Status and broadcast clear any campaign effect. The selected list re-applies whatever
        // campaign the campaign view still holds. A status caption is cut to its first 700
        // characters, for example 850 characters become the first 700.
        if (checkedId == R.id.recipient_whatsapp_status_radio_button) {
            onCampaignChanged(null);
            String caption = DateUtils.nullToEmpty(mCaptionView.getText());
            if (caption.length() > 700) {
                mCaptionView.setText(caption.substring(0, 700));
            }
        } else if (checkedId == R.id.recipient_broadcast_list_radio_button) {
            onCampaignChanged(null);
        } else {
            onCampaignChanged(mDripCampaignView.getSelected());
        }

        // The caption limit depends on the status flag, so it is recomputed after the mode change,
        // and then the menu state is refreshed.
        updateCaptionLimit();
        updateSubmitState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: dataRepository, preferencesHelper and the presenter provider
        // are used from here on.
        getComponent().inject(this);
        setHasOptionsMenu(true);

        // Created before initViews, which registers the location action on it; onDestroy
        // unregisters it.
        broadcastHelper = BroadcastHelper.create(requireContext(), this);

        // Arguments are read before restoreState, so a saved state overrides the post from the
        // arguments.
        if (getArguments() != null) {
            currentPost = getArguments().getParcelable(ARG_POST);
            dripCampaign = getArguments().getParcelable(ARG_CAMPAIGN);
            eventInfo = getArguments().getParcelable(ARG_EVENT_INFO);
        }

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Dialogs need a context, so they are created here rather than at field initialisation.
        createKeyguardDialog();
        createBatteryDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_schedule_message, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the @BindView fields and the @OnClick handlers to this inflated view.
        View view = inflater.inflate(R.layout.fragment_schedule_message, container, false);
        ButterKnife.bind(this, view);


        // Attachment options go through the permission-checked, non-direct picker; the added-file
        // listener turns a local path into an attachment.
        mFileAttachmentView.setOnAttachmentOptionSelectedListener(this::pickAttachmentOption);
        mFileAttachmentView.disableOptionFab(3);
        mAddAttachmentCompleteView.setupWithFileAttachmentView(mFileAttachmentView);
        mAddAttachmentCompleteView.setFragmentManager(getChildFragmentManager());
        mAddAttachmentCompleteView.setListener(this::attachFile);

        mCaptionWrapperView.setFragmentReference(this);
        mCaptionWrapperView.setFragmentManager(getChildFragmentManager());

        return view;
    }

    private void pickAttachmentOption(int requestCode){
        // A regular attachment pick, so useDirectPicker is false and the result is added as a file
        // rather than read as contacts.
        requestAttachPermission(requestCode, false);
    }

    private void attachFile(String filePath) {
        // A null path is ignored. The return code of addAttachment is dropped, so an oversized
        // file is skipped with no message here.
        if (filePath != null) {
            addAttachment(AttachmentUtils.attachFromUri(requireContext(), Uri.fromFile(new File(filePath))));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any location request that was started for attaching the location to the caption,
        // and unregisters the receivers added through broadcastHelper.
        LocationPermissions.stopUpdates();
        if (broadcastHelper != null) {
            broadcastHelper.unregisterAll();
        }
    }

    @OnClick
    protected void onNoteAskMeButtonClick() {
        MessageDialog.Builder builder = new MessageDialog.Builder(requireContext());
        // The note string holds HTML and is rendered with legacy mode; the dialog has only a close
        // button with an empty action.
        builder.setMessage(HtmlCompat.fromHtml(getString(R.string.ask_me_note_message), HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setNegativeButton(R.string.close, () -> {});
        builder.build().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Scheduling is wrapped in checkLocationThen, so the include-location rule is checked
        // before the scheduling chain starts.
        if (item.getItemId() == R.id.action_schedule) {
            checkLocationThen(this::onScheduleClick);
            return true;
        }
        // The guide action opens the requirements screen, hides the showcase menu, and then falls
        // through to super rather than returning true.
        if (item.getItemId() == R.id.action_guide) {
            startActivity(new Intent(requireActivity(), RequirementActivity.class));
            mShowcaseMenuView.hide();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem scheduleItem = menu.findItem(R.id.action_schedule);
        // The schedule action is both hidden and disabled until canSubmitPost holds; onTextChanged
        // and the chip callbacks keep it current through invalidateOptionsMenu.
        scheduleItem.setEnabled(canSubmitPost());
        scheduleItem.setVisible(canSubmitPost());

        // Pending requirements depend on the alert switch, so the guide icon and tint flip
        // whenever the switch changes.
        boolean needsGuide = GuideProvider.forDevice().hasPendingRequirements(requireContext(), alertSwitch.isChecked());

        MenuItem guideItem = menu.findItem(R.id.action_guide);
        guideItem.setIcon(needsGuide ? R.drawable.ic_requirements_pending : R.drawable.ic_requirements_done);

        guideItem.setIconTintList(needsGuide ?
                ContextCompat.getColorStateList(requireContext(), R.color.requirements_pending_tint) :
                ContextCompat.getColorStateList(requireContext(), R.color.requirements_done_tint));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result can arrive after the fragment is detached; requireActivity would throw then.
        if (!isAdded()) {
            return;
        }

        // The caption toolbar gets the first chance at the result; a non-null return means it
        // handled the request.
        if (mCaptionToolbarView.handlePermissionResult(requireContext(), this, requestCode, grantResults) != null) {
            return;
        }

        // Storage (101) resumes the attachment pick recorded in pendingRequestCode. Contacts
        // (102), requested from onPhonebookRequested, continues to the country-code step. A denial
        // shows a message and leaves the pending values as they were.
        if (requestCode == 101) {
            if (!PermissionUtils.hasStoragePermission(requireActivity())) {
                showToastResource(R.string.permission_required_to_continue);
                return;
            }
            pickAttachments(pendingRequestCode, useDirectPicker);
            pendingRequestCode = -1;
        } else if (requestCode == 102) {
            if (!PermissionUtils.hasContactsPermission(requireActivity())) {
                showToast("You have to give permission to read contacts");
                return;
            }
            checkCountryCode();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The compatibility check runs on every resume, so the banner reflects settings the user
        // may have changed while away.
        mCompatibilityView.checkCompatibility(9, null);

        updateCaptionLimit();

        // When the accessibility service is on and the automation is running on return, the
        // contact picked in the messenger is collected through pickWhatsappContact.
        if (PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
            if (AutomationService.isAutomationRunning()) {
                pickWhatsappContact();
            }
        }

        getAdsManager().loadAd("ca-app-pub-0000000000000000/0000000000");

        // The checklist is refreshed twice, at 500 ms and again 500 ms later, through
        // refreshChecklistDelayed.
        mTasksChecklistView.postDelayed(this::refreshChecklistDelayed, 500);
        requireActivity().invalidateOptionsMenu();
    }

    private void refreshChecklist() {
        mTasksChecklistView.refresh();
    }

    private void refreshChecklistDelayed() {
        // Second pass of the resume refresh; it schedules refreshChecklist 500 ms after this one.
        mTasksChecklistView.refresh();
        mTasksChecklistView.postDelayed(this::refreshChecklist, 500);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {

        // Only location broadcasts are handled, and only while the caption toolbar is waiting to
        // attach a location and a fix is present. Other broadcasts, or a fix with no pending
        // request, only update lastLocation.
        if (LocationPermissions.ACTION_LOCATION.equals(action)) {
            // Location updated
            lastLocation = intent.getParcelableExtra(LocationPermissions.EXTRA_LOCATION);
            if (mCaptionToolbarView.isPendingAttachLocation() && lastLocation != null) {
                // Attach location to caption
                try {
                    // Clears the pending flag and stops updates first, so a single fix produces a
                    // single location line even if more broadcasts follow.
                    mCaptionToolbarView.setPendingAttachLocation(false);
                    LocationPermissions.stopUpdates();

                    Toast.makeText(requireContext(), R.string.location_added, Toast.LENGTH_SHORT).show();
                    // Locale.US keeps a dot as the decimal separator. Each coordinate is cast to
                    // float and printed with six decimals, then the maps line is put in front of
                    // the existing caption on its own line.
                    String maps = String.format(Locale.US,
                            "📍 https://www.google.com/maps/place/%f+%f/@%f,%f,15z",
                            (float) lastLocation.getLatitude(),
                            (float) lastLocation.getLongitude(),
                            (float) lastLocation.getLatitude(),
                            (float) lastLocation.getLongitude());
                    String newText = maps + "\n" + DateUtils.nullToEmpty(mCaptionView.getText());
                    mCaptionView.setText(newText);
                    mCaptionView.clearFocus();

                } catch (Exception ignored) {
                }

                // Runs whether or not formatting or setText threw, so the toolbar progress
                // indicator is always hidden once a fix is used.
                mCaptionToolbarView.hideProgress();
            }
        }
    }

    private void showShowcaseIfNeeded() {
        // The showcase menu is shown only when the requirements guide is not being shown.
        if (!GuideProvider.showGuide(requireContext())) {
            mShowcaseMenuView.showIfNeeded();
        }
    }

    private void onContinueWithoutCheck(DialogInterface dialog, int which) {
        // Reached from the broadcast-lists confirmation dialog; it reruns the permission checks as
        // a non-broadcast request, which leads to the contact picker path.
        checkRecipientPermissions(false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirror of restoreState: every field written here must be read back there, or it will be
        // lost on recreation.
        FragmentState data = new FragmentState();
        data.setAttachments(selectedAttachments);
        data.setContacts(selectedContacts);
        data.setGroups(selectedGroups);
        data.setHasUnsavedChanges(dirty);
        data.setAttachmentDocument(attachmentIsDocument);
        data.setSavedCaption(captionDraft);
        data.setPost(currentPost);
        data.setPendingAttachmentRequest(pendingRequestCode);
        data.setSavedCount(savedCount);
        data.setUseDirectPicker(useDirectPicker);

        outState.putParcelable(DATA, data);
    }

    @Override
    public void onStart() {
        // Label types are loaded on every start; the presenter returns them through
        // showLabelTypes.
        super.onStart();

        ((SchedulePostPresenter) getPresenter()).loadLabelTypes();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (keyguardDialog != null && keyguardDialog.isShowing()) {
            keyguardDialog.dismiss();
        }

        // A battery dialog still showing when the screen stops is taken as the user going to
        // battery settings, so the scheduling chain continues with checkPendingPosts.
        if (batteryDialog != null && batteryDialog.isShowing()) {
            batteryDialog.dismiss();
            checkPendingPosts();
        }
    }

    @OnClick
    public void onContentDisabledClick() {
        // The disabled-content overlay is visible while a drip campaign is selected; tapping it
        // explains why the caption and attachments cannot be edited.
        Dialogs.newDialogBuilder(requireActivity())
                .setMessage(R.string.content_disabled_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }


    private void onOpenMessengerSettings(DialogInterface dialog, int which) {
        // Positive button of the checkbox confirmation shown in checkRecipientPermissions; it
        // opens the messenger contact picker.
        MessengerSender.openContactPicker(requireActivity());
    }

    private void pickWhatsappContact() {
        try {
            // The pending flag is cleared before picking, so a later resume does not pick a second
            // time. Any failure is shown, logged and reported instead of crashing the screen.
            MessengerSender.setPickPending(false);
            contactPicker.pickContact(requireContext(), MessengerSender.getLastPickRequest());
        } catch (Exception e) {
            showToast(e.getMessage());
            e.printStackTrace();
            Logger.error(TAG, "App crashed while selecting WhatsApp contact");
            CrashReporter.recordException(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews attaches listeners and sets the default recipient type, and
        // setupChipController must run before anything adds contact chips, because
        // addContactChipWithLabel reads the controller.
        initViews();
        setupChipController();

        // An edited or copied post fills the form; a new post only rebuilds the empty chip views
        // and fetches the credit labels.
        if (currentPost != null) {
            restorePost();
        } else {
            resetNewPost();
            updateRecipientCredits();
            updateAttachmentCredits();
        }
        mChecklistDetailsNoteTitle.setText(getString(R.string.checklist_note_title));

        // The showcase is delayed by 500 ms so it runs after the first layout pass.
        mainHandler.postDelayed(this::showShowcaseIfNeeded, 500);

        // A campaign passed in arguments is applied after the post, so its schedule and caption
        // take precedence. Event info is applied last and overrides the caption and schedule
        // again.
        if (dripCampaign != null) {
            mDripCampaignView.setSelectedCampaign(dripCampaign, true);
        }

        applyPendingEventInfo();
    }

    private void onContactFieldClick(View view) {
        // Tapping the contact field behaves exactly like the add-recipient button.
        onAddRecipientClick();
    }

    @OnClick
    protected void onAddRecipientClick() {
        // Both branches pass false when the selected-list button is checked, so the argument comes
        // down to whether broadcast lists are selected.
        if (isContactsSelected() && MessengerSender.isDirectPickEnabled()) {
            checkRecipientPermissions(false);
        } else {
            checkRecipientPermissions(isBroadcastListSelected());
        }
    }

    @Override
    public void onSelectRequested() {
        // Same routing as onAddRecipientClick, used when the contact-entry view asks for the
        // messenger picker.
        if (isContactsSelected() && MessengerSender.isDirectPickEnabled()) {
            checkRecipientPermissions(false);
        } else {
            checkRecipientPermissions(isBroadcastListSelected());
        }
    }

    @Override
    public void onCsvRequested() {
        // Request code 4 with the direct picker: the picked file is later read as text and each
        // item becomes a contact (see onAttachmentFileResult).
        requestAttachPermission(4, true);
    }

    @Override
    public void onPhonebookRequested() {
        // With the contacts permission, the flow goes to the country-code step; otherwise it asks
        // for the permission with request 102, which onRequestPermissionsResult continues.
        if (PermissionUtils.hasContactsPermission(requireContext())) {
            checkCountryCode();
        } else {
            PermissionUtils.requestContactsPermission(this, 102);
        }
    }

    @OnClick
    protected void onAttachFileClick() {
        // Preloads an ad and then opens or closes the attachment option menu.
        getAdsManager().loadAd("ca-app-pub-0000000000000000/1111111111");
        mFileAttachmentView.toggleMenu();
    }

    private void addAttachmentChip(Attach attach) {
        try {
            // The chip label and its ChipData label are the attachment name; onChipDeleted matches
            // on that label to find the attachment to remove. Failures adding the chip are only
            // printed.
            mAttachmentChipView.addChip(attach.getName(), null, R.drawable.ic_attachment_chip, new ChipData(attach.getName()), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, after onTextChanged has already updated the limit and menu state
        // for the same change.
        CaptionTextUtil.formatCaption(mCaptionView, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A change marks the form dirty only if it leaves content behind, for example deleting the
        // last caption character with no attachments does not set dirty.
        if ((selectedAttachments != null && !selectedAttachments.isEmpty()) || mCaptionView.getText().length() > 0) {
            dirty = true;
        }
        // The caption limit and menu are recomputed on every keystroke, so the schedule action
        // appears as soon as content and recipients exist.
        updateCaptionLimit();
        updateSubmitState();
    }

    private void onCaptionFocusChanged(View view, boolean hasFocus) {
        // Focus gained tells the keyboard helper an editor is active; losing focus does nothing.
        if (hasFocus) {
            KeyboardHelper.onEditorFocused(requireActivity());
        }
    }

    private int addAttachment(Attach attach) {
        // An invalid attachment shows a toast but still returns 0, so callers that sum return
        // codes do not count it as a size error.
        if (attach == null || !attach.isPathOrUriValid()) {
            showToastResource(R.string.error_attachment_invalid);
            return 0;
        }

        // A nameless attachment is not added; it only hides the attachment container.
        if (attach.getName() != null) {

            // Size limits: 64 MB for videos, 100 MB for any file
            if (attach.isVideo() && attach.getSizeL() > 67108864L) {
                return -30;
            }
            if (attach.getSizeL() > 104857600L) {
                return -60;
            }

            selectedAttachments.add(attach);
            mAttachmentContainer.setVisibility(View.VISIBLE);

            addAttachmentChip(attach);
            mFileAttachmentView.collapse();

            // The document flag follows the most recently added file, not the whole list.
            attachmentIsDocument = attach.isDocument();
            updateCaptionState();
            dirty = true;

        } else {
            mAttachmentContainer.setVisibility(View.GONE);
        }

        return 0;
    }

    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chip) {
        // Only the contact chip view reacts, and only a tap on the overflow container chip opens
        // its dialog; other contact chips do nothing when tapped.
        if (chipsView != mAttachmentChipView && chipsView == mContactChipsView) {
            if (chip == contactChipController.getChip()) {
                contactChipController.showDialog();
            }
        }
    }

    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chip) {
        // A contact chip marks the form dirty, clears any typed text from the chip field and
        // refreshes the menu state.
        if (chipsView != mAttachmentChipView && chipsView == mContactChipsView) {
            dirty = true;
            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.refreshChips();
            mContactChipsView.getEditText().getText().clear();
            updateSubmitState();
        }
    }

    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chip) {
        // Removes the first attachment whose name equals the chip label; with two files of the
        // same name, the earlier one in the list goes.
        if (chipsView == mAttachmentChipView) {
            for (int i = 0; i < selectedAttachments.size(); i++) {
                Attach attach = (Attach) selectedAttachments.get(i);
                if (attach.getName().equals(chip.getData().getLabel())) {
                    selectedAttachments.remove(i);
                    break;
                }
            }

            if (selectedAttachments.isEmpty()) {
                mAttachmentContainer.setVisibility(View.GONE);
            }

            updateCaptionState();
            updateSubmitState();
            dirty = true;

            // The chip view is refreshed on the next message loop pass rather than during the
            // delete callback.
            mAttachmentChipView.post(this::clearAttachmentChipsView);
            updateAttachmentCredits();
        } else if (chipsView == mContactChipsView) {
            // Contact and group removal is routed through the chip controller, which calls
            // onChipRemoved in setupChipController.
            contactChipController.removeChip((ChipData) chip.getData());
        }
    }

    private void clearAttachmentChipsView() {
        // Posted from onChipDeleted so the chip view redraws after the deletion callback returns.
        mAttachmentChipView.refreshChips();
    }

    private static void onDismissNoOp(DialogInterface dialog) {
    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String text) {
        // Typed text is never turned into a chip; recipients come only from the pickers and the
        // contact-entry view.
        return false;
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence text) {
    }

    private void createKeyguardDialog() {
        // Shown by onScheduleClick when the screen lock is secure and no stored token exists. The
        // neutral button continues the scheduling chain via onKeyguardDialogSkip.
        keyguardDialog = Dialogs.newDialogBuilder(requireContext()).create();
        keyguardDialog.setTitle(R.string.screen_lock_title);
        keyguardDialog.setMessage(getString(R.string.screen_lock_message));
        keyguardDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.open_lock_settings),
                this::onOpenPasswordSettingsAction);
        keyguardDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.learn_more),
                this::openWhatsappHelp);
        keyguardDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.continue_anyway), this::onKeyguardDialogSkip);
    }

    private void createBatteryDialog() {
        // Title, message and the positive button text come from the HelpContent for the current
        // device; learn-more opens that content's video URL, and skip continues the chain.
        batteryDialog = Dialogs.newDialogBuilder(requireContext()).create();

        HelpContent content = HelpContentProvider.forCurrentDevice();
        batteryDialog.setTitle(content.getTitleRes());
        batteryDialog.setMessage(getString(content.getImageRes()));
        batteryDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(content.getImageAltRes()),
                this::openRequestPermissionFlow);
        batteryDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.learn_more),
                (dialog, which) -> openHelpVideo(content, dialog, which));
        batteryDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.skip_and_schedule),
                this::onBatteryDialogSkip);
    }

    private void openRequestPermissionFlow(DialogInterface dialog, int which) {
        // Opens the system battery optimisation settings. The dialog stays open, and onStop later
        // treats it as skipped.
        PermissionUtils2.openBatteryOptimizationSettings(requireContext());
    }

    private void openHelpVideo(HelpContent helpContent, DialogInterface dialog, int which) {
        PermissionUtils2.openUrl(requireContext(), helpContent.getReviewVideoUrl());
    }

    private void onBatteryDialogSkip(DialogInterface dialog, int which) {
        // Skipping battery optimisation resumes the chain at the pending-post check.
        batteryDialog.dismiss();
        checkPendingPosts();
    }

    private void onOpenPasswordSettingsAction(DialogInterface dialog, int which) {
        PermissionUtils2.openPasswordSettings(requireContext());
    }

    private void openWhatsappHelp(DialogInterface dialog, int which) {
        PermissionUtils2.openUrl(requireContext(), "https://support.example/hc/articles/360002587831-Important-WhatsApp-scheduling-requirements-checklist");
    }

    private boolean updateSubmitState() {
        // The return value is the gate used by submitSchedule: false when detached or when the
        // chosen date or time is invalid, otherwise the menu is invalidated and true is returned.
        if (!isAdded()) { return false; }

        if (!mPostScheduleView.isDateTimeValid()) {
            return false;
        }
        requireActivity().invalidateOptionsMenu();
        return true;
    }

    /**
     * Snapshot to fall back on: the edited post's schedule, or a new empty one for a new post, updated with
     * the currently picked date and times. A refused repeat mode restores that snapshot, so the
     * picked date survives the reset.
     */
    @Override
    public void onRepeatNotify(RepeatSelectionView.RepeatInfo checkMode) {
        // For an edited post this is its own ScheduleInfo object, so stamping the times below also
        // changes currentPost's copy.
        PostScheduleView.ScheduleInfo scheduleInfo = (currentPost != null) ? currentPost.getScheduleInfo()
                : new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build();
        // The repeat mode in force before this change, compared against the requested mode by the
        // guard and used again if the change is refused.
        RepeatSelectionView.RepeatInfo beforeCheckMode = scheduleInfo.getRepeatInfo();

        scheduleInfo.setTimeInMillis(mPostScheduleView.getDateTimeView().getTimeInMillis());
        scheduleInfo.setSeveralTimesInMillis(mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());

        PostRepeatGuard.checkRepeat(requireActivity(), beforeCheckMode,
                currentPost != null ? currentPost.getProductCredits() : null,
                checkMode,
                new PostRepeatGuard.RepeatCallback() {
                    @Override
                    public boolean isAllowed(RepeatSelectionView.RepeatInfo mode) {
                        // The guard's own limits decide; this callback places no extra restriction
                        // on any mode.
                        return true;
                    }

                    @Override
                    public void onResult(boolean allow, boolean cancelled) {
                        if (!allow) {
                            // A refused mode puts the snapshot back, and the credit count then
                            // uses the previous mode instead of the requested one.
                            mPostScheduleView.setScheduleInfo(scheduleInfo);
                        }
                        PostRepeatGuard.countRepeatSelections(requireActivity(),
                                beforeCheckMode,
                                currentPost != null ? currentPost.getProductCredits() : null,
                                allow ? checkMode : beforeCheckMode,
                                this::updatePostRepeatCredits);
                    }

                    private void updatePostRepeatCredits(int repeatCount, int repeatAllowed, String repeatCreditsLabelText) {
                        // The repeat-credits label is hidden whenever the guard supplies empty
                        // text.
                        mPostScheduleView.getPostRepeatCreditsView().setVisibility(TextUtils.isEmpty(repeatCreditsLabelText) ? View.GONE : View.VISIBLE);
                        mPostScheduleView.getPostRepeatCreditsView().setText(repeatCreditsLabelText);
                    }
                });
    }

    @Override
    public void onTimeSelectionDismissed() {
        // Index 0 of the formats is used for a 24-hour clock and index 1 otherwise, re-applied
        // after the time picker closes in case the setting changed.
        mPostScheduleView.getDateTimeView().getTimePickerView().setTimeFormat(DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1]);
    }

    @Override
    public void onTimeChanged(long timeInMillis) {
        // A new time can make the date-time valid or invalid, so the menu state is refreshed.
        updateSubmitState();
    }

    private void checkLocationThen(ActionCallback callback) {
        // The prompt appears only when the include-location box is checked and location permission
        // is missing or location is turned off; otherwise the action runs immediately.
        if (mIncludeLocationCheckbox.isChecked() &&
                (!LocationPermissions.hasPermission(requireContext()) || !LocationPermissions.isLocationEnabled(requireContext()))) {
            Dialogs.showSimpleDialog(requireContext(),
                    getString(R.string.location_required_title),
                    getString(R.string.location_required_message),
                    getString(R.string.schedule_anyway),
                    getString(R.string.enable_location),
                    true,
            new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            // Schedule anyway: proceed without a location.
                            callback.proceed();
                        }

                        @Override
                        public void onNegative() {
                            // Enable location: request it and drop this attempt; the user must
                            // press schedule again.
                            checkLocationPermission();
                        }
                    });
        } else {
            callback.proceed();
        }
    }

    @Override
    public void onCheckedChanged2(CheckableLabel checkableLabel, boolean checked) {
        // Checking the include-location box asks for permission or for location services right
        // away; unchecking does nothing.
        if (checked) {
            checkLocationPermission();
        }
    }

    @Override
    public boolean isSummaryDisabled() {
        // With a campaign selected, the schedule view shows the drip preview for the selected time
        // and returns true so the normal summary is not shown.
        if (mDripCampaignView.getSelected() != null) {
            mPostScheduleView.showDripPreview(mPostScheduleView.getDateTimeView().getSelectedTimeCalendar(), mDripCampaignView.getSelected());
            return true;
        }

        return false;
    }

    @Override
    public boolean isLocationBlocked() {
        // Location never blocks the schedule view in this screen.
        return false;
    }

    private boolean isWhatsappStatusSelected() {
        return mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status_radio_button;
    }

    @Override
    public boolean isCampaignLocked() {
        // Returns true when drip campaigns are locked for this account, after showing the premium
        // dialog and dropping focus from the campaign view.
        if (!FeatureFlags.getInstance().isLocked("create_drip_campaigns")) {
            return false;
        }

        PremiumDialogs.getInstance(requireContext()).showListLimitDialog();
        mDripCampaignView.clearFocus();
        return true;
    }

    @Override
    public void onCampaignChanged(DripCampaign campaign) {
        // A campaign replaces the manual schedule with an empty one, changes which schedule
        // sections show, and covers the caption area with the disabled overlay.
        if (campaign != null) {
            mPostScheduleView.setScheduleInfo(PostScheduleView.ScheduleInfo.EMPTY);
            mPostScheduleView.setSectionVisibility(false, true, Boolean.FALSE, true, false);

            // Only the first element of the sorted campaign is applied. Its time components are
            // hour, minute and second, written onto the currently selected day; for example
            // components 14, 30 and 0 give 14:30:00 on that day.
            ArrayList<DripElement> elements = campaign.getSortedElements();
            if (!elements.isEmpty()) {
                DripElement dripElement  = elements.get(0);

                Calendar calendar = mPostScheduleView.getDateTimeView().getSelectedTimeCalendar();
                int[] timeData = dripElement.getTimeComponents();
                calendar.set(Calendar.HOUR_OF_DAY, timeData[0]);
                calendar.set(Calendar.MINUTE, timeData[1]);
                calendar.set(Calendar.SECOND, timeData[2]);

                mPostScheduleView.getDateTimeView().setTimeInMillis(calendar.getTimeInMillis());
                // The first element's template supplies the caption, the attachments and the
                // include-location flag.
                mCaptionView.setText(dripElement.getPostTemplate().getBody());
                loadAttachmentsFrom(dripElement.getPostTemplate());
                mIncludeLocationCheckbox.setChecked(dripElement.isIncludesLocation());
            }
            mContentDisabledView.setVisibility(View.VISIBLE);
            mCaptionView.clearFocus();
        } else {
            // No campaign: every schedule section is shown again and the overlay removed. The
            // schedule values themselves are not restored.
            mPostScheduleView.setSectionVisibility(true, true, null, true, true);
            mContentDisabledView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canProceed() {
        // Returns true, meaning blocked, when a campaign is selected, because the campaign
        // controls the schedule; the user sees why in a dialog.
        if (mDripCampaignView.getSelected()!= null) {
            Dialogs.newDialogBuilder(requireActivity())
                    .setMessage(R.string.drip_schedule_locked)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return true;
        }
        return false;
    }

    private void updateCaptionState() {
        // Every caption control is re-enabled here, undoing setEnabled(false) calls made for
        // document attachments before this call.
        mCaptionView.setEnabled(true);
        mIncludeLocationCheckbox.setEnabled(true);
        mCaptionToolbarView.setAttachLocationButtonEnabled(true);
        mCaptionToolbarView.setAddPlaceholderButtonEnabled(true);

        // A non-empty saved draft overwrites the caption text each time this runs.
        if (!TextUtils.isEmpty(captionDraft)) {
            mCaptionView.setText(captionDraft);
        }

        // The floating hint depends on the attachment count: one for none, one for a single file
        // and one for two or more. The inner hint is cleared so only the layout hint shows.
        if (Attach.hasAnyAttachment(selectedAttachments)) {
            if (selectedAttachments.size() > 1) {
                mCaptionLayout.setHint(getString(R.string.caption_hint_multiple_files));
                mCaptionView.setHint("");
            } else {
                mCaptionLayout.setHint(getString(R.string.caption_hint_single_file));
                mCaptionView.setHint("");
            }
        } else {
            mCaptionLayout.setHint(getString(R.string.caption_hint_message));
            mCaptionView.setHint("");
        }
    }

    private void updateCaptionLimit() {
        // The guard works out the allowed length from the edited post's original caption, its
        // product credits, the current text and whether status mode is on, then calls back with a
        // maximum and a credits label.
        String existingCaption = currentPost != null ? currentPost.getCaption() : null;
        String caption = DateUtils.nullToEmpty(mCaptionView.getText());
        CharacterLimitGuard.applyLimit(requireActivity(), existingCaption,
                currentPost != null ? currentPost.getProductCredits() : null,
                caption,
                isWhatsappStatusSelected(),
                this::setCaptionMaxLength,
                this::updateCharacterLimitCredits);
    }

    private void setCaptionMaxLength(int maxLength) {
        // Replaces every existing input filter with a single length filter and keeps the layout
        // counter in step with it.
        mCaptionView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        mCaptionLayout.setCounterMaxLength(maxLength);
    }

    private void updateCharacterLimitCredits(int characterCount, int characterLimit, String creditLabelText) {
        // The character-credits label is hidden when the guard returns empty text.
        mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(TextUtils.isEmpty(creditLabelText) ? View.GONE : View.VISIBLE);
        mCaptionToolbarView.getCharacterLimitCreditsView().setText(creditLabelText);
    }

    @Override
    public boolean isTemplateLocked() {
        // Returns true, after the upsell dialog, when message templates are locked for this
        // account.
        if (!FeatureFlags.getInstance().isLocked("create_msg_templates")) {
            return false;
        }

        PremiumDialogs.getInstance(requireContext()).showDefaultLimitDialog(true);
        return true;
    }

    public void applyEventInfo(EventInfo info) {
        // The caption is the title, then a newline and the description. A missing title with a
        // description present gives a caption that starts with a newline.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(info.getTitle())) {
            text.append(info.getTitle());
        }
        if (!TextUtils.isEmpty(info.getDescription())) {
            text.append("\n");
            text.append(info.getDescription());
        }
        mCaptionView.setText(text.toString());

        PostScheduleView.ScheduleInfo.ScheduleInfoBuilder scheduleInfoBuilder
                = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withTime(info.getStartTime());

        // Without a recurrence only the start time is used. With one, the repeat mode comes from
        // its frequency, and the next occurrence, when known, replaces the start time.
        Recur recurrence = info.getRecurrence();
        if (recurrence != null) {
            Long targetCalendar = info.getNextOccurrenceMillis();
            scheduleInfoBuilder.withRepeatMode(RecurrenceFormatter.formatFrequency(recurrence.getFrequency()));
            if (targetCalendar != null) {
                scheduleInfoBuilder.withTime(targetCalendar);
            }
            // An interval of 0 or less leaves the builder's default frequency in place.
            if (recurrence.getInterval() > 0) {
                scheduleInfoBuilder.withRepeatFrequency(recurrence.getInterval());
            }
            // A count above -1 means a bounded series: repeat-forever is switched off and the
            // count becomes the repetition number. Otherwise the event repeats forever.
            if (recurrence.getCount() > -1) {
                scheduleInfoBuilder.withRepeatEnabled(false);
                scheduleInfoBuilder.withRepeatInterval(recurrence.getCount());
            } else {
                scheduleInfoBuilder.withRepeatEnabled(true);
            }
            if (recurrence.getDayList() != null) {
                scheduleInfoBuilder.withWeekdays(RecurrenceFormatter.toWeekDayNames(recurrence.getDayList()));
            }
        }

        PostScheduleView.ScheduleInfo scheduleInfo
                = scheduleInfoBuilder.build();
        mPostScheduleView.setScheduleInfo(scheduleInfo);
    }

    private void applyPendingEventInfo() {
        // Event info is optional; when present it is applied once, at view creation, and the form
        // is treated as unmodified.
        if (eventInfo == null) {
            return;
        }

        applyEventInfo(eventInfo);
        dirty = false;
        updateSubmitState();
    }

    @Override
    public void onTemplateChanged(PostTemplate template) {
        // A null template, for example a cleared selection, leaves the caption and attachments as
        // they are.
        if (template != null) {
            mCaptionView.setText(template.getBody());
            loadAttachmentsFrom(template);
        }
    }

    private void loadAttachmentsFrom(BaseMessage message) {

        // Replaces rather than merges: the chips and the list are cleared before the message's
        // attachments are loaded.
        mAttachmentChipView.clearChips();
        selectedAttachments.clear();

        if (message.getBaseAttachments() != null) {

            for (BaseAttachment baseAttachment : message.getBaseAttachments()) {
                Attach attach = new Attach(baseAttachment);
                // Attachments with an invalid path or no name are skipped silently.
                if (!attach.isPathOrUriValid() || attach.getName() == null) {
                    continue;
                }

                selectedAttachments.add(attach);
                mAttachmentContainer.setVisibility(View.VISIBLE);

                addAttachmentChip(attach);

                // As in refreshAttachments, the caption's enabled state follows the last valid
                // attachment, although updateCaptionState then re-enables the caption.
                attachmentIsDocument = attach.isDocument();
                mCaptionView.setEnabled(!attachmentIsDocument);
                updateCaptionState();
            }
        } else {
            // No attachment list at all hides the container and keeps the caption visible.
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListsRequested() {
        // Opens the group list with up to getMaxGroupSelection() groups allowed; the result comes
        // back with request code 201 to onGroupsResult.
        startActivityForResult(GroupsListActivity.newIntent(requireActivity(), getMaxGroupSelection(), true), 201);
    }

    @Override
    public void onContactsEntered(ArrayList contacts) {

        try {
            // Each entered string, trimmed, is used as both the contact name and the number.
            List<Contact> list = new ArrayList<>();

            for (String contact : (ArrayList<String>) contacts) {
                list.add(new Contact(contact.trim(), contact.trim()));
            }

            // The guard compares the new entries with the edited post's original contacts, its
            // credits and every current recipient, group members included. Each contact it accepts
            // is added to the list and given a chip.
            RecipientLimitGuard.checkRecipients(requireActivity(),
                    currentPost != null ? currentPost.getContacts() : null,
                    currentPost != null ? currentPost.getProductCredits() : null,
                    list,
                    collectContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            selectedContacts.add(contact);
                            addContactChip(contact);
                            return true;
                        }

                        @Override
                        public void onFinished(boolean hasAddedContacts) {
                            updateRecipientCredits();
                        }
                    });

            // The analytics event is logged even when the guard accepts none of the entries.
            AnalyticsLogger.logServiceEvent("Contact_manually_entered", 9);
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast(ex.getMessage());
            CrashReporter.recordException(ex);
        }
    }

    private int getMaxGroupSelection() {
        return 5;
    }

    @Override
    public void onCheckDuplicateTimes() {
        // Asks the server which messages this user already has at the chosen time; a missing user
        // id is sent as an empty string.
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long timestamp = mPostScheduleView.getScheduleInfo().getTime();

        setLoadingVisible(true);

        Api.getApiService().checkScheduledMessagesTime(userId, timestamp).enqueue(new ApiCallback(requireContext()) {
            @Override
            public void onApiSuccess(Object body) {
                super.onApiSuccess(body);
                ArrayList list = (ArrayList) body;
                setLoadingVisible(false);
                // A non-empty list means other messages share that time; null or empty means
                // nothing is scheduled then.
                if (list != null && !list.isEmpty()) {
                    showToastResource(R.string.messages_scheduled);
                } else {
                    showToastResource(R.string.nothing_scheduled);
                }
            }

            @Override
            public void onApiFailure(boolean noConnection, String error) {
                super.onApiFailure(noConnection, error);
                setLoadingVisible(false);
                showToast(error);
            }
        });
    }

    @Override
    public boolean canSubmit() {
        // Returns true, meaning blocked, with the upsell dialog when message labels are locked;
        // false lets the label be used.
        if (!FeatureFlags.getInstance().isLocked("add_msg_labels")) {
            return false;
        }

        PremiumDialogs.getInstance(requireContext()).showAttachmentLimitDialog();
        return true;
    }

    @Override
    public void showLabelTypes(List labels) {
        // The labels arrive from the presenter after loadLabelTypes; for an edited post, its first
        // label is selected once the list is present.
        mPostScheduleView.setLabels(labels);
        if (currentPost == null) {
            return;
        }

        PostLabel firstLabel = currentPost.getFirstLabel();
        if (firstLabel != null) {
            mPostScheduleView.setLabelInfo(LabelInfoMapper.toLabelInfo(firstLabel.getType()), firstLabel.getName());
        }
    }

    @Override
    public String getCaptionText() {
        return DateUtils.nullToEmpty(mCaptionView.getText());
    }

    private void checkLocationPermission() {
        // Permission is asked first; location services are only requested once permission exists.
        // When both are fine, nothing happens.
        if (!LocationPermissions.hasPermission(requireContext())) {
            LocationPermissions.requestPermission(requireActivity(), this);
        } else if (!LocationPermissions.isLocationEnabled(requireContext())) {
            LocationPermissions.requestLocationEnabled(requireActivity(), this);
        }
    }

    private boolean isContactsSelected() {
        return mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list_radio_button;
    }

    private boolean isBroadcastListSelected() {
        return mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_broadcast_list_radio_button;
    }

    private void onAlertDismissed(DialogInterface dialog) {
        // Closing the requirements dialog continues to the pending-post check rather than stopping
        // the chain.
        checkPendingPosts();
    }

    /**
     * Scheduling chain. An unmet requirement's dialog stops it here. When the alert switch is off, the
     * screen-lock dialog comes first, then the battery dialog. Each dialog's skip button resumes
     * the chain, and the chain ends in checkPendingPosts.
     */
    private void onScheduleClick() {
        // A true return means a requirements dialog was shown, and its dismissal continues the
        // chain through onAlertDismissed.
        if (PermissionUtils2.showAlertRequirementsIfNeeded(requireContext(), alertSwitch.isChecked(), this::onAlertDismissed)) {
            return;
        }

        // Screen-lock and battery checks apply only when the alert switch is off; with alerts on,
        // scheduling goes straight to the pending-post check.
        if (!alertSwitch.isChecked()) {
            if (PermissionUtils2.isKeyguardSecure(requireContext()) && !PermissionUtils2.hasStoredToken()) {
                keyguardDialog.show();
                return;
            }
            if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
                batteryDialog.show();
                return;
            }
        }

        getAdsManager().loadAd("ca-app-pub-0000000000000000/0000000000");
        checkPendingPosts();
    }

    private void checkPendingPosts() {
        // The pending-post guard may show its own prompt; submitting happens only when it reports
        // granted, and a refusal or cancel ends the chain silently.
        PendingPostGuard.checkPendingPost(requireActivity(), dataRepository, currentPost, currentPost != null ? currentPost.getProductCredits() : null, new PendingPostGuard.PendingCallback() {
            @Override
            public boolean allowSubmit() {
                return true;
            }

            @Override
            public void onResult(boolean granted, boolean cancelled) {
                if (granted) {
                    submitSchedule();
                }
            }
        });
    }

    private void submitSchedule() {
        // An invalid date or time stops the submit quietly, since updateSubmitState has already
        // left the menu as it is.
        if (!updateSubmitState()) { return; }

        dirty = true;

        // The character-limit guard decides whether onSuccess runs; the false returned from
        // onSuccess is passed back to that guard.
        validateThen(new ConditionCallback<Void>() {
            @Override
            public boolean shouldAbort() {
                return false;
            }

            @Override
            public boolean onSuccess(Void aVoid) {
                try {

                    // Checks run in a fixed order: network, overlay permission, notification
                    // permission, then accessibility, which is needed when the alert is off or
                    // there is more than one contact. The first missing one opens its settings or
                    // dialog and ends the attempt.
                    if (NetworkUtils.isConnected(requireContext())) {

                        Post post = buildPost();

                        if (DeviceRequirements.needsOverlayPermission() && !PermissionUtils2.canDrawOverlays(requireContext())) {
                            PermissionUtils2.openOverlayPermissionSettings(requireContext());
                        } else if (DeviceRequirements.needsNotificationPermission() && !NotificationUtils.areNotificationsEnabled2(requireContext())) {
                            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                                PermissionUtils2.showHelpDialog(requireActivity());
                            }
                        } else if ((!post.isAlertBefore() || selectedContacts.size() > 1) && !PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
                            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                                PermissionUtils2.showHelpDialog(requireContext());
                            }
                        } else {
                            // The schedule must be later than now plus the alert lead in minutes.
                            // For example, with a lead of 15, a post set 10 minutes ahead counts
                            // as past and shows an error.
                            Calendar currentTime = Calendar.getInstance();
                            currentTime.add(Calendar.MINUTE, post.getAlertBefore());

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(post.getScheduleDate());

                            if (!calendar.after(currentTime)) {
                                showToastResource(R.string.error_schedule_time_past);
                            } else if (isWhatsappStatusSelected() || isBroadcastListSelected()
                                    || mDripCampaignView.getSelected() == null) {
                                ((SchedulePostPresenter) getPresenter()).schedulePost(post);
                            } else {
                                // Only the selected-contacts mode with a campaign chosen goes to
                                // the drip endpoint; status, broadcast lists and campaign-free
                                // posts go through the presenter.
                                sendDripSchedule(post);
                            }
                        }
                    } else {
                        showToast(getString(R.string.no_internet_connection));
                    }

                } catch (Exception ex) {
                    // Any exception during the build or submit is shown as a no-connection error.
                    showNoConnectionError();
                    ex.printStackTrace();
                }

                return false;
            }
        });
    }

    private void sendDripSchedule(final Post post) {
        setLoadingVisible(true);

        // The post is serialised as the request body and sent with the selected campaign's id.
        String dripId  = String.valueOf(mDripCampaignView.getSelected().getId());
        RequestBody postJson = PostSerializer.toRequestBody(PostSerializer.toRequest(post));

        Api.getApiService().scheduleDrip(dripId, postJson).enqueue(new ApiCallback<PostResponse>(requireContext()) {
            @Override
            public void onApiSuccess(PostResponse body) {
                super.onApiSuccess(body);
                setLoadingVisible(false);

                // An empty response is shown as a connection error. A message of "invalid" shows
                // the server's description. Any other response gets the server id and goes through
                // the normal success path.
                if (body.isEmpty()) {
                    showNoConnectionError();
                } else {
                    if (body.getMessage().equals("invalid")) {
                        showToast(body.getDescription());
                    } else {
                        AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());

                        post.setId(body.getId());
                        showSchedulePostResult(true, body.getDescription(), post);
                    }
                }
                // The pending-post reload event is posted after every successful response,
                // including empty and invalid ones.
                EventBus.getDefault().post(new ReloadPostsEvent(false, true, true).withStatuses(new String[]{"pending"}));
            }

            @Override
            public void onApiFailure(boolean noConnection, String error) {
                super.onApiFailure(noConnection, error);
                setLoadingVisible(false);
                showToast(error);
            }
        });
    }

    @Override
    public boolean isBusy() {
        // The fragment never reports itself busy.
        return false;
    }

    @Override
    public void onPlaceholderSelected(Placeholder placeholder) {
        // The placeholder is inserted into the caption by CaptionTextUtil.
        CaptionTextUtil.insertPlaceholder(mCaptionView, placeholder);
    }

    @Override
    public void showSchedulePostResult(boolean success, String error, Post post) {
        if (success) {

            // The label event is logged only when the post carries a label.
            if (post.getFirstLabel() != null) {
                // Labels are compared by value. A new post, or a different label, logs the label
                // event.
                if (currentPost == null || !post.getFirstLabel().equals(currentPost.getFirstLabel())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("labelName", post.getFirstLabel().getName());
                    bundle.putString("labelColor", post.getFirstLabel().getType().name());
                    AnalyticsLogger.logEventWithBundle("Label_used", bundle);
                }
            }

            showToastResource(R.string.post_scheduled);

            // The local alarm is set only when the post has an id and reports it can hold the
            // current schedule.
            if (post.getId() != null && post.canSetCurrentSchedule()) {
                AlarmScheduler.scheduleAlarm(ScheduleMessengerFragment.class.getSimpleName(),
                        requireContext(), post, post.getScheduleDate(),
                        dataRepository);
            }


            // After success, each guard records usage by comparing the edited post's original
            // values with the new recipients, attachments, repeat mode and caption, so an edit is
            // charged only for what changed.
            RecipientLimitGuard.enforceRecipientLimit(requireActivity(),
                    currentPost != null ? currentPost.getContacts() : null,
                    currentPost != null ? currentPost.getProductCredits() : null,
                    collectContacts());
            AttachmentPicker.updateCounts(requireActivity(),
                    currentPost != null ? currentPost.getAttachments() : null,
                    currentPost != null ? currentPost.getProductCredits() : null,
                    selectedAttachments);
            PostRepeatGuard.enforceRepeatLimit(requireActivity(),
                    currentPost != null ? currentPost.getScheduleInfo().getRepeatInfo() : null,
                    currentPost != null ? currentPost.getProductCredits() : null,
                    mPostScheduleView.getScheduleInfo().getRepeatInfo());
            CharacterLimitGuard.enforceLimit(requireActivity(),
                    currentPost != null ? currentPost.getCaption() : null,
                    currentPost != null ? currentPost.getProductCredits() : null,
                    DateUtils.nullToEmpty(mCaptionView.getText()), isWhatsappStatusSelected());

            getAdsManager().consumeAction(requireActivity(), false);

            // Success closes the whole activity, not only the fragment.
            requireActivity().finish();
        } else {
            showToast(error);
        }
    }

    private void addContactChip(Contact contact) {
        // Contacts are shown by their name; groups use addContactChipWithLabel directly with their
        // group name.
        String contactName = contact.getContactName();
        addContactChipWithLabel(contactName, contact, false);
    }

    private void removeContactChip(ChipData contactSpan) {
        // Removal relies on Contact equality, so the first equal contact in the list is removed.
        Contact contact = (Contact) contactSpan.getData();
        selectedContacts.remove(contact);
    }

    private void addContactChipWithLabel(String contactName, Contact contact, boolean isGroup) {
        // Callers add to the lists before calling this, so the count already includes this
        // recipient.
        int contactGroupSelectedSize = selectedContacts.size() + selectedGroups.size();

        // Past 10 recipients, further chips are collected into one container chip
        if (contactGroupSelectedSize <= 10) {
            // Up to ten recipients get their own chip. When an overflow chip exists, the new chip
            // is inserted at index chips-size minus 2; otherwise the position is null.
            ChipData data = new ChipData(contactName);
            data.setData(contact);
            data.setGroup(isGroup);

            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.insertChip(contactChipController.getChip() != null ? mContactChipsView.getChips().size() - 2 : null,
                    contactName, null, isGroup ? R.drawable.ic_chip_group : R.drawable.ic_chip_contact, data, false);
        } else {
            // From the eleventh recipient on, chips go into the container chip. The label count is
            // total minus 10, for example 13 recipients read as 3 more.
            mContactChipsView.setVisibility(View.VISIBLE);

            String hiddenLabel = String.format(Locale.ENGLISH, getString(R.string.more_count), (contactGroupSelectedSize - 10));
            // The existing container is reused, and only the first overflow creates it; later
            // additions retitle it and refresh it on the next loop pass.
            ChipData containerChip = contactChipController.getChip() != null ? (ChipData) contactChipController.getChip().getData() : new ChipData(hiddenLabel);

            ChipData data = new ChipData(contactName);
            data.setGroup(isGroup);
            data.setData(contact);

            containerChip.addChild(data);

            if (contactChipController.getChip() != null) {
                contactChipController.getChip().setTitle(hiddenLabel);
                mContactChipsView.post(this::refreshChipsQuietly);
            } else {
                contactChipController.setChip(mContactChipsView.addChip(hiddenLabel, null, R.drawable.ic_chip_more, containerChip, true));
            }
        }
    }

    private void refreshChipsQuietly() {
        try {
            // The container chip may be gone by the time this posted refresh runs; any failure is
            // ignored.
            contactChipController.getChip().refresh();
        } catch (Exception ignored) {
        }
    }

    private void removeGroupByName(String groupName) {
        GroupBean bean = null;
        // The loop keeps the last group with a matching name; that object is then removed from the
        // list.
        for (Object o : selectedGroups) {
            GroupBean group = (GroupBean) o;
            if (group.getGroupName().equals(groupName)) {
                bean = group;
            }
        }

        if (bean != null) {
            selectedGroups.remove(bean);
        }
    }

    private void onKeyguardDialogSkip(DialogInterface dialog, int which) {
        // Continues the chain after the screen-lock dialog: the battery dialog if optimisation is
        // on, otherwise the pending-post check.
        keyguardDialog.dismiss();
        if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
            batteryDialog.show();
        } else {
            checkPendingPosts();
        }
    }

    private boolean addContactFromChip(Contact contact) {
        List<Contact> list = new ArrayList<>();
        list.add(contact);

        // Goes through the same recipient guard as the other contact sources. The method returns
        // true whatever the guard decides.
        RecipientLimitGuard.checkRecipients(requireActivity(),
                currentPost != null ? currentPost.getContacts() : null,
                currentPost != null ? currentPost.getProductCredits() : null,
                list,
                collectContacts(),
                new RecipientLimitGuard.ContactFilter() {
                    @Override
                    public boolean acceptContact(Contact contact) {
                        selectedContacts.add(contact);
                        addContactChip(contact);
                        return true;
                    }

                    @Override
                    public void onFinished(boolean hasAddedContacts) {
                        updateRecipientCredits();
                    }
                });
        return true;
    }

    private void showCountryPicker(Country selectedCountry) {
        // The picker is built once; the preselected country is applied only on that first build,
        // and later calls reopen the same picker.
        if (countryPicker == null) {
            ContentEventListener contentEventListener = new ContentEventListener() {
                @Override
                public void onTextEntered(ItemPickerField field, View view, String query) {
                    field.filter(query);
                }

                @Override
                public void onTextChanged3(ItemPickerField field, View view, String changedValue) {

                }

                @Override
                public void onPressed(ItemPickerField picker, View view) {

                }

                @Override
                public void onReleased(ItemPickerField field, View view) {

                }

                @Override
                public void onToggled(ItemPickerField field, View view, boolean enabled, String data) {

                }
            };

            countryPicker = new ItemPickerField(requireActivity(), R.id.country_picker, contentEventListener) {
                @Override
                public void select(OptionTextProvider option) {
                    // Choosing a country saves its code as the user's default and goes straight to
                    // the phone contact picker.
                    selectCountry((Country) option);
                }

                public void selectCountry(Country country) {
                    super.select(country);
                    SettingStore.setUserCountryCode(country.getCode());
                    openContactPicker();
                }
            };

            countryPicker.setShowCancelButton(false);
            countryPicker.setShowDoneButton(false);
            countryPicker.setEditorVisible(true);
            // Offers every country from PhoneNumbers, with a search field and no cancel or done
            // buttons.
            countryPicker.setItems(PhoneNumbers.loadCountries());
            countryPicker.setTitle(getString(R.string.select_country_title));

            if (selectedCountry != null) {
                countryPicker.setSelectedItem(selectedCountry);
            }
        }

        countryPicker.open();
    }

    private void openContactPicker() {
        // Multi-select contact picker showing phone numbers; the result comes back with request
        // code 301 to onContactPickResult.
        ContactPickerConfig config = new ContactPickerConfig();
        config.setShowPhoneNumbers(true);
        config.setMultiSelect(true);
        config.setTheme(R.style.contact_picker_theme);

        new ContactPicker()
                .startPickerFromFragment(ScheduleMessengerFragment.this,
                        config, 301);
    }

    private void checkCountryCode() {
        // A saved country code skips the question and opens the contact picker directly.
        String lastCountryCode = SettingStore.getUserCountryCode();
        if (!TextUtils.isEmpty(lastCountryCode)) {
            openContactPicker();
            return;
        }

        Country selectedCountry = PhoneNumbers.getCurrentCountry();
        // A detected country is shown for confirmation: yes saves it, no opens the picker
        // preselected on it. When detection fails, OK opens an empty picker and Cancel does
        // nothing.
        Dialogs.showSimpleDialog(requireContext(),
                selectedCountry == null ? getString(R.string.country_not_detected_title) : selectedCountry.getDisplayText(requireContext()),
                getString(R.string.country_code_message),
                getString(selectedCountry == null ? R.string.ok : R.string.yes),
                getString(selectedCountry == null ? R.string.cancel : R.string.no),
                false,
                new Dialogs.ChoiceCallback() {
                    @Override
                    public void onPositive() {
                        if (selectedCountry == null) {
                            showCountryPicker(null);
                        } else {
                            SettingStore.setUserCountryCode(selectedCountry.getCode());
                            openContactPicker();
                        }
                    }

                    @Override
                    public void onNegative() {
                        if (selectedCountry != null) {
                            showCountryPicker(selectedCountry);
                        }
                    }
                });
    }

    /**
     * Accessibility comes first, then the overlay permission. Each missing one first offers the
     * permissions dialog, else shows its own, and ends the call.
     */
    private void checkRecipientPermissions(boolean isBroadcast) {
        // Without the accessibility service, the permissions dialog is offered, and the help
        // dialog is shown if it cannot be.
        if (!PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                PermissionUtils2.showHelpDialog(requireContext());
            }
            return;
        }

        // Without the overlay permission, the permissions dialog is offered, and the
        // overlay-specific dialog is shown if it cannot be.
        if (!PermissionUtils2.canDrawOverlays(requireContext())) {
            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                PermissionUtils2.showOverlayPermissionDialog(requireContext());
            }
            return;
        }

        // Broadcast lists either continue as a normal pick, when that selection window is enabled,
        // or ask for confirmation first; the confirmation leads to onContinueWithoutCheck.
        if (isBroadcast) {
            if (SettingStore.isWhatsappBroadcastListsSelectionWindowVisible()) {
                checkRecipientPermissions(false);
            } else {
                PermissionUtils2.showConfirmDialogWithCheckbox(requireContext(), this::onContinueWithoutCheck);
            }
            return;
        }

        // Opens the messenger contact picker when its selection window is enabled, otherwise asks
        // first through a checkbox confirmation.
        if (SettingStore.isWhatsappSelectionWindowVisible()) {
            MessengerSender.openContactPicker(requireActivity());
        } else {
            PermissionUtils2.showCheckboxConfirmDialog(requireContext(), this::onOpenMessengerSettings);
        }
    }

    private void initViews() {

        // The contact-entry view reports the select, CSV, phonebook, lists and typed-contacts
        // actions back to this fragment.
        this.mAddContactCompleteView.setListener(this);
        this.mAddContactCompleteView.setSelectButtonContent(getString(R.string.messenger), R.drawable.ic_messenger_mono);

        mDripCampaignView.setServiceType(9);
        mDripCampaignView.setCallback(this);

        mPostTemplateView.setServiceType(9);
        mPostTemplateView.setCallback(this);

        // The toolbar is given this fragment, the same service code as the campaign and template
        // views, and the caption view it edits.
        mCaptionToolbarView.setupToolbar(this, 9, this, mCaptionView);
        mCaptionToolbarView.setMagicWantButtonVisible(false);

        mCaptionWrapperView.setCallback(this);

        // Sets the first caption length filter before any text is entered.
        updateCaptionLimit();

        mPostScheduleView.setOnPostScheduleListener(this);
        mPostScheduleView.getDateTimeView().setCallback(this);

        mAttachmentChipView.setChipsListener(this);
        mCaptionView.addTextChangedListener(this);
        mAttachmentChipView.getEditText().setFocusable(false);

        // Both chip fields are made unfocusable so they cannot be typed into; tapping the contact
        // field opens the recipient flow instead.
        mContactChipsView.getEditText().setOnClickListener(this::onContactFieldClick);
        mContactChipsView.getEditText().setFocusable(false);
        mContactChipsView.setFocusable(false);
        mContactChipsView.setChipsListener(this);

        mCaptionView.setOnFocusChangeListener(this::onCaptionFocusChanged);
        alertSwitch.setOnCheckedChangeListener(this);

        // The selected list is the default recipient type, and pendingAction is seeded with it so
        // a later refused switch has somewhere to return.
        mRecipientRadioGroup.setOnCheckedChangeListener(this);
        mRecipientRadioGroup.check(R.id.recipient_selected_list_radio_button);
        pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
        mRecipientsView.setVisibility(View.VISIBLE);

        mAttachmentLayout.setVisibility(View.VISIBLE);

        numberInputDialog = new NumberInputDialogBuilder(requireContext());
        // A no-op listener is attached for the number input dialog's dismissal.
        numberInputDialog.setOnDismissListener(ScheduleMessengerFragment::onDismissNoOp);


        whatsappAutoSendDialog = new WhatsappAutoSendDialog(requireContext());

        mIncludeLocationCheckbox.setRuleName("include_location");
        mIncludeLocationCheckbox.setOnCheckedChangeListener(this);

        // With alerts off the checklist shows the screen-lock and battery items, which are the
        // same checks onScheduleClick makes when alerts are off; with alerts on only notification
        // settings show.
        mTasksChecklistView.setScreenLockEnabled(!alertSwitch.isChecked())
                .setBatteryOptimizationEnabled(!alertSwitch.isChecked())
                .setNotificationSettingsEnabled(alertSwitch.isChecked());

        mTasksChecklistView.setExpandListener(this::onChecklistExpandChanged);

        mAutomationNoteView.setListener(this);

        // Location fixes reach onBroadcast through this registration.
        broadcastHelper.registerAction(LocationPermissions.ACTION_LOCATION);
    }

    private void onChecklistExpandChanged(boolean expanded) {
        // The task notes are shown only while the checklist is collapsed.
        mTasksNotesView.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    private void requestAttachPermission(int requestCode, boolean useDirectPicker) {
        // Status mode only allows one request code; any other is refused with a toast before any
        // state changes.
        if (!canUseRecipientType(requestCode)) {
            return;
        }

        // Both values are stored before asking for storage, so a later grant (request 101) can
        // resume the same pick.
        this.useDirectPicker = useDirectPicker;
        pendingRequestCode = requestCode;
        if (PermissionUtils.hasStoragePermission(requireActivity())) {
            pickAttachments(requestCode, useDirectPicker);
        } else {
            PermissionUtils.requestStoragePermission(this, 101);
        }
    }

    private void pickAttachments(int requestCode, boolean fromFragment) {
        // The picker runs under the given request code; the second argument is not used here.
        AttachmentPicker.launchPicker(requireActivity(), this, requestCode);
    }

    private boolean canUseRecipientType(int requestCode) {
        // Outside status mode every request code is allowed. In status mode only code 2 passes,
        // and the others show an unsupported-upload toast.
        boolean whatsappLockedMode = isWhatsappStatusSelected();
        if (!whatsappLockedMode) {
            return true;
        }

        boolean allow = requestCode == 2;
        if (!allow) {
            showToastResource(R.string.error_upload_unsupported);
        }

        return allow;
    }

    private void rebuildChips() {
        // The overflow chip reference is dropped along with all chips, so the first ten recipients
        // re-added get individual chips again.
        contactChipController.setChip(null);
        mContactChipsView.clearChips();

        // Copies are taken before the lists are cleared; the lists are refilled one item per batch
        // step, so they stay partly empty until the batches finish.
        List _contacts = new ArrayList<>(selectedContacts);
        List groups = new ArrayList<>(selectedGroups);

        selectedContacts.clear();
        selectedGroups.clear();

        // Chips are re-added in batches: contacts first, then groups
        mainHandler.post(new BatchRunnable(mainHandler, _contacts) {
            @Override
            public void process(Handler handler, int index, List contacts) {
                Contact contact = (Contact) contacts.get(index);
                selectedContacts.add(contact);
                addContactChip(contact);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Groups are queued only after every contact has been re-added, which keeps
                // contacts ahead of groups in the chip order.
                mainHandler.post(new BatchRunnable(mainHandler, groups) {
                    @Override
                    public void process(Handler handler, int index, List list) {
                        GroupBean bean = (GroupBean) list.get(index);
                        selectedGroups.add(bean);
                        addContactChipWithLabel(bean.getGroupName(), null, true);
                    }
                });
            }
        });
        // Visibility is decided from the copies straight away, before any chip has been re-added.
        mContactChipsView.setVisibility(_contacts.size() + groups.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupChipController() {
        contactChipController = new ChipDialogController(requireContext(), mContactChipsView) {

            @Override
            public int getCount() {
                // The dialog's count covers both contacts and groups, matching how
                // addContactChipWithLabel counts recipients.
                return selectedContacts.size() + selectedGroups.size();
            }

            @Override
            public void onChipRemoved(ChipData data) {
                String label = data.getLabel();
                // Group chips are matched by name and contact chips by their Contact; both paths
                // then refresh the credit labels and menu state.
                if (data.isGroup()) {
                    removeGroupByName(label);
                } else {
                    removeContactChip(data);
                }
                updateRecipientCredits();
                updateSubmitState();
            }
        };
    }

    private void restorePost() {
        // Only an edited or copied post is restored; the caller already checks this.
        if (currentPost == null) {
            return;
        }

        setLoadingVisible(true);
        // The AsyncTask only posts loadPostContacts back to the main handler, so the chips are
        // built on the main thread once the current layout work is done; the loading indicator
        // covers the gap.
        AsyncTask.execute(this::loadPostContactsAsync);

        alertSwitch.setChecked(currentPost.getAlertBean() != null && currentPost.isAlertBefore());

        // Recipients
        if (currentPost.isRecipientContacts()) {
            // The listener is detached while the saved type is checked, so onRecipientTypeChanged
            // does not clear the recipients and attachments being restored. Each branch then sets
            // the same visibility as that method.
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(R.id.recipient_selected_list_radio_button);
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.VISIBLE);
            mPostTemplateView.setVisibility(View.VISIBLE);
            mAttachmentLayout.setVisibility(View.VISIBLE);
        } else if (currentPost.isRecipientWhatsappStatus()) {
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(R.id.recipient_whatsapp_status_radio_button);
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientsView.setVisibility(View.GONE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
            mAttachmentLayout.setVisibility(View.VISIBLE);
        } else if (currentPost.isRecipientBroadcastLists()) {
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
            mRecipientRadioGroup.check(R.id.recipient_broadcast_list_radio_button);
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
            pendingAction = mRecipientRadioGroup.getCheckedRadioButtonId();
            mRecipientsView.setVisibility(View.VISIBLE);
            mDripCampaignView.setVisibility(View.GONE);
            mPostTemplateView.setVisibility(View.GONE);
            mAttachmentLayout.setVisibility(View.GONE);
        }

        mTasksChecklistView.setScreenLockEnabled(!alertSwitch.isChecked())
                .setBatteryOptimizationEnabled(!alertSwitch.isChecked())
                .setNotificationSettingsEnabled(alertSwitch.isChecked());

        // Setting the caption runs onTextChanged, which can mark the form dirty; dirty is reset at
        // the end.
        if (currentPost.getCaption() != null) {
            mCaptionView.setText(currentPost.getCaption());
        }
        restoreAttachments(currentPost);

        mIncludeLocationCheckbox.setChecked(currentPost.isIncludesLocation());

        // The schedule is rebuilt from the post's own fields, with the saved date normalised by
        // DateFormatter.
        PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withRepeatMode(currentPost.getRepeatType())
                .withRepeatFrequency(currentPost.getRepeatFrequency())
                .withRepeatInterval(currentPost.getRepetition())
                .withRepeatEnabled(currentPost.isRepeatForever())
                .withRepeatCount(currentPost.getTimeRange())
                .withWeekdays(currentPost.getCustomDays())
                .withTime(DateFormatter.normalizeDate(currentPost.getScheduleDate()))
                .withSeveralTimes(currentPost.getSeveralTimes())
                .withRepeatDays(currentPost.getRepeatCustomDates())
                .build();
        mPostScheduleView.setScheduleInfo(scheduleInfo);
        dirty = false;
        updateSubmitState();
    }

    private void loadPostContactsAsync() {
        // Runs on the AsyncTask thread only to post the real work to the main thread.
        mainHandler.post(this::loadPostContacts);
    }

    private void loadPostContacts() {
        // Starts from empty lists so a repeated restore does not duplicate recipients; groups are
        // added after contacts with a null contact.
        selectedContacts.clear();
        selectedGroups.clear();
        List<Contact> contacts = currentPost.getContacts();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            selectedContacts.add(contact);
            addContactChip(contact);
        }

        List<GroupBean> groups = currentPost.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            GroupBean bean = groups.get(i);
            selectedGroups.add(bean);
            addContactChipWithLabel(bean.getGroupName(), null, true);
        }

        setLoadingVisible(false);
        updateRecipientCredits();
    }

    private void restoreAttachments(Post post) {
        // Posts with attachments replace the list; invalid or nameless files are skipped. Posts
        // without attachments hide the container and keep the list as it was.
        if (post.hasAttachments()) {
            selectedAttachments.clear();

            for (Attach attach : post.getAttachments()) {
                if (!attach.isPathOrUriValid() || attach.getName() == null) {
                    continue;
                }

                selectedAttachments.add(attach);
                mAttachmentContainer.setVisibility(View.VISIBLE);

                addAttachmentChip(attach);

                attachmentIsDocument = attach.isDocument();
                mCaptionView.setEnabled(!attachmentIsDocument);
                updateCaptionState();
            }
        } else {
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        }
        updateAttachmentCredits();
    }

    private void resetNewPost() {
        // For a new post, rebuildChips and refreshAttachments redraw chips from whatever the lists
        // already hold, for example after restoreState.
        rebuildChips();
        refreshAttachments();
    }

    private void refreshAttachments() {
        // Rebuilds the chips from the list only; invalid entries stay in the list but get no chip.
        mAttachmentChipView.clearChips();

        if (selectedAttachments != null && !selectedAttachments.isEmpty()) {

            for (Object o : selectedAttachments) {
                Attach attach = (Attach) o;
                if (!attach.isPathOrUriValid() || attach.getName() == null) {
                    continue;
                }

                mAttachmentContainer.setVisibility(View.VISIBLE);
                addAttachmentChip(attach);

                attachmentIsDocument = attach.isDocument();
                mCaptionView.setEnabled(!attachmentIsDocument);
            }
        } else {
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        }

        updateCaptionState();
    }

    private boolean canSubmitPost() {
        // True when there is a caption or an attachment and, in addition, there are contact chips
        // or status mode is on. Status with only a caption passes; the selected list with
        // attachments but no chips does not. The overflow chip counts as a chip.
        return (!DateUtils.nullToEmpty(mCaptionView.getText()).isEmpty()
                || !selectedAttachments.isEmpty())
                && (!mContactChipsView.getChips().isEmpty()
                || isWhatsappStatusSelected());
    }

    private ArrayList collectContacts() {
        // Direct contacts are copied as they are; group members are appended only if an equal
        // Contact is not already present, so a person in two groups counts once.
        ArrayList<Contact> contacts = new ArrayList<>(selectedContacts);
        for (Object o : selectedGroups) {
            for (MemberBean member : ((GroupBean) o).getMemberBeans()) {
                Contact contact = new Contact(member.getName(), member.getPhoneNumber());
                if (!contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    private Post buildPost() {
        // A post for service code 9 with status "pending"; it reuses the edited post's id, so an
        // edit updates that post and a copy has no id.
        Post post = new Post(9, "pending");
        if (currentPost != null) {
            post.setId(currentPost.getId());
        }

        AlertBean alertBean = new AlertBean();
        alertBean.setAlertBefore(alertSwitch.isChecked());
        post.setAlertBean(alertBean);

        // With a campaign selected, the caption and attachments are left off the post; otherwise
        // the attachment list is set on the post only when non-empty.
        if (mDripCampaignView.getSelected() == null) {
            if (!selectedAttachments.isEmpty()) {
                post.setAttachments(selectedAttachments);
            }
            post.setCaption(DateUtils.nullToEmpty(mCaptionView.getText()));
        }

        // Contacts and groups are copied, while a non-empty attachments list is set on the post as
        // the same selectedAttachments object.
        post.setContacts(new ArrayList<>(selectedContacts));
        post.setGroups(new ArrayList<>(selectedGroups));

        PostScheduleView.ScheduleInfo scheduleInfo = mPostScheduleView.getScheduleInfo();
        post.setScheduleDate(Long.valueOf(scheduleInfo.getTime()));
        post.setSeveralTimes(scheduleInfo.getSeveralTimesInMillis());
        post.setRepeatCustomDates(scheduleInfo.getRepeatDays());
        // Repeat fields are filled only when a repeat mode is chosen, so non-repeating posts keep
        // the Post defaults.
        if (!scheduleInfo.getRepeatInfo().isNoRepeat()) {
            post.setRepeatType(scheduleInfo.getRepeatMode());
            post.setRepeatFrequency(scheduleInfo.getRepeatFrequency());
            post.setRepetition(scheduleInfo.getRepeatInterval());
            post.setRepeatForever(scheduleInfo.isRepeatEnabled());
            post.setTimeRange(scheduleInfo.getRepeatCount());
            post.setCustomDays(scheduleInfo.getWeekdays());
        }

        if (mPostScheduleView.getLabelInfo() != null) {
            post.setLabels(mPostScheduleView.getLabelInfo());
        }

        post.setIsWithWhatsappStatus(isWhatsappStatusSelected());
        // Recipient type codes: 1 selected contacts, 2 WhatsApp status, 3 broadcast lists
        post.setRecipientTypes(new ArrayList() {
            {
                if (mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list_radio_button) {
                    add(1);
                } else if (mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status_radio_button) {
                    add(2);
                } else if (mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_broadcast_list_radio_button) {
                    add(3);
                }
            }
        });
        // Sets the include-location flag from the checkbox.
        post.setIncludesLocation(mIncludeLocationCheckbox.isChecked());
        return post;
    }

    private int attachmentLimitCode(Attach attach) {
        // Outside status mode every file gets 0. In status mode, a file that is neither image nor
        // video gets -80, a video gets -90 and an image gets 0.
        boolean whatsappLockedMode = isWhatsappStatusSelected();
        if (whatsappLockedMode) {
            if (!attach.isImage() && !attach.isVideo()) {
                return -80;
            }
            if (attach.isVideo()) {
                return -90;
            }
        }
        return 0;
    }

    private void updateAttachmentCredits() {

        // The counters compare the edited post's original attachments and credits with the current
        // list; each label is hidden when its text comes back empty.
        AttachmentPicker.reportCounts(requireActivity(),
                currentPost != null ? currentPost.getAttachments() : null,
                currentPost != null ? currentPost.getProductCredits() : null,
                selectedAttachments,
                new AttachmentPicker.SelectionStatusListener() {
                    @Override
                    public void onSelectionStatus(int addedCount, int addedImageVideoCount,
                                         int addedAudioDocumentCount, int totalCount,
                                         int imageVideo, int audioDocument,
                                         String imageVideoCreditsLabel, String audioDocumentCreditsLabel,
                                         String subCounterLabel) {

                        mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(subCounterLabel) ? View.GONE : View.VISIBLE);
                        mAttachmentSubCounterView.setText(subCounterLabel);

                        mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(imageVideoCreditsLabel) ? View.GONE : View.VISIBLE);
                        mAttachmentImgVidCreditsView.setText(imageVideoCreditsLabel);

                        mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(audioDocumentCreditsLabel) ? View.GONE : View.VISIBLE);
                        mAttachmentAudDocCreditsView.setText(audioDocumentCreditsLabel);
                    }
                });
    }

    private void updateRecipientCredits() {

        // The counts use collectContacts, so group members count as recipients; each label is
        // hidden when its text is empty.
        RecipientLimitGuard.notifyRecipientCount(requireActivity(),
                currentPost != null ? currentPost.getContacts() : null,
                currentPost != null ? currentPost.getProductCredits() : null,
                collectContacts(),
                new RecipientLimitGuard.RecipientCountCallback() {
                    @Override
                    public void onCountsChanged(int contactCount, int contactLimit, int campaignCount,
                                            int campaignLimit, String creditsLabelText,
                                            String subCreditsLabelText) {
                        mRecipientSubCounterView.setVisibility(TextUtils.isEmpty(subCreditsLabelText) ? View.GONE : View.VISIBLE);
                        mRecipientSubCounterView.setText(subCreditsLabelText);

                        mRecipientCreditsView.setVisibility(TextUtils.isEmpty(creditsLabelText) ? View.GONE : View.VISIBLE);
                        mRecipientCreditsView.setText(creditsLabelText);
                    }
                });
    }

    private void importCsvContacts(String csvData) {
        try {
            // LineSplitter breaks the text into items; each trimmed item becomes a contact used as
            // both name and number.
            List<String> splitList = LineSplitter.splitItems(csvData);

            List<Contact> list = new ArrayList<>();
            for (String contact : splitList) {
                list.add(new Contact(contact.trim(), contact.trim()));
            }

            // The same recipient guard applies as for typed and picked contacts; errors are shown
            // and reported rather than thrown.
            RecipientLimitGuard.checkRecipients(requireActivity(),
                        currentPost != null ? currentPost.getContacts() : null,
                        currentPost != null ? currentPost.getProductCredits() : null,
                        list,
                        collectContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            selectedContacts.add(contact);
                            addContactChip(contact);
                            return true;
                        }

                        @Override
                        public void onFinished(boolean hasAddedContacts) {
                            updateRecipientCredits();
                        }
                    });

            AnalyticsLogger.logServiceEvent("Contact_csv_imported", 9);

        } catch (Exception ex) {
            ex.printStackTrace();
            showToast(ex.getMessage());
            CrashReporter.recordException(ex);
        }
    }

    private void onContactPickResult(int requestCode, int resultCode, Intent data) {

        // A null selection, for example an empty result, adds nothing.
        ArrayList<ContactRecord> contactRecords = ContactPicker.Companion.getSelectedContacts(data);
        if (contactRecords == null) { return; }

        List<Contact> list = new ArrayList<>();
        for (ContactRecord contactRecord : contactRecords) {
            // Phone numbers are normalised with PhoneNumbers before the guard sees them; display
            // names are kept as they are.
            list.add(new Contact(contactRecord.getDisplayName(),
                    PhoneNumbers.normalizePhoneNumber(requireContext(),
                    contactRecord.getPhoneNumber()
            )));
        }

        RecipientLimitGuard.checkRecipients(requireActivity(),
                currentPost != null ? currentPost.getContacts() : null,
                currentPost != null ? currentPost.getProductCredits() : null,
                list,
                collectContacts(),
                new RecipientLimitGuard.ContactFilter() {
                    @Override
                    public boolean acceptContact(Contact contact) {
                        selectedContacts.add(contact);
                        addContactChip(contact);
                        return true;
                    }

                    @Override
                    public void onFinished(boolean hasAddedContacts) {
                        updateRecipientCredits();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The caption toolbar may own this request; a non-null return means it handled the result.
        if (mCaptionToolbarView.handleActivityResult(requireContext(), this, requestCode, resultCode, data) != null) {
            return;
        }

        // Cancelled or failed results are ignored and leave the dirty flag and menu as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 301) {
           onContactPickResult(requestCode, resultCode, data);
        }

        // Attachment results go to the CSV text reader when they came from the direct picker,
        // otherwise to the normal attachment flow after the attachment menu is collapsed.
        if (AttachmentUtils.isAttachRequest(requestCode)) {

            if (useDirectPicker) {
                onAttachmentFileResult(requestCode, resultCode, data);
            } else {
                mFileAttachmentView.collapse();
                onAttachmentsResult(requestCode, resultCode, data);
            }

        } else if (requestCode == 201) {

            onGroupsResult(data);

        }

        // Any OK result refreshes the menu and marks the form dirty, whether or not anything was
        // actually added.
        updateSubmitState();
        dirty = true;
    }

    private void onGroupsResult(Intent response) {
        // Each returned group is checked separately against the recipient guard, using the members
        // as candidate contacts.
        ArrayList<GroupBean> completeGroupList = response.getParcelableArrayListExtra("completeGroupList");
        if (completeGroupList == null) { return; }

        for (GroupBean group : completeGroupList) {
            MemberBean[] beans = group.getMemberBeans().toArray(new MemberBean[0]);
            List<Contact> list = new ArrayList<>();

            for (MemberBean bean : beans) {
                list.add(new Contact(bean.getName(), bean.getPhoneNumber()));
            }

            RecipientLimitGuard.checkRecipients(requireActivity(),
                    currentPost != null ? currentPost.getContacts() : null,
                    currentPost != null ? currentPost.getProductCredits() : null,
                    list,
                    collectContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            // Members are accepted without being added to selectedContacts; they
                            // count through the group in collectContacts instead.
                            return true;
                        }

                        @Override
                        public void onFinished(boolean hasAddedContacts) {
                            // The group is added, with its chip, only when the guard reports that
                            // some members were added.
                            if (hasAddedContacts) {
                                selectedGroups.add(group);
                                addContactChipWithLabel(group.getGroupName(), null, true);
                            }
                            updateRecipientCredits();
                        }
                    });
        }
    }

    private void onAttachmentsResult(int requestCode, int resultCode, Intent response) {
        // A null or empty result is treated as an invalid attachment.
        ArrayList<Attach> attachments = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, response);
        if (attachments == null || attachments.isEmpty()) {
            showToastResource(R.string.error_attachment_invalid);
            return;
        }

        // The guard receives a copy of the current list, so its comparison is not affected by
        // additions made during the filter.
        ArrayList<Attach> list = new ArrayList<>( selectedAttachments);
        AttachmentPicker.pickAttachments(requireActivity(),
                currentPost != null ? currentPost.getAttachments() : null,
                currentPost != null ? currentPost.getProductCredits() : null,
                attachments, list,
                new AttachmentPicker.AttachmentFilter() {
                    int sizeResult = 0;
                    int typeResult = 0;
                    @Override
                    public boolean accept(Attach attach) {
                        // Once -80 is seen it sticks; later files cannot replace it with -90 or 0.
                        typeResult = typeResult == -80 ? typeResult : attachmentLimitCode(attach);
                        // Size codes add up, for example one -30 file among accepted ones gives
                        // -30, which is at or below -30 and triggers the size message.
                        int result = addAttachment(attach);
                        sizeResult += result;
                        return result == 0;
                    }

                    @Override
                    public void onResult(boolean selectedByUser, boolean hasAttachments) {
                        // Messages are chosen by priority: a limit stop by the guard first, then a
                        // size error, then the type code -80, then -90.
                        if (!selectedByUser && hasAttachments) {
                            Dialogs.showMessageDialog(requireContext(),
                                    null,
                                    getString(2131952704, 100),
                                    getString(2131952865),
                                    false,
                                    null);
                        } else if (sizeResult <= -30) {
                            Dialogs.showMessageDialog(requireContext(),
                                    null,
                                    getString(2131952653),
                                    getString(2131952865),
                                    false,
                                    null);
                        } else if (typeResult == -80) {
                            Dialogs.showMessageDialog(requireContext(),
                                    null,
                                    getString(2131952732),
                                    getString(2131952865),
                                    false,
                                    null);

                        } else if (typeResult == -90) {
                            Dialogs.showMessageDialog(requireContext(),
                                    null,
                                    getString(2131952731),
                                    getString(2131952865),
                                    false,
                                    null);

                        }

                        // Whatever the outcome, an ad action is consumed, the next ad preloaded
                        // and the credit labels refreshed.
                        getAdsManager().consumeAction(requireActivity(), true);
                        getAdsManager().loadAd("ca-app-pub-0000000000000000/0000000000");
                        updateAttachmentCredits();
                    }
                });
    }

    private void onAttachmentFileResult(int requestCode, int resultCode, Intent response) {
        ArrayList<Attach> attachments = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, response);
        if (attachments == null || attachments.isEmpty()) {
            showToastResource(R.string.error_attachment_invalid);
        } else {
            // Only the first picked file is read
            Attach attachment = attachments.get(0);
            // An invalid first file shows the same toast as an empty result.
            if (attachment == null || !attachment.isPathOrUriValid()) {
                showToastResource(R.string.error_attachment_invalid);
                return;
            }

            Handler messageHandler = new Handler(Looper.getMainLooper());
            // From Android 10 (Q) the file is read through its content Uri, before that through
            // its file path. A missing Uri or path does nothing and shows no loading state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (attachment.getUri() != null) {
                    setLoadingVisible(true);
                    // Reading happens on a new thread; the handler on the main looper brings the
                    // text back to import contacts and hide the loading state.
                    new Thread(() -> readTextFromUri(attachment, messageHandler)).start();
                }
            } else {
                if (attachment.getPath() != null) {
                    setLoadingVisible(true);
                    new Thread(() -> readTextFromPath(attachment, messageHandler)).start();
                }
            }
        }
    }

    private void readTextFromUri(Attach attachment, Handler messageHandler) {
        // Runs on the background thread; only the handler post touches the UI.
        String data = FileTextReader.readText(attachment.getUri());
        messageHandler.post(() ->onCaptionFileRead(data));
    }

    private void onCaptionFileRead(String data) {
        // Back on the main thread: the text is imported as contacts, then the loading state is
        // cleared.
        importCsvContacts(data);
        setLoadingVisible(false);
    }

    private void readTextFromPath(Attach attachment, Handler messageHandler) {
        // Path-based counterpart of readTextFromUri for Android versions before Q.
        String data = FileTextReader.readText(new File(attachment.getPath()));
        messageHandler.post(() -> onPathTextRead(data));
    }

    private void onPathTextRead(String data) {
        // Same main-thread step as onCaptionFileRead, for the path-based read.
        importCsvContacts(data);
        setLoadingVisible(false);
    }

    @Override
    public void onCaptionChanged(String caption) {
        // Replaces the whole caption, which passes through the text watcher like a typed change.
        mCaptionView.setText(caption);
    }



    @Override
    public void onResultReady(String requestId, String url, String name) {
        // The snackbar stays until the download ends and shows progress as a percentage; a
        // finished download is added as a local file attachment.
        Snackbar snackbar = Snackbar.make(mScrollView, R.string.downloading_file, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        FileDownloader.download(requireContext(), url, name, new DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                snackbar.dismiss();
                Attach attach = AttachmentUtils.attachFromUri(requireContext(),
                        Uri.fromFile(new File(filePath)));
                addAttachment(attach);
            }

            @Override
            public void onFailure(String error) {
                snackbar.dismiss();
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                snackbar.setText(requireContext().getString(R.string.downloading_file_percent, progress));
            }
        });
    }

    private void validateThen(ConditionCallback<Void> callback) {
        // The character-limit guard checks the current caption against the edited post's original
        // caption and credits and runs the callback only when the caption is allowed.
        String existingCaption = currentPost != null ? currentPost.getCaption() : null;
        String caption = DateUtils.nullToEmpty(mCaptionView.getText());
        CharacterLimitGuard.checkCharacterLimit(requireActivity(),
                existingCaption,
                currentPost != null ? currentPost.getProductCredits() : null,
                caption,
                isWhatsappStatusSelected(),
                callback);
    }
}
