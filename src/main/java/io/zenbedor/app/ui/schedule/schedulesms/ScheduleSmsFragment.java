/*
 * Lets the user create or edit a scheduled text message: recipients are gathered as chips, plus a
 * caption, a SIM slot, a schedule, and an optional template or drip campaign. onCreate reads the
 * post to edit from the arguments. onCreateView binds views, wires the chip input and fills the
 * form from that post. onStart runs a permission chain that loads contact suggestions and then SIM
 * carriers, whose results arrive in showContacts and showSimCarriers. The contacts field is shared
 * by the chip listeners, populateFromPost and collectContacts. Saving goes through
 * checkCreditsAndSave, scheduleIfValid and checkPermissionsAndSchedule to buildPost, and from
 * there to the presenter or, with a campaign selected, to scheduleDripCampaign; both end in
 * showSchedulePostResult.
 */
package io.zenbedor.app.ui.schedule.schedulesms;

import app.attach.PendingPostGuard;
import app.attach.PostRepeatGuard;

import app.misc.Dialogs;
import app.misc.NoticeDialogs;
import app.misc.PremiumDialogs;

import postui.SchedulerContract;
import postui.SchedulerView;
import postui.SchedulerViewState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.MessageDialog;
import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.DateFormatter;
import app.util2.PermissionUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ReminderNoteView;
import io.zenbedor.app.customclasses.ScheduleDripCampaignView;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.customclasses.postrepeat.DateTimeView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.customclasses.postrepeat.RepeatSelectionView;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;

import app.base.BaseFragment2;
import app.billing2.FeatureFlags;
import app.util.DateUtils;
import app.ui.adapters.ContactAdapter;
import app.analytics.AnalyticsLogger;
import app.scheduler2.AlarmScheduler;
import app.prefs.FunctionStore;
import app.prefs.SettingStore;
import org.greenrobot.eventbus.EventBus;
import events.ReloadPostsEvent;
import labels.LabelInfoMapper;
import chips.ChipData;
import dagger.Lazy;
import helpers.PostSerializer;
import app.rx.TextChangeEvent;
import app.rx.TextChanges;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for text, schedule, date-time, campaign and
 * template events; onCreateView and initChipsView register these callbacks.
 */
public class ScheduleSmsFragment extends BaseFragment2<SchedulerContract, SchedulerView, SchedulerViewState>
        implements SchedulerView, TextWatcher, AdapterView.OnItemLongClickListener,
        View.OnFocusChangeListener, PostScheduleView.OnPostScheduleListener,
        ScheduleDripCampaignView.CampaignCallback, SchedulePostTemplateView.TemplateCallback, DateTimeView.DateTimeCallback {

    @BindView(R.id.caption)
    EditText mCaptionView;

    /**
     * Shows the characters left in the current segments and the segment count, as onTextChanged
     * computes them.
     */
    @BindView(R.id.countingLetter)
    TextView mCountingLetter;

    /**
     * Recipient input: typed text becomes chips through splitChipText, the editor action, focus
     * loss and suggestion clicks.
     */
    @BindView(R.id.contact_chips_view)
    ChipsView mContactChipview;

    @BindView(R.id.alert_switch)
    SwitchCompat alertSwitch;

    @BindView(R.id.sim_card)
    Spinner spnSimCard;

    /**
     * Hidden by checkPhonePermission and shown again only when showSimCarriers gets a non-empty
     * list.
     */
    @BindView(R.id.sim_card_selector_layout)
    View mSimCardSelectorLayout;

    /**
     * Overlay shown while a drip campaign is selected; tapping it explains why the form is
     * blocked.
     */
    @BindView(R.id.content_disabled_layout)
    FrameLayout mContentDisabledView;

    @BindView(R.id.post_template_view)
    SchedulePostTemplateView mPostTemplateView;

    @BindView(R.id.mDripCampaignView)
    ScheduleDripCampaignView mDripCampaignView;

    @BindView(R.id.mPostScheduleView)
    PostScheduleView mPostScheduleView;

    @BindView(R.id.sv_main)
    ScrollView scrollView;

    @BindView(R.id.reminder_note_view)
    ReminderNoteView reminderNoteView;

    @BindView(R.id.note_ask_me)
    TextView note_ask_me;

    @BindView(R.id.btnGroup)
    View btnGroup;

    PreferencesHelper preferencesHelper;
    /**
     * Supplies the presenter instance in createPresenter.
     */
    Lazy presenterProvider;
    DataRepository dataRepository;
    Context context;
    /**
     * The same list object backs every ContactAdapter made here; showContacts refills it in place.
     */
    private List suggestionList = new ArrayList<>();
    /**
     * Segment count shown after the slash in the counter; starts at 1 and is recomputed on each
     * text change.
     */
    private int seg = 1;
    /**
     * Post being edited, read from the "postToEdit" argument; null for a new message. Its id,
     * credits and previous repeat settings are used when saving.
     */
    private Post post;
    /**
     * Captured in onPrepareOptionsMenu; stays null until the menu is prepared, so
     * setScheduleMenuEnabled does nothing before then.
     */
    private MenuItem saveMenuItem;
    /**
     * Set by edits in the caption or the chip input, and by a group pick; reset once
     * populateFromPost has filled the form.
     */
    private boolean hasChanges = false;
    /**
     * Recipient list created in initChipsView. populateFromPost, suggestion clicks and
     * collectContacts add to it, and onChipDeleted removes from it.
     */
    private List contacts;
    private ContactAdapter contactAdapter;
    /**
     * Set in onViewCreated; until then validateForm returns false at once.
     */
    private boolean viewCreated;
    /**
     * Character capacity of the current segments, kept equal to seg * 160.
     */
    private int seglimit = 160;
    /**
     * Set only when an existing post (this.post not null) was saved successfully.
     */
    private boolean savedPost = false;

    /**
     * Fills the form from the edited post. If that post has no contacts, finishIfNoContacts closes
     * the activity and nothing is filled.
     */
    private void populateFromPost() {
        if (finishIfNoContacts() || post == null) {
            return;
        }
        // A stored SIM slot of 1 on the first contact selects the second spinner entry, but only
        // on dual-SIM devices.
        if (preferencesHelper.getIsDualSim() && ((Contact) post.getContacts().get(0)).getSimSlot() == 1) {
            spnSimCard.setSelection(1);
        }
        // The reminder switch turns on only when the post has an alert bean and its alert-before
        // flag set; the listener from initChipsView then shows the note view.
        alertSwitch.setChecked(post.getAlertBean() != null && post.isAlertBefore());
        if (post.getCaption() != null) {
            mCaptionView.setText(post.getCaption());
        }
        // Replaces the empty list from initChipsView with the post's own contact list, so later
        // additions go into that list.
        contacts = post.getContacts();
        for (int i = 0; i < contacts.size(); i++) {
            final Contact contact = (Contact) contacts.get(i);
            final String name = contact.getContactName() == null ? contact.getPhoneNumber() : contact.getContactName();
            // Chips are added in batches of five: the integer division i / 5 gives a delay of 0 ms
            // for contacts 0–4, 100 ms for 5–9, and 200 ms for contact 12.
            mContactChipview.postDelayed(() -> addContactChip(name, contact), (i / 5) * 100);
        }
        // Rebuilds the schedule view's state from the post's repeat fields; the stored schedule
        // date is turned into milliseconds for the time.
        io.zenbedor.app.customclasses.postrepeat.PostScheduleView.ScheduleInfo scheduleInfo = new io.zenbedor.app.customclasses.postrepeat.PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().withRepeatMode(post.getRepeatType()).withRepeatFrequency(post.getRepeatFrequency()).withRepeatInterval(post.getRepetition()).withRepeatEnabled(post.isRepeatForever()).withRepeatCount(post.getTimeRange()).withWeekdays(post.getCustomDays()).withTime(DateFormatter.toMillis(post.getScheduleDate())).withSeveralTimes(post.getSeveralTimes()).withRepeatDays(post.getRepeatCustomDates()).build();
        mPostScheduleView.setScheduleInfo(scheduleInfo);
        // Setting the caption above fires onTextChanged, which sets hasChanges; clearing it here
        // means a freshly loaded post counts as unedited.
        hasChanges = false;
        validateForm();
    }

    /**
     * Entry point of the save button. The post's credits (null for a new post) go to
     * PendingPostGuard, and the flow continues to scheduleIfValid only when its first result flag
     * is true; the second flag is ignored.
     */
    private void checkCreditsAndSave() {
        PendingPostGuard.checkPendingPost( requireActivity(), dataRepository, post, post != null ? post.getProductCredits() : null, new PendingPostGuard.PendingCallback() {
            @Override
            public boolean allowSubmit() {
                return true;
            }

            @Override
            public void onResult(boolean z, boolean z2) {
                if (z) {
                    scheduleIfValid();
                }
            }
        });
    }

    /**
     * Returns true only when an edited post exists with an empty contact list and the activity was
     * finished, after a toast. A null post gives false. Callers stop their work on true.
     */
    private boolean finishIfNoContacts() {
        if (post != null && post.getContacts().isEmpty()) {
            PermissionUtils2.showToast(requireActivity(), R.string.no_contacts);
            if (requireActivity() != null) {
                requireActivity().finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Goes on only when the form validates and NoticeDialogs.showNotice returns false.
     */
    private void scheduleIfValid() {
        if (validateForm() && !NoticeDialogs.showNotice(requireContext())) {
            checkPermissionsAndSchedule();
        }
    }

    /**
     * First step of the permission chain started from onStart. With contacts permission it loads
     * suggestions and moves on to the SIM check. Otherwise it asks with code 103, and
     * onRequestPermissionsResult continues the chain.
     */
    private void checkPhonePermission() {
        mSimCardSelectorLayout.setVisibility(View.GONE);
        if (PermissionUtils.hasReadContactsPermission(requireActivity())) {
            getPresenter().loadContacts();
            checkSimPermission();
            return;
        }
        PermissionUtils.requestReadContactsFragment(this, 103);
    }

    /**
     * Carriers arrive in showSimCarriers; a denied request comes back with code 104.
     */
    private void checkSimPermission() {
        if (PermissionUtils.hasPhoneStatePermission(requireActivity())) {
            getPresenter().loadSimCarriers();
        } else {
            PermissionUtils.requestPhoneStatePermission(this, 104);
        }
    }

    /**
     * Enabled state and visibility move together, so a disabled save button is also hidden.
     */
    private void setScheduleMenuEnabled(boolean enabled) {
        if (saveMenuItem == null) {
            return;
        }
        saveMenuItem.setEnabled(enabled);
        saveMenuItem.setVisible(enabled);
    }

    /**
     * Supplies the value buildPost passes as the alert-before setting.
     */
    private Integer getDefaultAlertBefore() {
        return 0;
    }

    /**
     * Works on the contacts field itself and returns it. Every existing entry gets the spinner's
     * SIM slot, and every current chip that the list does not hold yet is appended as a new
     * Contact, so a repeated call adds no recipient twice.
     */
    private List collectContacts() {
        Contact contact;
        if (contacts != null) {
            for (Contact contact2 : (List<Contact>) contacts) {
                // The spinner position is stored as the slot index, so the second entry gives slot
                // 1, the value populateFromPost and showSimCarriers look for.
                contact2.setSimSlot(spnSimCard.getSelectedItemPosition());
            }
        }
        for (ChipsView.ChipSpan chipSpan : mContactChipview.getChips()) {
            // Skips chips that already have a matching list entry, so chips from populateFromPost
            // or suggestion clicks are not added a second time.
            if (isCollected((ChipData) chipSpan.getData())) {
                continue;
            }
            contact = new Contact();
            contact.setContactName(((ChipData) chipSpan.getData()).getName());
            contact.setPhoneNumber(((ChipData) chipSpan.getData()).getAddress());
            contact.setSimSlot(spnSimCard.getSelectedItemPosition());
            contacts.add(contact);
        }
        // Typed text that was not yet turned into a chip still counts as a recipient when it
        // matches Patterns.PHONE, no chip already has that name and the list does not hold it yet.
        if (Patterns.PHONE.matcher(mContactChipview.getTextTrim()).matches() && !containsChip(mContactChipview.getTextTrim())
                && !isCollected(new ChipData(null, null, mContactChipview.getTextTrim(), mContactChipview.getTextTrim(), null))) {
            contact = new Contact();
            contact.setPhoneNumber(mContactChipview.getTextTrim());
            contact.setSimSlot(spnSimCard.getSelectedItemPosition());
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * An entry matches when its phone number equals the chip's address and its display name
     * (contact name, or the phone number when the name is null) equals the chip's name.
     * TextUtils.equals counts two nulls as equal.
     */
    private boolean isCollected(ChipData chipData) {
        for (Contact c : (List<Contact>) contacts) {
            String name = c.getContactName() == null ? c.getPhoneNumber() : c.getContactName();
            if (TextUtils.equals(c.getPhoneNumber(), chipData.getAddress()) && TextUtils.equals(name, chipData.getName())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasCaption() {
        // Any character counts, whitespace included.
        return mCaptionView.getText().length() > 0;
    }

    /**
     * Compares chip names only, with case-sensitive String.equals.
     */
    private boolean containsChip(String name) {
        for (ChipsView.ChipSpan chipSpan : mContactChipview.getChips()) {
            if (((ChipData) chipSpan.getData()).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRecipients() {
        // Non-empty typed text counts here even if it is not a phone number; collectContacts only
        // turns it into a contact when it matches Patterns.PHONE.
        return mContactChipview.getChips().size() > 0 || mContactChipview.getTextTrim().length() > 0 || contacts.size() > 0;
    }

    private void addContactChip(String name, Contact contact) {
        // The chip's name is the display label, and its data carries the contact's phone number
        // and image.
        mContactChipview.addChip(name, contact.getContactImage(), 0, new ChipData(null, null, null, name, contact.getPhoneNumber(), contact.getContactImage()), false);
    }

    private void addMemberChip(String name, MemberBean memberBean) {
        // Group members get chips with name and phone number but no image.
        mContactChipview.addChip(name, null, 0, new ChipData(null, null, null, name, memberBean.getPhoneNumber(), null), false);
    }

    /**
     * Used as the negative-button action of the note dialog.
     */
    private static void doNothing() {
    }

    /**
     * Action of the snackbar shown when required permissions are still missing after request 102.
     */
    private void openAppSettings(View view) {
        PermissionUtils2.openAppDetailsSettings(requireContext(), false);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Bound to alertSwitch in initChipsView, so checking the switch from populateFromPost also
     * shows the note.
     */
    private void toggleReminderNote(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            reminderNoteView.setVisibility(View.VISIBLE);
            // Posted to the next loop pass so the scroll runs after the note became visible and
            // was laid out.
            new Handler().post(() -> ScheduleSmsFragment.this.scrollToBottom());
            return;
        }
        reminderNoteView.setVisibility(View.GONE);
    }

    /**
     * Makes the chip input focusable again when tapped, then focuses it.
     */
    private static void requestViewFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Runs for each text change of the chip input, on the main thread. Only the last character
     * decides: a trailing space splits the text on spaces, and a trailing comma splits it on
     * commas. For "+15551234567 ", each part that matches Patterns.PHONE and is not already a chip
     * name becomes a chip whose name and address are both that part, and the input is cleared.
     */
    private void splitChipText(TextChangeEvent textChangeEvent) {
        String[] split;
        String text = textChangeEvent.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String substring = text.substring(text.length() - 1);
        if (substring.contains(" ")) {
            split = textChangeEvent.getText().toString().split(" ");
        } else {
            split = substring.contains(",") ? textChangeEvent.getText().toString().split(",") : null;
        }
        if (split != null) {
            for (String part : split) {
                if (Patterns.PHONE.matcher(part.trim()).matches() && !containsChip(part.trim())) {
                    mContactChipview.addChip(part, null, 0, new ChipData(null, null, null, part, part, null), false);
                    mContactChipview.clearText();
                }
            }
        }
        // Any non-empty input marks the form changed, even when no chip was made.
        hasChanges = true;
    }

    @Override
    public boolean canProceed() {
        // With no campaign selected the method returns false. With one selected it shows a dialog
        // saying this is not available for campaigns and returns true.
        if (mDripCampaignView.getSelected() == null) {
            return false;
        }
        Dialogs.newDialogBuilder(requireActivity()).setMessage(R.string.not_available_for_campaigns).setPositiveButton(R.string.ok, null).show();
        return true;
    }

    @Override
    public void onTimeChanged(long time) {
        // The date-time check is part of validateForm, so every time change updates the save
        // button.
        validateForm();
    }

    @Override
    public void onRepeatNotify(final RepeatSelectionView.RepeatInfo repeatInfo) {
        PostScheduleView.ScheduleInfo scheduleInfo;
        if (post != null) {
            scheduleInfo = post.getScheduleInfo();
        } else {
            scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build();
        }
        // A disabled repeat choice puts the view back to the stored schedule: the edited post's
        // info, or an empty schedule for a new post.
        if (repeatInfo.isDisabled()) {
            mPostScheduleView.setScheduleInfo(scheduleInfo);
            showToast(getString(R.string.premium_only_feature));
            return;
        }
        // The previous repeat is taken before the time fields change, so the guard compares the
        // old choice with the new one.
        final RepeatSelectionView.RepeatInfo previousRepeat = scheduleInfo.getRepeatInfo();
        // Copies the currently picked time and extra times onto the base schedule, so a rejected
        // repeat choice reverts the repeat without discarding the picked time.
        scheduleInfo.setTimeInMillis(mPostScheduleView.getDateTimeView().getTimeInMillis());
        scheduleInfo.setSeveralTimesInMillis(mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());
        PostRepeatGuard.checkRepeat(requireActivity(), previousRepeat, post != null ? post.getProductCredits() : null, repeatInfo, new PostRepeatGuard.RepeatCallback() {
            @Override
            public boolean isAllowed(RepeatSelectionView.RepeatInfo repeatInfo) {
                return true;
            }

            @Override
            public void onResult(boolean z, boolean z2) {
                if (!z) {
                    mPostScheduleView.setScheduleInfo(scheduleInfo);
                }
                // Counts with the new repeat when it was accepted and with the previous one
                // otherwise. The string it returns becomes the credits label, and an empty string
                // hides that label.
                PostRepeatGuard.countRepeatSelections(requireActivity(), previousRepeat, post != null ? post.getProductCredits() : null, z ? repeatInfo : previousRepeat, (i, i2, str) -> updateCreditsView(i, i2, str));
            }

            private void updateCreditsView(int i, int i2, String str) {
                mPostScheduleView.getPostRepeatCreditsView().setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
                mPostScheduleView.getPostRepeatCreditsView().setText(str);
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that fails stops the flow: required
     * permissions (request 102, resumed in onRequestPermissionsResult), exact alarms when the
     * alarm function is on, notifications when it is off, and then the network. Only after all of
     * them does the post get built and sent.
     */
    public void checkPermissionsAndSchedule() {
        if (!PermissionUtils.hasRequiredPermissions(requireActivity())) {
            PermissionUtils.requestNoPermissions(this, 102);
        } else if (FunctionStore.isAlarmEnabled() && !PermissionUtils2.canScheduleExactAlarms(requireContext())) {
            PermissionUtils2.requestExactAlarmPermission(requireContext());
        } else if (FunctionStore.isAlarmDisabled() && !NotificationUtils.areNotificationsEnabled2(requireContext())) {
            PermissionUtils2.showHelpDialog(requireActivity());
        } else if (NetworkUtils.isConnected(requireActivity())) {
            if (mDripCampaignView.getSelected() == null) {
                // A plain post goes to the presenter, which answers through
                // showSchedulePostResult.
                getPresenter().schedulePost(buildPost());
            } else {
                scheduleDripCampaign(buildPost());
            }
        } else {
            showToast(getString(R.string.no_internet));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void showSchedulePostResult(boolean success, String message, Post post) {
        if (success) {
            // The label is logged when the saved post has one and the post is new or its first
            // label is not the same object as the edited post's.
            if (post.getFirstLabel() != null && (this.post == null || post.getFirstLabel() != this.post.getFirstLabel())) {
                Bundle bundle = new Bundle();
                bundle.putString("labelName", post.getFirstLabel().getName());
                bundle.putString("labelColor", post.getFirstLabel().getType().name());
                AnalyticsLogger.logEventWithBundle("Label_used", bundle);
            }
            showToastResource(R.string.success_post_saving);
            if (post.getId() != null && post.canSetCurrentSchedule()) {
                // A local alarm is set only for a saved post with an id whose
                // canSetCurrentSchedule returns true.
                AlarmScheduler.scheduleAlarm(ScheduleSmsFragment.class.getSimpleName(), requireContext(), post, post.getScheduleDate(), dataRepository);
            }
            // Passes the edited post's old repeat and credits (both null for a new post) with the
            // newly chosen repeat.
            PostRepeatGuard.enforceRepeatLimit(requireActivity(), this.post != null ? this.post.getScheduleInfo().getRepeatInfo() : null, this.post != null ? this.post.getProductCredits() : null, mPostScheduleView.getScheduleInfo().getRepeatInfo());
            if (this.post != null) {
                savedPost = true;
            }
            // The host activity is finished and navigation follows at once; on failure the form
            // stays open with the message.
            requireActivity().finish();
            getNavigator().navigate(requireActivity(), false);
            return;
        }
        showToast(message);
    }

    @Override
    public boolean isCampaignLocked() {
        // The "create_drip_campaigns" flag locks the feature: when it is on, the limit dialog is
        // shown and true is returned; when it is off, campaigns are open.
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            return false;
        }
        PremiumDialogs.getInstance(requireContext()).showListLimitDialog();
        mDripCampaignView.clearFocus();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void showLabelTypes(List list) {
        mPostScheduleView.setLabels(list);
        if (post == null) {
            return;
        }
        PostLabel firstLabel = post.getFirstLabel();
        if (firstLabel == null) {
            return;
        }
        mPostScheduleView.setLabelInfo(LabelInfoMapper.toLabelInfo(firstLabel.getType()), firstLabel.getName());
    }

    @Override
    public void onTimeSelectionDismissed() {
        // Index 0 of timeMinutesFormats is used for a 24-hour clock and index 1 otherwise.
        mPostScheduleView.getDateTimeView().getTimePickerView().setTimeFormat(DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1]);
    }

    /**
     * Builds a new pending Post on each call. The edited post's id is copied, so saving an edit
     * updates that post. With a campaign selected no caption is set, because the campaign supplies
     * the content. Repeat fields are copied only when the repeat info is not empty.
     */
    public Post buildPost() {
        Post newPost = new Post(3, "pending");
        if (this.post != null) {
            newPost.setId(this.post.getId());
        }
        if (mDripCampaignView.getSelected() == null) {
            newPost.setCaption(DateUtils.nullToEmpty(mCaptionView.getText()));
        }
        // collectContacts changes the contacts field itself, so building a post also adds pending
        // chips to that list.
        newPost.setContacts(collectContacts());
        AlertBean alertBean = new AlertBean();
        alertBean.setAlertBefore(alertSwitch.isChecked());
        alertBean.setAlertBefore(getDefaultAlertBefore());
        newPost.setAlertBean(alertBean);
        PostScheduleView.ScheduleInfo scheduleInfo = mPostScheduleView.getScheduleInfo();
        // The schedule date is the schedule view's time in milliseconds, boxed as a Long.
        newPost.setScheduleDate(Long.valueOf(scheduleInfo.getTime()));
        newPost.setSeveralTimes(scheduleInfo.getSeveralTimesInMillis());
        newPost.setRepeatCustomDates(scheduleInfo.getRepeatDays());
        if (!scheduleInfo.getRepeatInfo().isEmpty()) {
            newPost.setRepeatType(scheduleInfo.getRepeatMode());
            newPost.setRepeatFrequency(scheduleInfo.getRepeatFrequency());
            newPost.setRepetition(scheduleInfo.getRepeatInterval());
            newPost.setRepeatForever(scheduleInfo.isRepeatEnabled());
            newPost.setTimeRange(scheduleInfo.getRepeatCount());
            newPost.setCustomDays(scheduleInfo.getWeekdays());
        }
        if (mPostScheduleView.getLabelInfo() != null) {
            newPost.setLabels(mPostScheduleView.getLabelInfo());
        }
        return newPost;
    }

    @Override
    public boolean isTemplateLocked() {
        // The same locking pattern as isCampaignLocked, under the "create_msg_templates" flag.
        if (!FeatureFlags.getInstance().isEnabled("create_msg_templates")) {
            return false;
        }
        PremiumDialogs.getInstance(requireContext()).showDefaultLimitDialog(true);
        return true;
    }

    @Override
    public void showSimCarriers(List list) {
        // Carriers arrive asynchronously, so a detached fragment or a post without contacts ends
        // the call here.
        if (!isAdded() || finishIfNoContacts()) {
            return;
        }
        // An empty list leaves the selector hidden, as checkPhonePermission set it.
        if (list.size() > 0) {
            mSimCardSelectorLayout.setVisibility(View.VISIBLE);
            spnSimCard.setAdapter(new ArrayAdapter(requireActivity(), R.layout.dropmenu_item, R.id.drop_menu_item_text_view, list));
            // The saved slot is applied again after the adapter is set, using the same dual-SIM
            // rule as populateFromPost.
            if (preferencesHelper.getIsDualSim() && post != null && ((Contact) post.getContacts().get(0)).getSimSlot() == 1) {
                spnSimCard.setSelection(1);
            }
        }
    }

    /**
     * Public read of the edit flag.
     */
    public boolean hasChanges() {
        return hasChanges;
    }

    @Override
    public void onTemplateChanged(PostTemplate postTemplate) {
        // A null template leaves the caption unchanged. setText fires onTextChanged, so the
        // counter and validation update.
        if (postTemplate != null) {
            mCaptionView.setText(postTemplate.getBody());
        }
    }

    @Override
    public void onCheckDuplicateTimes() {
        // A null user id is sent as an empty string. The time is the selected schedule time.
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long time = mPostScheduleView.getScheduleInfo().getTime();
        setLoadingVisible(true);
        Api.getApiService().checkScheduledMessagesTime(userId, time).enqueue(new ApiCallback(requireContext()) {
            public void handleResponse(ArrayList arrayList) {
                // The override of onApiSuccess below casts the result and calls this method, which
                // then calls the base handler, hides the loading state and reports whether
                // duplicates exist; a null list counts as none.
                super.onApiSuccess(arrayList);
                setLoadingVisible(false);
                if (arrayList == null || arrayList.isEmpty()) {
                    showToastResource(R.string.no_duplicate_posts);
                } else {
                    showToastResource(R.string.duplicate_posts_found);
                }
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                // Failures also hide the loading state before the message is shown.
                setLoadingVisible(false);
                showToast(message);
            }

            @Override
            public void onApiSuccess(Object o) {
                handleResponse((ArrayList) o);
            }
        });
    }

    @Override
    public boolean canSubmit() {
        // Label locking under the "add_msg_labels" flag, handled the same way as the other locks.
        if (!FeatureFlags.getInstance().isEnabled("add_msg_labels")) {
            return false;
        }
        PremiumDialogs.getInstance(requireContext()).showAttachmentLimitDialog();
        return true;
    }

    @Override
    public void onCampaignChanged(DripCampaign dripCampaign) {
        if (dripCampaign != null) {
            // Choosing a campaign clears the schedule and takes hour, minute and second
            // from the first sorted element. The day stays the selected one.
            // The overlay then blocks editing until the campaign is cleared.
            mPostScheduleView.setScheduleInfo(io.zenbedor.app.customclasses.postrepeat.PostScheduleView.ScheduleInfo.EMPTY);
            mPostScheduleView.setSectionVisibility(false, true, Boolean.FALSE, true, false);
            ArrayList<DripElement> sortedElements = dripCampaign.getSortedElements();
            if (!sortedElements.isEmpty()) {
                DripElement dripElement = sortedElements.get(0);
                Calendar selectedTimeCalendar = mPostScheduleView.getDateTimeView().getSelectedTimeCalendar();
                int[] timeComponents = dripElement.getTimeComponents();
                // For example, time components {9, 30, 0} set 09:30:00 on the currently selected
                // day.
                selectedTimeCalendar.set(Calendar.HOUR_OF_DAY, timeComponents[0]);
                selectedTimeCalendar.set(Calendar.MINUTE, timeComponents[1]);
                selectedTimeCalendar.set(Calendar.SECOND, timeComponents[2]);
                mPostScheduleView.getDateTimeView().setTimeInMillis(selectedTimeCalendar.getTimeInMillis());
                // The caption is replaced by the first element's template body.
                mCaptionView.setText(dripElement.getPostTemplate().getBody());
            }
            mContentDisabledView.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the campaign shows the sections again and removes the overlay; the schedule
        // that was cleared is not restored.
        mPostScheduleView.setSectionVisibility(true, true, null, true, true);
        mContentDisabledView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2017 is the request code from onGroupClicked. Existing
        // chips are replaced by the group's members, added with the same five-per-100 ms batching.
        if (requestCode == 2017 && resultCode == Activity.RESULT_OK) {
            mContactChipview.clearChips();
            // Members come back under the "group" extra. A null list leaves the chips cleared and
            // hasChanges untouched.
            ArrayList<MemberBean> members = data.getParcelableArrayListExtra("group");
            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    final MemberBean memberBean = members.get(i);
                    final String name = memberBean.getName() == null ? memberBean.getPhoneNumber() : memberBean.getName();
                    mContactChipview.postDelayed(() -> addMemberChip(name, memberBean), (i / 5) * 100);
                }
                // Clears the "send to" error that validateForm set.
                mContactChipview.getEditText().setError(null);
                hasChanges = true;
            }
        }
    }

    @OnClick(R.id.content_disabled_layout)
    public void onContentDisabledClick() {
        Dialogs.newDialogBuilder(requireActivity()).setMessage(R.string.campaign_activated_message).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection runs before anything reads preferencesHelper, dataRepository or
        // presenterProvider.
        super.onCreate(bundle);
        getComponent().inject(this);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Read here, before onCreateView, so populateFromPost already has the post.
            post = getArguments().getParcelable("postToEdit");
        }
        getNavigator().loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.pending_post, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are bound before initChipsView, and initChipsView runs before populateFromPost so
        // the text watchers and the switch listener exist while the form is filled. The campaign,
        // template and schedule callbacks are registered afterwards.
        View inflate = layoutInflater.inflate(R.layout.section_scheduler_text, viewGroup, false);
        ButterKnife.bind(this, inflate);
        initChipsView();
        if (post != null) {
            populateFromPost();
        }
        mDripCampaignView.setServiceType(3);
        mDripCampaignView.setCallback(this);
        mPostTemplateView.setServiceType(3);
        mPostTemplateView.setCallback(this);
        mPostScheduleView.setOnPostScheduleListener(this);
        mPostScheduleView.getDateTimeView().setCallback(this);
        return inflate;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @OnClick(R.id.btnGroup)
    protected void onGroupClicked() {
        // The result comes back in onActivityResult under the same request code.
        startActivityForResult(GroupsListActivity.createIntent(getViewContext(), 0, true), 2017);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The long click is not consumed.
        return false;
    }

    @OnClick(R.id.note_ask_me_button)
    protected void onNoteAskMeButtonClick() {
        MessageDialog.Builder builder = new MessageDialog.Builder(requireActivity());
        // The message string is rendered as HTML in legacy mode. The dialog has only a cancel
        // button.
        builder.setMessage(HtmlCompat.fromHtml(getString(R.string.note_ask_message), HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setNegativeButton(R.string.cancel, () -> ScheduleSmsFragment.doNothing());
        builder.build().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.navigation_save) {
            // Consumes the click and starts the save flow.
            checkCreditsAndSave();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, save starts hidden and disabled; it reappears only when
        // validateForm passes again.
        saveMenuItem = menu.findItem(R.id.navigation_save);
        saveMenuItem.setEnabled(false);
        saveMenuItem.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 102 resumes scheduling once permissions are granted; if they are still missing, a
        // snackbar offers the app settings.
        if (requestCode == 102) {
            if (!PermissionUtils.hasRequiredPermissions(requireActivity())) {
                PermissionUtils2.showSnackbarWithAction(scrollView, R.string.provide_permissions_post_warning, getString(R.string.settings), view -> ScheduleSmsFragment.this.openAppSettings(view));
            } else if (!NoticeDialogs.showNotice(requireContext())) {
                checkPermissionsAndSchedule();
            }
        } else if (requestCode == 103) {
            // The chain moves on to the SIM check whether or not contacts were granted;
            // suggestions load only when they were.
            checkSimPermission();
            if (PermissionUtils.hasReadContactsPermission(requireContext())) {
                getPresenter().loadContacts();
            }
        } else if (requestCode == 104) {
            if (PermissionUtils.hasPhoneStatePermission(requireContext())) {
                getPresenter().loadSimCarriers();
            } else {
                // Denied phone-state permission keeps the SIM selector hidden.
                mSimCardSelectorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Every start reloads labels and runs the permission chain again.
        super.onStart();
        try {
            getPresenter().loadLabelTypes();
            checkPhonePermission();
        } catch (Exception unused) {
        }
    }

    /**
     * Registered on both the caption and the chip input, so typing in either updates the counter
     * and validation; the counter is computed from the caption only.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isAdded()) {
            return;
        }
        // For example, 170 characters give seg 2 and seglimit 320, so the counter shows 150/2. An
        // empty caption shows 160/1, and exactly 160 characters already count as 2 segments.
        if ((mCaptionView.length() / 160) + 1 != seg) {
            seg = (mCaptionView.length() / 160) + 1;
            seglimit = seg * 160;
        }
        mCountingLetter.setText((seglimit - mCaptionView.length()) + "/" + seg);
        if (mCaptionView.getText().length() > 0 || mContactChipview.getTextTrim().length() > 0) {
            hasChanges = true;
        }
        // Refreshes the suggestion adapter on the UI thread.
        requireActivity().runOnUiThread(contactAdapter::notifyDataSetChanged);
        validateForm();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // From now on validateForm can run its checks.
        viewCreated = true;
        reminderNoteView.getTitleView().setVisibility(View.GONE);
        reminderNoteView.getWhatsappDisclaimer().setVisibility(View.GONE);
    }

    @Override
    public void showContacts(List list) {
        suggestionList.clear();
        suggestionList.addAll(list);
        // A new adapter over the refilled shared list replaces the one from initChipsView.
        contactAdapter = new ContactAdapter(requireActivity().getApplicationContext(), mContactChipview.getEditTextId(), suggestionList);
        mContactChipview.getEditText().setAdapter(contactAdapter);
    }

    @Override
    protected SchedulerContract createPresenter() {
        // The provider's result is cast to the contract type.
        return  (SchedulerContract) presenterProvider.get();
    }

    @Override
    public boolean isSummaryDisabled() {
        // With no campaign selected the method returns false. With one selected it shows the drip
        // preview for the selected time and returns true.
        if (mDripCampaignView.getSelected() == null) {
            return false;
        }
        mPostScheduleView.showDripPreview(mPostScheduleView.getDateTimeView().getSelectedTimeCalendar(), mDripCampaignView.getSelected());
        return true;
    }

    public boolean validateForm() {
        // Returns false until onViewCreated has run. A failed date check or a missing caption
        // disables the menu. Missing recipients set an error on the input.
        if (!viewCreated || !isAdded()) {
            return false;
        }
        if (!mPostScheduleView.isDateTimeValid()) {
            setScheduleMenuEnabled(false);
            return false;
        }
        if (!hasRecipients()) {
            mContactChipview.getEditText().setError(getString(R.string.send_to));
            return false;
        }
        if (!hasCaption()) {
            setScheduleMenuEnabled(false);
            return false;
        }
        setScheduleMenuEnabled(true);
        return true;
    }

    class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Adds a picked suggestion both as a chip and as a list entry; Contact.equals decides
         * whether it is already in the list, and validation runs either way.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Contact contact;
            Object itemAtPosition = adapterView.getItemAtPosition(position);
            if ((itemAtPosition instanceof Contact) && !contacts.contains(contact = (Contact) itemAtPosition)) {
                requireActivity().runOnUiThread(contactAdapter::notifyDataSetChanged);
                String contactName = contact.getContactName() == null ? contact.getPhoneNumber() : contact.getContactName();
                mContactChipview.addChip(contactName, contact.getContactImage(), 0, new ChipData(null, null, null, contactName, contact.getPhoneNumber(), contact.getContactImage()), false);
                mContactChipview.clearText();
                contacts.add(contact);
            }
            validateForm();
        }
    }

    private class ChipsChangeListener implements ChipsView.ChipsListener {
        @Override
        public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
           // Each new chip clears the leftover typed text.
           ScheduleSmsFragment.this.mContactChipview.clearText();
        }

        @Override
        public void onChipTextChanged(ChipsView chipsView, CharSequence charSequence) {
        }

        @Override
        public boolean onChipTextEntered(ChipsView chipsView, String text) {
            // Returning false leaves the entered text to the chips view's own handling.
            return false;
        }

        @Override
        public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
            // Removes every entry whose phone number or contact name equals the chip's name. It
            // walks backwards so that a removal does not shift entries still to be checked; with
            // three entries, removing index 2 leaves indices 1 and 0 intact.
            for (int i = ScheduleSmsFragment.this.contacts.size() - 1; i >= 0; i--) {
                if (((ChipData) chipSpan.getData()).getName().equals(((Contact) ScheduleSmsFragment.this.contacts.get(i)).getPhoneNumber()) || ((ChipData) chipSpan.getData()).getName().equals(((Contact) ScheduleSmsFragment.this.contacts.get(i)).getContactName())) {
                    ScheduleSmsFragment.this.contacts.remove(i);
                }
            }
            // Focus goes back to the input after a chip is removed.
            ScheduleSmsFragment.this.mContactChipview.getEditText().requestFocus();
        }

        @Override
        public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
        }
    }

    private class ChipEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // IME_ACTION_DONE is the action set in initChipsView. Other actions fall
            // through to default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            // Phone-like text becomes a chip unless a chip with that name exists, and the input is
            // cleared in both cases. Text that does not match stays, but the action is still
            // consumed.
            if (Patterns.PHONE.matcher(mContactChipview.getTextTrim()).matches()) {
                new Contact().setPhoneNumber(mContactChipview.getTextTrim());
                if (!containsChip(mContactChipview.getTextTrim())) {
                    mContactChipview.addChip(mContactChipview.getTextTrim(), null, 0, new ChipData(null, null, null, mContactChipview.getTextTrim(), null), false);
                }
                mContactChipview.clearText();
            }
            return true;
        }
    }

    private class ChipFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // When focus leaves the input, phone-like text is turned into a chip the same way as
            // with the done action.
            if (hasFocus || !Patterns.PHONE.matcher(mContactChipview.getTextTrim()).matches()) {
                return;
            }
            new Contact().setPhoneNumber(mContactChipview.getTextTrim());
            if (!containsChip(mContactChipview.getTextTrim())) {
                mContactChipview.addChip(mContactChipview.getTextTrim(), null, 0, new ChipData(null, null, null, mContactChipview.getTextTrim(), null), false);
            }
            mContactChipview.clearText();
        }
    }

    private void initChipsView() {
        contacts = new ArrayList();
        mContactChipview.getEditText().requestFocus();
        // Suggestions appear after two typed characters, and the comma tokenizer separates
        // entries.
        mContactChipview.getEditText().setThreshold(2);
        mContactChipview.getEditText().setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        mContactChipview.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        mContactChipview.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        mContactChipview.getEditText().setSingleLine();
        contactAdapter = new ContactAdapter(requireActivity().getApplicationContext(), mContactChipview.getEditTextId(), suggestionList);
        mContactChipview.getEditText().setAdapter(contactAdapter);
        mContactChipview.getEditText().setOnEditorActionListener(new ChipEditorActionListener());
        mContactChipview.getEditText().setOnFocusChangeListener(new ChipFocusChangeListener());
        mContactChipview.getEditText().setOnItemClickListener(new SuggestionItemClickListener());
        // The switch shows or hides the reminder note.
        alertSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> toggleReminderNote(compoundButton, isChecked));
        mContactChipview.setChipsListener(new ChipsChangeListener());
        mContactChipview.getEditText().setOnClickListener(view -> ScheduleSmsFragment.requestViewFocus(view));
        mCaptionView.addTextChangedListener(this);
        mContactChipview.getEditText().addTextChangedListener(this);
        mCaptionView.setOnFocusChangeListener(this);
        // Text events are subscribed on a new thread and delivered on the main thread, so
        // splitChipText changes views on the UI thread.
        TextChanges.observe(mContactChipview.getEditText()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(textChangeEvent -> ScheduleSmsFragment.this.splitChipText(textChangeEvent));
    }

    /**
     * When copy is true the given post itself is changed: its id and credits are cleared, so saving
     * creates a new post instead of updating the old one.
     */
    public static ScheduleSmsFragment newInstance(Post post, boolean copy) {
        if (copy && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }
        ScheduleSmsFragment scheduleSmsFragment = new ScheduleSmsFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreate reads.
        bundle.putParcelable("postToEdit", post);
        scheduleSmsFragment.setArguments(bundle);
        return scheduleSmsFragment;
    }

    private void scheduleDripCampaign(Post post) {
        setLoadingVisible(true);
        // The selected campaign's id is sent as a string, together with the post serialized into a
        // request body.
        Api.getApiService().scheduleDrip(String.valueOf(mDripCampaignView.getSelected().getId()), PostSerializer.toRequestBody(PostSerializer.toRequest(post))).enqueue(new ApiCallback(requireContext()) {
            public void handleResponse(PostResponse postResponse) {
                super.onApiSuccess(postResponse);
                setLoadingVisible(false);
                // An empty response shows the connection error, and a message of "invalid" shows
                // the server's description. Any other response takes the saved id and goes through
                // showSchedulePostResult like a plain post.
                if (postResponse.isEmpty()) {
                    showNoConnectionError();
                } else if (postResponse.getMessage().equals("invalid")) {
                    showToast(postResponse.getDescription());
                } else {
                    AnalyticsLogger.logScheduled(post.getTypeId());
                    post.setId(postResponse.getId());
                    showSchedulePostResult(true, postResponse.getDescription(), post);
                }
                // The reload of pending posts is posted for every response that reaches this
                // handler, the empty and invalid ones included; failures skip it.
                EventBus.getDefault().post(new ReloadPostsEvent(false, true, true).withStatuses(new String[]{"pending"}));
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                setLoadingVisible(false);
                showToast(message);
            }

            @Override
            public void onApiSuccess(Object o) {
                handleResponse((PostResponse) o);
            }
        });
    }
}
