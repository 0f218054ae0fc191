/*
 * Builds a scheduled phone-call post from one contact, an optional call note and the schedule
 * chosen in PostScheduleView, then hands it to the presenter. Arguments can carry a post to edit
 * and a calendar event; applyEventInfo and populateFromPost fill the form from them. Each change
 * to the contact text, chips, note or time runs updateSendButton, which shows the send menu item
 * only for a valid date and a contact, and may set the dirty flag. Sending runs from the send item
 * through showCreditsDialog, validateAndSend and trySchedulePost's permission, alarm, notification
 * and network checks to buildPost and the presenter, and onPostScheduled closes the activity on
 * success. The selectedContact field is shared: the chip listeners, the editor, focus and
 * list-click handlers write it, and buildPost reads it.
 */
package io.zenbedor.app.ui.schedule.schedulephone;

import app.attach.PendingPostGuard;
import app.attach.PostRepeatGuard;

import app.post.SchedulePostCallback;

import app.misc.PremiumDialogs;

import net.fortuna.ical4j.model.Recur;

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
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.DateFormatter;
import app.util2.PermissionUtils2;

import app.util.DateUtils;

import app.analytics.AnalyticsLogger;

import app.scheduler2.AlarmScheduler;

import app.prefs.FunctionStore;
import app.prefs.SettingStore;

import app.calendar.EventInfo;
import app.calendar.RecurrenceFormatter;

import app.ui.adapters.ContactAdapter;

import app.post.SchedulePostPresenter;
import app.post.SchedulePostView;

import app.base.BaseFragment2;

import app.billing2.FeatureFlags;

import dagger.Lazy;

import labels.LabelInfoMapper;

import chips.ChipData;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ReminderNoteView;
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
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule Phone Call page.
 */
public class SchedulePhoneFragment extends BaseFragment2<SchedulePostPresenter, SchedulePostView, SchedulePostCallback>
        implements SchedulePostView, TextWatcher, PostScheduleView.OnPostScheduleListener, DateTimeView.DateTimeCallback {
    @BindView(R.id.contact_chips_view)
    ChipsView contactChipView;
    @BindView(R.id.edtCallNote)
    EditText mEdtCallNote;
    @BindView(R.id.mPostScheduleView)
    PostScheduleView mPostScheduleView;
    @BindView(R.id.reminder_note_view)
    ReminderNoteView reminderNoteView;
    DataRepository dataRepository;
    @BindView(R.id.sv_main)
    ScrollView scrollView;
    PreferencesHelper preferencesHelper;
    /**
     * A raw Lazy; createPresenter casts whatever it yields to SchedulePostPresenter.
     */
    Lazy presenterProvider;
    /**
     * Set true in onViewCreated only after binding and listener setup; until then updateSendButton
     * returns false at once, so early callbacks never touch unbound views.
     */
    private boolean viewCreated;
    /**
     * Stays null until onPrepareOptionsMenu runs, which is why every write to it in
     * updateSendButton is null-checked.
     */
    private MenuItem sendMenuItem;
    private ContactAdapter contactAdapter;
    private Post currentPost;
    /**
     * The contact that buildPost sends. It comes from the edited post, a typed phone number
     * confirmed by Done or focus loss, or a list pick, and a deleted chip resets it to null so
     * getOrCreateContact rebuilds it.
     */
    private Contact selectedContact = null;
    /**
     * Backs the autocomplete adapter; showContacts clears and refills this same list rather than
     * replacing the reference.
     */
    private final List contacts = new ArrayList();
    private EventInfo eventInfo;
    /**
     * Becomes true in updateSendButton's valid branch when there is a note or a chip; it is reset
     * after prefilling from a post or event and read through isDirty.
     */
    private boolean dirty = false;

    /**
     * Set true in onPostScheduled only when an existing post was scheduled successfully.
     */
    private boolean postEdited = false;

    /**
     * Runs posted from onViewCreated. The edited post must carry at least one contact, because the
     * first one is read with get(0) and an empty list makes that call throw.
     */
    private void populateFromPost() {
        if (currentPost.getAlertBean() != null && currentPost.getAlertBean().getNote() != null) {
            mEdtCallNote.setText(currentPost.getAlertBean().getNote());
        }

        selectedContact = currentPost.getContacts().get(0);
        // The chip shows the contact name, falling back to the phone number when the name is null.
        String name = selectedContact.getContactName() == null
                ? selectedContact.getPhoneNumber()
                : selectedContact.getContactName();
        contactChipView.addChip(name, selectedContact.getContactImage(), 0, new ChipData(null, null, null, name, selectedContact.getContactImage()), false);

        // Post fields map onto ScheduleInfo under other names: repetition becomes repeat interval,
        // repeat-forever becomes repeat enabled, and time range becomes repeat count; buildPost
        // maps them back the same way.
        PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withRepeatMode(currentPost.getRepeatType())
                .withRepeatFrequency(currentPost.getRepeatFrequency())
                .withRepeatInterval(currentPost.getRepetition())
                .withRepeatEnabled(currentPost.isRepeatForever())
                .withRepeatCount(currentPost.getTimeRange())
                .withWeekdays(currentPost.getCustomDays())
                .withTime(DateFormatter.toTimeMillis(currentPost.getScheduleDate()))
                .withSeveralTimes(currentPost.getSeveralTimes())
                .withRepeatDays(currentPost.getRepeatCustomDates())
                .build();

        mPostScheduleView.setScheduleInfo(scheduleInfo);
        // Posted rather than called directly, so it runs after this method returns, including
        // after the updateSendButton call below, which can set dirty again; the prefilled form
        // therefore ends up not dirty.
        new Handler().post(this::clearDirty);
        updateSendButton();
    }

    /**
     * Sends only when the pending-post guard reports allowed. A new post has no credits, so null
     * is passed then, and the callback's allowSubmit always answers true.
     */
    private void showCreditsDialog() {
        PendingPostGuard.checkPendingPost(
                requireActivity(),
                dataRepository,
                currentPost,
                currentPost != null ? currentPost.getProductCredits() : null,
                new PendingPostGuard.PendingCallback() {
                    @Override
                    public void onResult(boolean allowed, boolean shown) {
                        if (allowed) {
                            validateAndSend();
                        }
                    }

                    @Override
                    public boolean allowSubmit() {
                        return true;
                    }
                });
    }

    private void setupContactChips() {
        contactAdapter = new ContactAdapter(requireActivity().getApplicationContext(), contactChipView.getEditTextId(), contacts);
        contactChipView.getEditText().setThreshold(2);
        contactChipView.getEditText().setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        contactChipView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        contactChipView.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        contactChipView.getEditText().setSingleLine();
        contactChipView.getEditText().setAdapter(contactAdapter);
    }

    /**
     * Re-checks the form before sending, since this also runs from the call-permission result
     * after the user may have left the page.
     */
    private void validateAndSend() {
        if (updateSendButton()) {
            trySchedulePost();
        }
    }

    /**
     * The call alert offset is fixed at 0.
     */
    private Integer defaultAlertBefore() {
        return 0;
    }

    /**
     * Returns the cached contact when one is selected. Otherwise it builds one whose number is the
     * first chip's address or, with no chip, the raw field text; for example, a typed "555 0100"
     * without a chip becomes the phone number. The result is cached, so later calls return the
     * same instance.
     */
    private Contact getOrCreateContact() {
        if (selectedContact == null) {
            selectedContact = new Contact();
            if (contactChipView.getChips().isEmpty()) {
                selectedContact.setPhoneNumber(contactChipView.getEditText().getText().toString());
            } else {
                selectedContact.setPhoneNumber(((ChipData) contactChipView.getChips().get(0).getData()).getAddress());
            }
        }
        return selectedContact;
    }

    private void clearDirty() {
        dirty = false;
    }

    /**
     * Matches the snackbar action signature; the view is ignored.
     */
    private void openSettingsFromSnackbar(View v) {
        PermissionUtils2.openAppDetailsSettings(requireContext(), false);
    }

    public static SchedulePhoneFragment newInstance(Post post, boolean copy, EventInfo eventInfo) {
        // When copy is set, the post is used as a template. Clearing its id makes buildPost copy no
        // id across, so a new post is scheduled rather than the old one updated. Its product
        // credits are cleared too.
        if (copy && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }
        SchedulePhoneFragment fragment = new SchedulePhoneFragment();
        Bundle arguments = new Bundle();
        // These keys must match the ones onCreate reads back. The passed post object itself was
        // changed above when copying.
        arguments.putParcelable("postToEdit", post);
        arguments.putParcelable("eventInfo", eventInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Wires every input that can change validity back to updateSendButton: schedule and time
     * callbacks, chip events, the contact text watcher and the note watcher.
     */
    private void bindListeners() {
        mPostScheduleView.setOnPostScheduleListener(this);
        mPostScheduleView.getDateTimeView().setCallback(this);
        contactChipView.getEditText().setOnEditorActionListener(new EditorActionHandler());
        contactChipView.getEditText().setOnFocusChangeListener(new FocusChangeHandler());

        contactChipView.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
            }

            @Override
            public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
                // Only one contact is allowed: after a chip is added, the text field stops taking
                // focus and its text is cleared, and onChipDeleted restores focus.
                updateSendButton();
                contactChipView.getEditText().setFocusable(false);
                contactChipView.clearText();
            }

            @Override
            public void onChipTextChanged(ChipsView chipsView, CharSequence charSequence) {
            }

            @Override
            public boolean onChipTextEntered(ChipsView chipsView, String text) {
                return false;
            }

            @Override
            public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
                // Clears the selection so buildPost cannot reuse the deleted contact; send then
                // stays visible only if the remaining text matches a phone pattern.
                selectedContact = null;
                updateSendButton();
                contactChipView.getEditText().setFocusableInTouchMode(true);
                contactChipView.getEditText().setFocusable(true);
                contactChipView.getEditText().requestFocus();
                updateSendButton();
            }
        });
        contactChipView.getEditText().addTextChangedListener(new ChipTextWatcher());

        contactChipView.getEditText().setOnItemClickListener(new ContactItemClickListener());
        mEdtCallNote.addTextChangedListener(this);
    }

    /**
     * Does nothing without an event. Otherwise it fills the note and schedule from it.
     */
    private void loadEventInfo() {
        if (eventInfo == null) {
            return;
        }
        applyEventInfo(eventInfo);
        // Reset after applyEventInfo, whose setText fires onTextChanged; the updateSendButton
        // below can set it true again when the form is valid and the note is not empty.
        dirty = false;
        updateSendButton();
    }

    @Override
    public boolean canProceed() {
        return false;
    }

    @Override
    public void onTimeChanged(long time) {
        updateSendButton();
    }

    /**
     * Snapshots the current schedule, from the edited post or a default one, with the picker's
     * present time and several-times values written in. A refused repeat then restores that
     * snapshot without losing the chosen time.
     */
    @Override
    public void onRepeatNotify(RepeatSelectionView.RepeatInfo newRepeat) {
        PostScheduleView.ScheduleInfo scheduleInfo = (currentPost != null ? currentPost.getScheduleInfo() : new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build());
        final RepeatSelectionView.RepeatInfo previousRepeat = scheduleInfo.getRepeatInfo();
        scheduleInfo.setTimeInMillis(mPostScheduleView.getDateTimeView().getTimeInMillis());
        scheduleInfo.setSeveralTimesInMillis(mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());

        PostRepeatGuard.checkRepeat(
                requireActivity(),
                previousRepeat,
                currentPost != null ? currentPost.getProductCredits() : null,
                newRepeat,
                new PostRepeatGuard.RepeatCallback() {
                    @Override
                    public boolean isAllowed(RepeatSelectionView.RepeatInfo repeatInfo) {
                        return true;
                    }

                    @Override
                    public void onResult(boolean allowed, boolean changed) {
                        // On refusal the view goes back to the snapshot. Either way, selections
                        // are then counted against the repeat that stays in effect: the new one if
                        // allowed, otherwise the previous one.
                        if (!allowed) {
                            mPostScheduleView.setScheduleInfo(scheduleInfo);
                        }
                        PostRepeatGuard.countRepeatSelections(
                                requireActivity(),
                                previousRepeat,
                                currentPost != null ? currentPost.getProductCredits() : null,
                                allowed ? newRepeat : previousRepeat,
                                (currentSelections, maxSelections, label) -> updateCredits(
                                        currentSelections, maxSelections, label));
                    }

                    // An empty or null label hides the credits view; any other label is shown as
                    // its text.
                    private void updateCredits(int currentSelections, int maxSelections, String label) {
                        mPostScheduleView.getPostRepeatCreditsView().setVisibility(
                                TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
                        mPostScheduleView.getPostRepeatCreditsView().setText(label);
                    }
                });
    }

    /**
     * Checks run in a fixed order, and the first that fails stops the send: call permission
     * (request code 101, whose grant re-enters validateAndSend), then exact-alarm permission when
     * alarms are enabled, then notifications when alarms are disabled, then network. Only after
     * all of them is buildPost passed to the presenter.
     */
    public void trySchedulePost() {
        if (PermissionUtils.hasCallPhonePermission(
                requireContext())) {
            if (FunctionStore.isAlarmEnabled() && !PermissionUtils2.canScheduleExactAlarms(requireContext())) {
                PermissionUtils2.requestExactAlarmPermission(
                        requireContext());
            } else if (FunctionStore.isAlarmDisabled() && !NotificationUtils.areNotificationsEnabled2(requireContext())) {
                PermissionUtils2.showHelpDialog(requireActivity());
            } else if (NetworkUtils.isConnected(requireActivity())) {
                getPresenter().schedulePost(buildPost());
            } else {
                showToast(getString(R.string.no_internet_connection));
            }
        } else {
            PermissionUtils.requestCallPhonePermission(this, 101);
        }
    }

    /**
     * Builds a fresh Post each time. The edited post's id is copied so the server updates it; a
     * copied or new post has a null id and is created instead.
     */
    public Post buildPost() {
        Post post = new Post(5, "pending");
        if (currentPost != null) {
            post.setId(currentPost.getId());
        }
        Contact contact = getOrCreateContact();
        post.addContact(contact);
        AlertBean callAlert = new AlertBean();
        // Two overloads are called: the boolean one, then the Integer one with
        // defaultAlertBefore's value of 0.
        callAlert.setAlertBefore(true);
        Integer alertTime = defaultAlertBefore();
        callAlert.setAlertBefore(alertTime);
        callAlert.setNote(mEdtCallNote.getText().toString());
        post.setAlertBean(callAlert);

        PostScheduleView.ScheduleInfo scheduleInfo = mPostScheduleView.getScheduleInfo();
        post.setScheduleDate(scheduleInfo.getTime());
        post.setSeveralTimes(scheduleInfo.getSeveralTimesInMillis());
        post.setRepeatCustomDates(scheduleInfo.getRepeatDays());
        // Repeat fields are written only when a repeat is selected; with no repeat they are left
        // at whatever the Post constructor sets.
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

        return post;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * On success, Label_used is logged only when the saved post has a label that is new or differs
     * from the edited post's first label. An alarm is set only if the returned post has an id, and
     * then the activity finishes. On failure the message is shown and the form stays open for
     * another try.
     */
    @Override
    public void onPostScheduled(boolean success, String message, Post post) {
        if (success) {
            if (post.getFirstLabel() != null &&
                    (currentPost == null || !post.getFirstLabel().equals(currentPost.getFirstLabel()))) {
                Bundle bundle = new Bundle();
                bundle.putString("labelName", post.getFirstLabel().getName());
                bundle.putString("labelColor", post.getFirstLabel().getType().name());
                AnalyticsLogger.logEventWithBundle("Label_used", bundle);
            }
            showToastResource(R.string.post_scheduled);
            if (post.getId() != null) {
                AlarmScheduler.scheduleAlarm(SchedulePhoneFragment.class.getSimpleName(),
                        requireContext(), post, post.getScheduleDate(), dataRepository);
            }
            if (currentPost != null) {
                postEdited = true;
            }
            requireActivity().finish();
            getActivityHelper().onFinished(requireActivity(), false);
        } else {
            showToast(message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Labels are set on the view first, and only then is the edited post's first label selected
     * among them; a new post keeps the view's default selection.
     */
    @Override
    public void showLabelTypes(List labelTypes) {
        mPostScheduleView.setLabels(labelTypes);
        if (currentPost == null) {
            return;
        }
        PostLabel postLabel = currentPost.getFirstLabel();
        if (postLabel != null) {
            mPostScheduleView.setLabelInfo(LabelInfoMapper.toLabelInfo(postLabel.getType()), postLabel.getName());
        }
    }

    @Override
    protected SchedulePostPresenter createPresenter() {
        return (SchedulePostPresenter) presenterProvider.get();
    }

    @Override
    public boolean isSummaryDisabled() {
        return false;
    }

    @Override
    public void onTimeSelectionDismissed() {
        // Index 1 is used for 12-hour clocks and index 0 for 24-hour clocks.
        mPostScheduleView
                .getDateTimeView()
                .getTimePickerView()
                .setTimeFormat(DateUtils.timeMinutesFormats[!SettingStore.isClock24HourEnabled() ? 1 : 0]);
    }

    /**
     * The note is the title, a newline and the description, with either part skipped when empty;
     * for example, title "Standup" and description "Room 4" give "Standup\nRoom 4", and a
     * description alone gives a note starting with "\n".
     */
    public void applyEventInfo(EventInfo eventInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(eventInfo.getTitle())) {
            messageBuilder.append(eventInfo.getTitle());
        }
        if (!TextUtils.isEmpty(eventInfo.getDescription())) {
            messageBuilder.append("\n").append(eventInfo.getDescription());
        }
        mEdtCallNote.setText(messageBuilder.toString());

        PostScheduleView.ScheduleInfo.ScheduleInfoBuilder scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withTime(eventInfo.getStartTime());
        Recur recurrence = eventInfo.getRecurrence();
        if (recurrence != null) {
            // The event start time is replaced by the next occurrence when the event recurs and
            // that occurrence is known.
            Long nextExecution = eventInfo.getNextOccurrenceMillis();
            scheduleInfo.withRepeatMode(RecurrenceFormatter.formatFrequency(recurrence.getFrequency()));
            if (nextExecution != null) {
                scheduleInfo.withTime(nextExecution);
            }
            // A non-positive interval leaves the builder's default frequency.
            if (recurrence.getInterval() > 0) {
                scheduleInfo.withRepeatFrequency(recurrence.getInterval());
            }
            // A count of -1 means no count was set, so the repeat runs without end. A set count
            // turns repeat-forever off and is stored as the repeat interval; for example, COUNT=5
            // gives repeat enabled false and interval 5.
            if (recurrence.getCount() > -1) {
                scheduleInfo.withRepeatEnabled(false);
                scheduleInfo.withRepeatInterval(recurrence.getCount());
            } else {
                scheduleInfo.withRepeatEnabled(true);
            }
            if (recurrence.getDayList() != null) {
                scheduleInfo.withWeekdays(RecurrenceFormatter.toWeekDayNames(recurrence.getDayList()));
            }
        }
        mPostScheduleView.setScheduleInfo(scheduleInfo.build());
    }

    /**
     * Returns whether the form can be sent and shows or hides the send item to match. The rules
     * are that the view is ready, the date and time are valid, and there is a chip, phone-pattern
     * text or a selected contact. For example, with no chip, text "abc" and no selection, it hides
     * send and returns false.
     */
    public boolean updateSendButton() {
        if (!viewCreated || !isAdded()) {
            return false;
        }
        if (!mPostScheduleView.isDateTimeValid()) {
            if (sendMenuItem != null) {
                sendMenuItem.setEnabled(false);
                sendMenuItem.setVisible(false);
            }
            return false;
        }
        if (!contactChipView.getChips().isEmpty() || Patterns.PHONE.matcher(
                contactChipView.getEditText().getText().toString()).matches() || selectedContact != null) {
            if (sendMenuItem != null) {
                sendMenuItem.setEnabled(true);
                sendMenuItem.setVisible(true);
            }
            // Dirty is set only on the valid path, and only when there is a note or a chip; a bare
            // typed number alone leaves it unchanged.
            if (mEdtCallNote.getText().length() > 0 || !contactChipView.getChips().isEmpty()) {
                dirty = true;
            }
            return true;
        }
        if (sendMenuItem != null) {
            sendMenuItem.setEnabled(false);
            sendMenuItem.setVisible(false);
        }
        return false;
    }

    @Override
    public void onCheckDuplicateTimes() {
        // A null user id becomes an empty string before the request. The loading indicator turned
        // on here is turned off on both success and failure.
        String userid = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long dateTime = mPostScheduleView.getScheduleInfo().getTime();
        setLoadingVisible(true);
        Api.getApiService().checkScheduledMessagesTime(userid, dateTime).enqueue(
                new ApiCallback(requireContext()) {

                    // The onApiSuccess override below skips super and routes here, so
                    // super.onApiSuccess is called from here instead. A null or empty list means
                    // nothing is scheduled at that time.
                    public void onListLoaded(ArrayList arrayList) {
                        super.onApiSuccess(arrayList);
                        setLoadingVisible(false);
                        if (arrayList == null || arrayList.isEmpty()) {
                            showToastResource(R.string.nothing_scheduled);
                        } else {
                            showToastResource(R.string.messages_scheduled);
                        }
                        return;
                    }

                    @Override
                    public void onApiFailure(boolean invalidToken, String message) {
                        super.onApiFailure(invalidToken, message);
                        setLoadingVisible(false);
                        showToast(message);
                    }

                    @Override
                    public void onApiSuccess(Object obj) {
                        onListLoaded((ArrayList) obj);
                    }
                });
    }

    /**
     * Returns false when the add_msg_labels flag is off; when it is on, it shows the limit dialog
     * and returns true.
     */
    @Override
    public boolean canSubmit() {
        if (!FeatureFlags.getInstance().isEnabled("add_msg_labels")) {
            return false;
        }
        PremiumDialogs.getInstance(getContext()).showAttachmentLimitDialog();
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Injection runs before the arguments are read. currentPost and eventInfo, set here, are
        // first used in onViewCreated.
        getInjector().inject(this);
        if (getArguments() != null) {
            currentPost = getArguments().getParcelable("postToEdit");
            eventInfo = getArguments().getParcelable("eventInfo");
        }
        getActivityHelper().prepare();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_add_call_layout, viewGroup, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            showCreditsDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        sendMenuItem = menu.findItem(R.id.action_send);
        // The send item starts hidden each time the menu is prepared; updateSendButton shows it
        // for a valid form. Preparing the menu is no edit, so the dirty flag is kept as it was.
        sendMenuItem.setEnabled(false);
        sendMenuItem.setVisible(false);
        boolean edited = dirty;
        updateSendButton();
        dirty = edited;
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Code 101 is the call-phone request from trySchedulePost: a grant resumes sending, and a
     * denial offers a snackbar that opens app settings. Code 103 is the contacts request from
     * onStart: a grant loads contacts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (!PermissionUtils.hasCallPhonePermission(requireActivity())) {
                PermissionUtils2.showSnackbarWithAction(scrollView, R.string.permission_call_phone_denied, this.getString(R.string.setting), this::openSettingsFromSnackbar);
            } else {
                validateAndSend();
            }
        } else if (requestCode == 103) {
            if (!PermissionUtils.hasReadContactsPermission(requireContext())) {
                showToastResource(R.string.contacts_permission_denied);
            } else {
                getPresenter().loadContacts();
            }
        }
    }

    /**
     * Runs on every start, so labels and contacts are reloaded each time the page returns to view,
     * or the contacts permission is asked for again.
     */
    @Override
    public void onStart() {
        super.onStart();
        getPresenter().loadLabelTypes();
        if (!PermissionUtils.hasReadContactsPermission(requireActivity())) {
            PermissionUtils.requestReadContactsFragment(this, 103);
        } else {
            getPresenter().loadContacts();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views must be bound before setup and listeners. viewCreated is set only after that, so
        // updateSendButton stays inert during setup.
        ButterKnife.bind(this, view);
        setupContactChips();
        bindListeners();
        viewCreated = true;
        reminderNoteView.getTitleView().setVisibility(View.GONE);
        reminderNoteView.getWhatsappDisclaimer().setVisibility(View.GONE);
        if (currentPost != null) {
            // Posted, so it runs after loadEventInfo below. When both a post and an event are
            // given, the post's note and schedule overwrite the event's.
            new Handler().post(this::populateFromPost);
        }
        loadEventInfo();
    }

    /**
     * Refills the shared list and sets a new adapter built with the activity context, replacing
     * the one from setupContactChips.
     */
    @Override
    public void showContacts(List list) {
        contacts.clear();
        contacts.addAll(list);

        contactAdapter = new ContactAdapter(requireActivity(), contactChipView.getEditTextId(), contacts);
        contactChipView.getEditText().setAdapter(contactAdapter);
    }

    /**
     * Done with text that is not a phone number is consumed and ignores the text. A valid number
     * replaces any existing chip, since only one contact is kept, and becomes the selected
     * contact.
     */
    private class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only IME_ACTION_DONE is handled. Other actions return false and are not consumed.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            if (!Patterns.PHONE.matcher(contactChipView.getTextTrim()).matches()) {
                return true;
            }
            if (contactChipView.getChips().size() > 0) {
                contactChipView.removeChipBy(contactChipView.getChips().get(0).getData());
            }
            selectedContact = new Contact();
            selectedContact.setPhoneNumber(contactChipView.getTextTrim());
            contactChipView.addChip(contactChipView.getTextTrim(), null, 0, new ChipData(contactChipView.getTextTrim()), false);
            return true;
        }
    }

    /**
     * Losing focus with a phone-pattern text does what Done does: it replaces any chip with the
     * number and selects it. Other text is left as typed.
     */
    private class FocusChangeHandler implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus && Patterns.PHONE.matcher(contactChipView.getTextTrim()).matches()) {
                if (contactChipView.getChips().size() > 0) {
                    contactChipView.removeChipBy(contactChipView.getChips().get(0).getData());
                }
                selectedContact = new Contact();
                selectedContact.setPhoneNumber(contactChipView.getTextTrim());
                contactChipView.addChip(contactChipView.getTextTrim(), null, 0, new ChipData(contactChipView.getTextTrim()), false);
            }
        }
    }

    class ChipTextWatcher implements TextWatcher {
        ChipTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Re-validates on each keystroke and refreshes the autocomplete adapter on the UI thread.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSendButton();
            requireActivity().runOnUiThread(contactAdapter::notifyDataSetChanged);
        }
    }

    class ContactItemClickListener implements AdapterView.OnItemClickListener {
        ContactItemClickListener() {
        }

        /**
         * A picked Contact replaces the selection and any existing chip. The chip label falls back
         * to the phone number, while the chip data gets the contact name even when it is null.
         * Items that are not Contacts only trigger re-validation.
         */
        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            Object itemAtPosition = adapterView.getItemAtPosition(position);
            if (itemAtPosition instanceof Contact) {
                if (selectedContact == null) {
                    selectedContact = new Contact();
                }
                selectedContact = (Contact) itemAtPosition;
                requireActivity().runOnUiThread(contactAdapter::notifyDataSetChanged);
                contactChipView.setVisibility(View.VISIBLE);
                String name;

                if (contactChipView.getChips().size() > 0) {
                    contactChipView.removeChipBy(contactChipView.getChips().get(0).getData());
                }
                name = selectedContact.getContactName() == null ? selectedContact.getPhoneNumber() : selectedContact.getContactName();
                contactChipView.addChip(
                        name, selectedContact.getContactImage(), 0, new ChipData(null, null, null,
                                selectedContact.getContactName(),
                                selectedContact.getContactImage()), false);

            }
            updateSendButton();
        }
    }
}
