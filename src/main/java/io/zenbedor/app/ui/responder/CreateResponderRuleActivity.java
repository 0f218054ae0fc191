/*
 * Screen that builds an auto-reply responder rule from form input and sends it to the server as a
 * new rule or as an update. onContentViewReady reads the rule and service code from the intent,
 * then sets up the listeners, chip controllers, filter selector and counters in that order, and
 * fills the form through bindRule when a rule was passed. Recipients come from CSV files, the
 * phone book, group lists, manual entry or the automation service. Each source passes its
 * candidates through RecipientLimitGuard before they reach selectedContacts or selectedGroups and
 * the chip view. Saving runs validateFields, a character-limit check and a count of enabled rules
 * (RuleSaveCheck, RuleLimitCheckTask) before createRule or updateRule calls the API.
 */
package io.zenbedor.app.ui.responder;

import app.ui.picker.ItemPickerField;
import app.ui.picker.SearchableDropdown;

import app.attach.CharacterLimitGuard;
import app.attach.RecipientLimitGuard;

import app.misc.Dialogs;
import app.misc.LineSplitter;
import app.misc.PremiumDialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util2.FileTextReader;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;

import app.forwarding.MessageForwarder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.SelectResponderRuleTextView;
import io.zenbedor.app.customclasses.TasksChecklistView;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.entities.Country;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.libs.design.IconifiedEditText;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import app.base.BaseActivity;
import app.base.ChipDialogController;

import app.billing2.FeatureFlags;

import app.prefs.SettingStore;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;

import app.instagram.InstagramHelper;

import app.option.OptionTextProvider;

import contacts.ContactPicker;
import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;

import telegram.TelegramSender;

import chips.ChipData;

import rules.FilterType;
import rules.ResponderRule2;

import callbacks.ConditionCallback;

import chooser.AttachmentMenu;

import network.RequestUtils;

import ui.listeners.ContentEventListener;
import ui.listeners.MenuItemListener;

import app.util.DateUtils;

public class CreateResponderRuleActivity extends BaseActivity implements TextWatcher, ContentEventListener, ChipsView.ChipsListener, AddContactCompleteView.ContactActionListener, MenuItemListener {


    //lists

    private final ArrayList<Contact> selectedContacts = new ArrayList<>();

    /**
     * Groups picked on the lists screen, kept apart from the individual contacts in
     * selectedContacts. collectAllContacts expands their members, and their chips are flagged so
     * onChipRemoved can tell a group chip from a contact chip.
     */
    private final ArrayList<GroupBean> selectedGroups = new ArrayList<>();

    /**
     * Keyword or message texts for the incoming-message filter. addFilterText keeps out blanks and
     * duplicates, and picking a filter type in the selector empties the list.
     */
    private final ArrayList<String> filterTexts = new ArrayList<>();
    /**
     * Service code taken from the intent extra, falling back to the edited rule's own type. It
     * chooses the sender helpers, button labels and group type, and is written into every built
     * rule.
     */
    int serviceType;

    /**
     * List type passed to GroupsListActivity; initServiceState sets it from serviceType and leaves
     * it at 0 for codes without a case.
     */
    private int groupType;

    private int ownerId;

    private int selectedPosition = -1;

    //controls
    private ItemPickerField countrySelector;

    private SearchableDropdown messengerMenu;

    /**
     * Contact chip controller; its count covers contacts plus groups, and it holds the summary
     * chip once more than ten entries exist.
     */
    private ChipDialogController contactChips;

    /**
     * Filter chip controller, holding the filter summary chip in the same way as contactChips.
     */
    private ChipDialogController filterChips;

    /**
     * The FilterType selected here decides which radio group buildRule reads for the option id.
     */
    private ItemPickerField filterSelector; //incoming message filter selector

    @BindView(R.id.content)
    View mContentView;

    @BindView(R.id.toggle_switch)
    SwitchCompat mToggleSwitch;

    @BindView(R.id.title)
    TextInputEditText mTitleView;

    @BindView(R.id.caption)
    TextInputEditText mCaptionView;

    @BindView(R.id.subject)
    TextInputEditText mSubjectView;

    @BindView(R.id.title_layout)
    TextInputLayout mTitleLayout;

    @BindView(R.id.subject_layout)
    TextInputLayout mSubjectLayout;

    @BindView(R.id.caption_layout)
    TextInputLayout mCaptionLayout;

    @BindView(R.id.adLayout)
    FrameLayout mAdLayout;

    @BindView(R.id.radio_group_contact)
    FlowRadioGroup mContactRadioGroup;

    @BindView(R.id.add_contact_complete_view)
    AddContactCompleteView mAddContactCompleteView;

    @BindView(R.id.contact_chips_view)
    ChipsView mContactChipsView;

    @BindView(R.id.headerMessage)
    EditText mFilterIncomingMessageButton;

    @BindView(R.id.layoutHeaderIncomingMessage)
    LinearLayout mFilterIncomingMessageHeaderView;

    @BindView(R.id.layoutEdittextFilterMessage)
    IconifiedEditText mFilterIncomingMessageInputView;

    @BindView(R.id.chip_view_filters)
    ChipsView mFilterChipsView;

    @BindView(R.id.layoutFilterKeyword)
    FlowRadioGroup mFilterKeywordRadioGroup;

    @BindView(R.id.layoutFilterMessage)
    FlowRadioGroup mFilterMessageRadioGroup;

    @BindView(R.id.content_incoming_message)
    LinearLayout mFilterIncomingMessageContentView;

    @BindView(R.id.button_contact_everyone)
    AppCompatRadioButton mContactEveryoneRadioButton;

    @BindView(R.id.button_contact_exclude_list)
    AppCompatRadioButton mContactExcludeListRadioButton;

    @BindView(R.id.button_contact_selected_list)
    AppCompatRadioButton mContactSelectedListRadioButton;

    @BindView(R.id.contact_import_area)
    LinearLayout mAddContactView;

    @BindView(R.id.button_exact)
    AppCompatRadioButton mFilterMessageExactRadioButton;

    @BindView(R.id.button_similar)
    AppCompatRadioButton mFilterMessageSimilarRadioButton;

    @BindView(R.id.button_include)
    AppCompatRadioButton mFilterKeywordIncludeRadioButton;

    @BindView(R.id.button_exclude)
    AppCompatRadioButton mFilterKeywordExcludeRadioButton;

    @BindView(R.id.tasks_checklist)
    TasksChecklistView mTasksChecklistView;


    @BindView(R.id.progress)
    ProgressView mProgressView;

    @BindView(R.id.character_counter)
    AppCompatTextView mCharacterLimitCreditsView;

    @BindView(R.id.recipient_counter)
    AppCompatTextView mRecipientSubCounterView;

    @BindView(R.id.bought_recipient_counter)
    AppCompatTextView mRecipientCreditsView;

    @BindView(R.id.select_responder_rule)
    SelectResponderRuleTextView mSelectResponderRuleTextView;

    @BindView(R.id.duel_messenger_input_layout)
    TextInputLayout mDualMessengerCopyInputLayout;

    @BindView(R.id.duel_messenger_copy)
    TextInputEditText mDualMessengerCopyView;


    /**
     * Rule being edited, or null when creating. The save flow checks it to choose create or
     * update, and a duplicate action clears it after binding so that saving makes a new rule.
     */
    ResponderRule rule;


    /**
     * Attachment type remembered while the storage permission request is open, so
     * onRequestPermissionsResult can resume startAttachmentFlow; it is set back to -1 once that
     * resumes.
     */
    private int pendingPermissionType = -1;
    /**
     * Whether attachment results should be imported; onActivityResult handles attachment requests
     * only while this is true.
     */
    private boolean pendingFlag = false;

    /**
     * Injected in onCreate; the database tasks reach it through the activity to read and store
     * rules.
     */
    @Inject
    LocalDataSourceImpl dataSource;

    /**
     * Skips text that is blank once every match of regex is removed, and text already in the list.
     * The regex acts as the separator of the caller: " " for single keywords, "\n" for lines. For
     * example "  " with regex " " becomes "" and is dropped. The text is added to filterTexts
     * before addFilterChip runs, because that method counts the list to decide on a summary chip.
     */
    private void addFilterText(String text, boolean flagged, String regex) {
        if (TextUtils.isEmpty(text.trim().replaceAll(regex, ""))) {
            return;
        }
        if (filterTexts.contains(text)) {
            return;
        }
        filterTexts.add(text);
        addFilterChip(text, flagged);
    }

    /**
     * Builds a new rule object from the form instead of changing this.rule; only the local id and
     * the server rule id are copied across, so an update targets the same record. A guest account
     * sets the guest id and any other account sets the user id; with no user neither is set.
     */
    private ResponderRule buildRule() {
        User user = dataSource.getUser();

        ResponderRule rule = new ResponderRule();
        if (this.rule != null) {
            rule.set_Id(this.rule.get_Id());
            rule.setRuleId(this.rule.getRuleId());
        }
        if (user != null) {
            if (user.isGuest()) {
                rule.setGuestId(user.getId());
            } else {
                rule.setUserId(user.getId());
            }
        }

        rule.setEnabled(mToggleSwitch.isChecked());
        rule.setTitle(DateUtils.nullToEmpty(mTitleView.getText()));
        rule.setMessage(DateUtils.nullToEmpty(mCaptionView.getText()));

        rule.setServiceType(serviceType);
        rule.setDualVersion(messengerMenu.getSelectedIndex());

        // Contact type codes 1, 2 and 3 match the radio buttons that bindRule checks for the same
        // values; with no button checked the type is left unset.
        if (mContactEveryoneRadioButton.isChecked()) {
            rule.setContactType(1);
        } else if (mContactSelectedListRadioButton.isChecked()) {
            rule.setContactType(2);
        } else if (mContactExcludeListRadioButton.isChecked()) {
            rule.setContactType(3);
        }

        // The saved contacts are the individual contacts plus the members of every selected group,
        // flattened and without duplicates, so the rule receives contacts only.
        rule.setContacts(new ArrayList<>(this.collectAllContacts()));

        // Set filter type ID from selected filter
        if (filterSelector.getSelectedItem() != null) {
            rule.setFilterTypeId(((FilterType) filterSelector.getSelectedItem()).getId());

        }

        // Map UI state to filter option IDs
        if (filterSelector.getSelectedItem() == FilterType.KEYWORD) {
            // Option ids 1 and 2 belong to keyword filters and 3 and 4 to message filters, the
            // same values bindRule reads back; with no radio button checked the option id is left
            // unset.
            if (mFilterKeywordIncludeRadioButton.isChecked()) {
                rule.setFilterOptionId(1);
            } else if (mFilterKeywordExcludeRadioButton.isChecked()) {
                rule.setFilterOptionId(2);
            }
        } else if (filterSelector.getSelectedItem() == FilterType.MESSAGE) {
            if (mFilterMessageExactRadioButton.isChecked()) {
                rule.setFilterOptionId(3);
            } else if (mFilterMessageSimilarRadioButton.isChecked()) {
                rule.setFilterOptionId(4);
            }
        }

        rule.setFilterTexts(this.filterTexts);

        return rule;
    }

    /**
     * Stores the request before anything else so that the permission result for code 101 can
     * replay it later; if storage access is already granted the flow starts at once.
     */
    private void ensureAttachmentPermission(int attachType, boolean isAttachConfirmed) {
        this.pendingFlag = isAttachConfirmed;
        this.pendingPermissionType = attachType;

        if (PermissionUtils.isGranted(getActivity())) {
            startAttachmentFlow(attachType, isAttachConfirmed);
        } else {
            PermissionUtils.requestStoragePermissions(CreateResponderRuleActivity.this, 101);
        }
    }

    /**
     * The contact picker is launched only once a country code is stored. Without one, a dialog
     * offers the detected country: the positive button stores its code and opens the picker, and
     * the negative button opens the country list with it preselected. If no country is detected,
     * the positive button opens the country list and the negative button only closes the dialog.
     */
    private void checkCountryThenImport() {
        if (!TextUtils.isEmpty(SettingStore.getUserCountryCode())) {
            launchContactPicker();
        } else {
            Country country = PhoneNumbers.getCurrentCountry();

            Dialogs.showSimpleDialog(getContext(),
                    country == null ? getString(R.string.title_warning) : country.getDisplayText(getContext()),
                    getString(R.string.label_confirm_country_to_continue),
                    getString(country == null ? R.string.action_select_country : R.string.action_continue),
                    getString(country == null ? R.string.action_cancel : R.string.action_select),
                    false, new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            // Here country is null, so the country list opens with nothing
                            // preselected; choosing an entry stores it and launches the picker.
                            if (country == null)
                                showCountrySelector(country);
                            else {
                                SettingStore.setUserCountryCode(country.getCode());
                                launchContactPicker();
                            }
                        }

                        @Override
                        public void onNegative() {
                            if (country != null)
                                showCountrySelector(country);
                        }
                    });
        }
    }

    /**
     * The progress view is shown before the menu is invalidated so that onPrepareOptionsMenu
     * disables Save while the request is running; CreateRuleCallback hides it again on success and
     * on failure.
     */
    void createRule(ResponderRule rule) {
        this.mProgressView.show();
        this.invalidateOptionsMenu();
        Api.getApiService().createResponderRule(RequestUtils.toRequestBody(RequestUtils.toJson(rule)))
                .enqueue(new CreateRuleCallback(this, getContext(), rule));
    }

    /**
     * Splits the text into items and uses each trimmed item as both name and number.
     * RecipientLimitGuard gets the edited rule's saved contacts and product credits (null when
     * creating), the candidates and the current full list; contacts it hands to acceptContact are
     * added and shown as chips, and onFinished refreshes the counters. Any exception is shown as a
     * toast and reported instead of ending the screen.
     */
    private void importContactsFromCsv(String csvText) {
        try {
            List<String> rawNumbers = LineSplitter.splitItems(csvText);
            List<Contact> candidates = new ArrayList<>();

            for (String number : rawNumbers) {
                candidates.add(new Contact(number.trim(), number.trim()));
            }

            RecipientLimitGuard.checkRecipients(
                    this.getActivity(),
                    this.rule != null ? this.rule.getContacts() : null,
                    this.rule != null ? this.rule.getProductCredits() : null,
                    candidates,
                    this.collectAllContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            selectedContacts.add(contact);
                            addContactChip(contact);
                            return true;
                        }

                        @Override
                        public void onFinished(boolean anyAdded) {
                            refreshCredits();
                        }
                    });

            AnalyticsLogger.logServiceEvent("Contact_csv_imported", this.serviceType);
        } catch (Exception e) {
            e.printStackTrace();
            this.showToast(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Called from onResume while the accessibility service is on and automation is running. Each
     * service code calls its helper with false and then reads that helper's contacts; codes
     * without a case pass an empty list to the guard, which adds nothing.
     */
    private void importSystemContacts() {
        try {
            List<Contact> candidates = new ArrayList<>();
            switch (serviceType) {
                case 4:
                    MessageForwarder.startAutomation(false);
                    candidates.addAll(MessageForwarder.loadContacts());
                    break;
                case 6:
                    MessageForwarder.startAutomation(false);
                    candidates.addAll(MessageForwarder.loadContacts());
                    break;
                case 8:
                    TelegramSender.startAutomation(false);
                    candidates.addAll(TelegramSender.loadContacts());
                    break;
                case 10:
                    InstagramHelper.setAccessibilityEnabled(false);
                    candidates.addAll(TelegramSender.loadContacts());
                    break;
            }

            RecipientLimitGuard.checkRecipients(
                    this.getActivity(),
                    this.rule != null ? this.rule.getContacts() : null,
                    this.rule != null ? this.rule.getProductCredits() : null,
                    candidates,
                    this.collectAllContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            selectedContacts.add(contact);
                            addContactChip(contact);
                            return true;
                        }

                        @Override
                        public void onFinished(boolean anyAdded) {
                            refreshCredits();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            this.showToast(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Starts from a copy of the individual contacts and appends group members not already present,
     * using Contact.equals. Example: selected [A] and one group holding A and B gives [A, B]. The
     * result is the current list handed to every RecipientLimitGuard call and to buildRule.
     */
    ArrayList<Contact> collectAllContacts() {
        ArrayList<Contact> allContacts = new ArrayList<>(this.selectedContacts);
        for (GroupBean group : this.selectedGroups) {
            for (MemberBean member : group.getMemberBeans()) {
                Contact contact = new Contact(member.getName(), member.getPhoneNumber());
                if (!allContacts.contains(contact)) allContacts.add(contact);
            }
        }
        return allContacts;
    }

    /**
     * Groups already in selectedGroups are skipped. Each new group's members are checked against
     * the recipient limit, but acceptContact adds nothing to selectedContacts; the group is kept
     * as a whole and shown as one flagged chip only when the guard reports that any member was
     * admitted.
     */
    private void handleGroupPickResult(int requestCode, int resultCode, Intent data) {
        final ArrayList<GroupBean> groups = data.getParcelableArrayListExtra("completeGroupList");
        if (groups == null) return;

        for (final GroupBean group : groups) {
            if (this.selectedGroups.contains(group)) {
                continue;
            }
            MemberBean[] beans = group.getMemberBeans().toArray(new MemberBean[0]);
            List<Contact> candidates = new ArrayList<>();
            for (MemberBean member : beans) {
                candidates.add(new Contact(member.getName(), member.getPhoneNumber()));
            }

            RecipientLimitGuard.checkRecipients(
                    this.getActivity(),
                    this.rule != null ? this.rule.getContacts() : null,
                    this.rule != null ? this.rule.getProductCredits() : null,
                    candidates,
                    this.collectAllContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            return true;
                        }

                        @Override
                        public void onFinished(boolean anyAdded) {
                            if (anyAdded) {
                                selectedGroups.add(group);
                                addContactChipWithState(group.getGroupName(), null, true);
                            }
                            refreshCredits();
                        }
                    });
        }
    }

    /**
     * Uses only the first attachment: if it is null or has no valid path or Uri a toast is shown
     * and the loop stops; otherwise one background read is started and the loop breaks.
     */
    private void handleAttachmentResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Attach> attaches = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        if (attaches == null || attaches.isEmpty()) {
            showToastResource(R.string.title_invalid_file_selected);
            return;
        }

        // Only the first attachment is used
        for (Attach attach : attaches) {
            if (attach == null || !attach.isPathOrUriValid()) {
                showToastResource(R.string.title_invalid_file_selected);
                break;
            }

            // Bound to the main looper so the worker thread can hand the text back to the UI
            // thread, where importing adds chips.
            final Handler handler = new Handler(Looper.getMainLooper());

            // From Android Q the file is read through its content Uri, before that through its
            // file path; if the one needed is null nothing is read and no message is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (attach.getUri() != null) {
                    showDefaultMessage();
                    new Thread(() -> readUriInBackground(attach, handler)).start();
                }
            } else {
                if (attach.getPath() != null) {
                    showDefaultMessage();
                    new Thread(() -> readPathInBackground(attach, handler)).start();
                }
            }
            break;
        }
    }

    /**
     * Picker numbers are normalized for dialing with the device context before the limit check,
     * while CSV and manual entries are only trimmed.
     */
    private void handleContactPickResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ContactRecord> records = ContactPicker.Companion.getSelectedContacts(data);
        if (records == null) return;

        List<Contact> candidates = new ArrayList<>();
        for (ContactRecord record : records) {
            candidates.add(new Contact(record.getDisplayName(), PhoneNumbers.normalizeForDialing(getContext(), record.getPhoneNumber())));
        }

        RecipientLimitGuard.checkRecipients(
                this.getActivity(),
                this.rule != null ? this.rule.getContacts() : null,
                this.rule != null ? this.rule.getProductCredits() : null,
                candidates,
                this.collectAllContacts(),
                new RecipientLimitGuard.ContactFilter() {
                    @Override
                    public boolean acceptContact(Contact contact) {
                        selectedContacts.add(contact);
                        addContactChip(contact);
                        return true;
                    }

                    @Override
                    public void onFinished(boolean anyAdded) {
                        refreshCredits();
                    }
                });
    }

    /**
     * Runs on the main thread through the handler; the contacts are imported before clearCache is
     * called.
     */
    private void importTextOnMain(String text) {
        importContactsFromCsv(text);
        clearCache();
    }

    /**
     * Runs on the worker thread and does only the reading; everything touching views is posted to
     * the handler.
     */
    private void readUriInBackground(Attach attach, Handler handler) {
        String text = FileTextReader.readUri(attach.getUri());
        handler.post(() -> importTextOnMain(text));
    }

    /**
     * Same steps as importTextOnMain, used for text read from a file path.
     */
    private void importTextFromFile(String text) {
        importContactsFromCsv(text);
        clearCache();
    }

    private void readPathInBackground(Attach attach, Handler handler) {
        String text = FileTextReader.readFile(new File(attach.getPath()));
        handler.post(() -> importTextFromFile(text));
    }

    /**
     * Matches the DialogInterface click listener shape for the confirm dialog in
     * onAttachmentClick; both arguments are ignored.
     */
    private void onSettingsDialogConfirmed(DialogInterface dialog, int which) {
        openServiceSettings();
    }

    /**
     * Replaces every input filter on the caption with a single length filter and gives the layout
     * counter the same maximum, so typing stops where the counter ends. CharacterLimitGuard calls
     * this through updateCaptionCounter.
     */
    private void applyCaptionMaxLength(int maxLength) {
        mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mCaptionLayout.setCounterMaxLength(maxLength);
    }

    /**
     * Only counterText is used here: an empty or null label hides the view, any other label is
     * shown as given.
     */
    private void updateCharacterCredits(int maxLength, int currentLength, String counterText) {
        mCharacterLimitCreditsView.setVisibility(TextUtils.isEmpty(counterText) ? View.GONE : View.VISIBLE);
        mCharacterLimitCreditsView.setText(counterText);
    }

    /**
     * Hides the contact import area while the everyone option is checked and shows it for the
     * other choices.
     */
    private void onContactModeChanged(RadioGroup radioGroup, int checkedId) {
        mAddContactView.setVisibility(radioGroup.getCheckedRadioButtonId() == R.id.contact_everyone_radio_button ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the sender helper for the current service code; codes without a case do nothing.
     */
    private void openServiceSettings() {
        switch (serviceType) {
            case 4:
                MessageForwarder.sendByMode(getActivity(), 4);
                break;
            case 6:
                MessageForwarder.sendByMode(getActivity(), 6);
                break;
            case 8:
                TelegramSender.sendViaTelegram(getActivity());
                break;
            case 10:
                InstagramHelper.openInstagramWithAccessibility(getActivity());
                break;
        }
    }

    /**
     * Reached through onSelectRequested. The accessibility service and the overlay permission are
     * checked in that order, and the first one missing shows its dialog and stops the flow. When
     * the stored setting is on the service opens directly; otherwise a checkbox dialog asks first
     * and its confirm calls openServiceSettings.
     */
    private void onAttachmentClick() {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(getContext())) {
            PermissionUtils2.showHelpDialog(getContext());
            return;
        }

        if (!PermissionUtils2.canDrawOverlays(getContext())) {
            PermissionUtils2.showOverlayPermissionDialog(getContext());
            return;
        }

        if (SettingStore.isWhatsappSelectionWindowVisible()) {
            openServiceSettings();
        } else {
            PermissionUtils2.showCheckboxConfirmDialog(getContext(), this::onSettingsDialogConfirmed);
        }
    }

    /**
     * Multi-select picker; its result comes back in onActivityResult under request code 301, where
     * handleContactPickResult reads it.
     */
    private void launchContactPicker() {
        ContactPickerConfig config = new ContactPickerConfig();
        config.setMultiSelect(true);
        config.setShowRationale(true);
        config.setMinSelection(2132017911);
        new ContactPicker().startPicker(CreateResponderRuleActivity.this, config, 301);
    }

    /**
     * A contact chip's tag holds its Contact; group chips carry no tag and are removed through
     * removeGroupByName instead.
     */
    private void removeContactChip(final ChipData data) {
        Contact contact = (Contact) data.getTag();
        if (contact != null) this.selectedContacts.remove(contact);
    }

    private void removeFilterChip(final ChipData data) {
        String text = (String) data.getTag();
        if (text != null) {
            this.filterTexts.remove(text);
        }
    }

    /**
     * Matches by group name and removes the last match only, so if two selected groups share a
     * name, one of them stays.
     */
    private void removeGroupByName(String groupName) {
        GroupBean target = null;
        for (GroupBean group : this.selectedGroups) {
            if (group.getGroupName().equals(groupName)) {
                target = group;
            }
        }
        if (target != null) {
            this.selectedGroups.remove(target);
        }
    }

    /**
     * validateFields runs first and marks empty fields; then the caption goes through the
     * character-limit check, whose success handler RuleSaveCheck schedules the enabled-rule count
     * that ends in createRule or updateRule.
     */
    private void saveRule(ResponderRule rule) {
        if (!validateFields()) return;
        showRuleCreditsDialog(new RuleSaveCheck(this, rule));
    }

    /**
     * Uses the rule's service type only while serviceType is still 0. Codes 4, 6 and 8 map to
     * group types 2, 3 and 4; other codes leave groupType as it was. dataSource.getUser() must
     * return a user here, since its id is read without a check.
     */
    private void initServiceState() {
        if (this.rule != null && this.serviceType == 0) {
            this.serviceType = this.rule.getServiceType();
        }

        switch (this.serviceType) {
            case 4:
                this.groupType = 2;
                break;
            case 6:
                this.groupType = 3;
                break;
            case 8:
                this.groupType = 4;
                break;
        }

        this.ownerId = this.dataSource.getUser().getId();
    }

    /**
     * Called at start, on resume and after every caption edit. The edited rule's message and
     * product credits are passed along (both null when creating), and CharacterLimitGuard replies
     * through applyCaptionMaxLength and updateCharacterCredits.
     */
    private void updateCaptionCounter() {
        String productId = this.rule != null ? this.rule.getMessage() : null;
        String caption = DateUtils.nullToEmpty(mCaptionView.getText());
        CharacterLimitGuard.applyLimit(
                this.getActivity(),
                productId,
                this.rule != null ? this.rule.getProductCredits() : null,
                caption,
                false,
                this::applyCaptionMaxLength,
                this::updateCharacterCredits
        );
    }

    /**
     * Both controllers must exist before any chip is added, because addContactChipWithState and
     * addFilterChip read their summary chip; onContentViewReady builds them before bindRule runs.
     */
    private void initChipControllers() {
        this.contactChips = new ChipDialogController(getContext(), mContactChipsView) {

            // A flagged chip stands for a group and is removed by name, any other chip by its
            // Contact tag; the recipient counters are refreshed afterwards in both cases.
            @Override
            public void onChipRemoved(ChipData data) {
                String groupName = data.getValue();
                if (data.isFlagged()) {
                    removeGroupByName(groupName);
                } else {
                    removeContactChip(data);
                }
                refreshCredits();
            }

            @Override
            public int getCount() {
                return selectedContacts.size() + selectedGroups.size();
            }

        }.withTitle("");

        this.filterChips = new ChipDialogController(getContext(), mFilterChipsView) {

            @Override
            public void onChipRemoved(ChipData data) {
                removeFilterChip(data);
            }

            @Override
            public int getCount() {
                return filterTexts.size();
            }

            // Draws filter chips green when flagged as keywords and gray otherwise, the same
            // colours addFilterChip uses.
            @Override
            public void addChip(Integer chipIndex, ChipData data) {
                mFilterChipsView.addChip(data.getValue(), null, data.isFlagged() ? R.drawable.round_corner_green : R.drawable.round_corner_gray, data, false);
            }
        }.withTitle("");
    }

    /**
     * Builds the incoming-message filter selector and the copy dropdown; bindRule needs both to
     * exist. Choosing a filter type resets the input and hint and empties both filterTexts and the
     * chips, so texts of one type never carry over to the other.
     */
    private void initFilterSelector() {
        this.filterSelector = new ItemPickerField(getContext(),
                mFilterIncomingMessageButton,
                CreateResponderRuleActivity.this) {
            @Override
            public void select(OptionTextProvider provider) {
                FilterType type = (FilterType) provider;
                onFilterSelected(type);
            }

            public void onFilterSelected(FilterType type) {
                super.select(type);

                // When the filter selector is closed the contents are hidden, here we show it again
                mFilterIncomingMessageContentView.setVisibility(View.VISIBLE);

                // Id 1 shows the keyword options and id 2 the message options; bindRule maps
                // stored ids 1 and 2 to KEYWORD and MESSAGE.
                if (type.getId() == 1) {
                    mFilterKeywordRadioGroup.setVisibility(View.VISIBLE);
                    mFilterMessageRadioGroup.setVisibility(View.GONE);
                    mFilterIncomingMessageInputView.setText(null);
                    mFilterIncomingMessageInputView.setHint(R.string.hint_forward_message_keywords);

                    // Clear previous filter text options
                    mFilterChipsView.clearChips();
                    mFilterChipsView.setVisibility(View.GONE);
                    CreateResponderRuleActivity.this.filterTexts.clear();

                } else if (type.getId() == 2) {
                    mFilterMessageRadioGroup.setVisibility(View.VISIBLE);
                    mFilterKeywordRadioGroup.setVisibility(View.GONE);
                    mFilterIncomingMessageInputView.setText(null);
                    mFilterIncomingMessageInputView.setHint(R.string.hint_forward_message_message);

                    // Clear previous filter text options
                    mFilterChipsView.clearChips();
                    mFilterChipsView.setVisibility(View.GONE);
                    CreateResponderRuleActivity.this.filterTexts.clear();
                }

            }
        };
        this.filterSelector.setEditorVisible(false);
        this.filterSelector.setShowDoneButton(false);
        this.filterSelector.setShowCancelButton(true);
        this.filterSelector.setItems(FilterType.DEFAULT);

        // The hint names the current service, so serviceType must be set before this runs.
        mDualMessengerCopyInputLayout.setHint(getString(R.string.field_label_responder_copy, getString(Post.getServiceTypeMainNameResource(serviceType))));
        messengerMenu = new SearchableDropdown(getContext(), 3, mDualMessengerCopyView, this);
        messengerMenu.inflateMenu(R.menu.menu_messeges);
        // Selecting index 0 up front means a new rule saves index 0 as its dual version unless the
        // user picks another item.
        messengerMenu.setSelectedIndex(0);
        messengerMenu.selectAt(0);
    }

    /**
     * The everyone option is checked by default with the import area hidden; bindRule may check
     * another option later. The caption watcher is this activity, whose onTextChanged re-runs the
     * character limit.
     */
    private void initListeners() {
        this.mContactRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onContactModeChanged(radioGroup, checkedId));
        this.mContactRadioGroup.check(R.id.contact_everyone_radio_button);
        this.mAddContactView.setVisibility(View.GONE);

        this.mCaptionView.addTextChangedListener(CreateResponderRuleActivity.this);

        this.mSelectResponderRuleTextView.setCallback(new SelectResponderRuleTextView.ResponderRuleCallback() {
            @Override
            public void onRuleSelected(ResponderRule2 rule) {
                CreateResponderRuleActivity.this.mCaptionView.setText(rule == null ? "" : rule.getDisplayText(CreateResponderRuleActivity.this.getContext()));
                CreateResponderRuleActivity.this.mSelectResponderRuleTextView.resetSelection();
            }

            @Override
            public boolean hasPendingRule() {
                return false;
            }
        });

        // Both chip views and their editors are made non-focusable, so chips come only from the
        // import and filter code, not from typing into the view.
        this.mContactChipsView.setFocusable(false);
        this.mContactChipsView.setChipsListener(CreateResponderRuleActivity.this);
        this.mContactChipsView.getEditText().setFocusable(false);

        this.mFilterChipsView.setFocusable(false);
        this.mFilterChipsView.setChipsListener(CreateResponderRuleActivity.this);
        this.mFilterChipsView.getEditText().setFocusable(false);

        // Pressing the end icon turns the input into filter texts. For keyword filters a line with
        // several space-separated words gives one text per word, while a single-word line is kept
        // whole; message filters keep every line whole. Example: keyword input "red car\nblue"
        // gives "red", "car" and "blue", message input gives "red car" and "blue". Without a
        // selected type nothing is added, but the input is still cleared.
        this.mFilterIncomingMessageInputView.setListener(new IconifiedEditText.IconifiedTextListener() {
            @Override
            protected void onEndIconClick(IconifiedEditText widget) {
                super.onEndIconClick(widget);
                String text = DateUtils.nullToEmpty(widget.getText());
                FilterType filterType = (FilterType) filterSelector.getSelectedItem();
                if (filterType != null) {
                    boolean flagged = filterType.getId() == 1;
                    String[] lines = text.split("\n");
                    for (String line : lines) {
                        if (flagged) {
                            String[] tokens = line.split(" ");
                            if (tokens.length > 1) {
                                for (String word : tokens) {
                                    addFilterText(word, true, " ");
                                }
                            } else {
                                addFilterText(line, true, "\n");
                            }
                        } else {
                            addFilterText(line, false, "\n");
                        }
                    }
                }
                widget.setText(null);
            }

            @Override
            protected void onStartIconClick(IconifiedEditText widget) {
                super.onStartIconClick(widget);
            }

        });
    }

    /**
     * Fills the form from an existing rule and needs messengerMenu and filterSelector to be built
     * already. Stored contacts are restored as individual contacts, each with its chip.
     */
    private void bindRule(ResponderRule rule) {
        mTitleView.setText(rule.getTitle());
        mCaptionView.setText(rule.getMessage());
        mToggleSwitch.setChecked(rule.isEnabled());

        if (rule.getContactType() == 1) {
            mContactRadioGroup.check(R.id.contact_everyone_radio_button);
        } else if (rule.getContactType() == 2) {
            mContactRadioGroup.check(R.id.contact_selected_list_radio_button);
        } else if (rule.getContactType() == 3) {
            mContactRadioGroup.check(R.id.contact_exclude_list_radio_button);
        }

        messengerMenu.setSelectedIndex(rule.getDualVersion());
        if (messengerMenu.getSelectedItem() != null) {
            mDualMessengerCopyView.setText(messengerMenu.getSelectedItem().getTitle());
        }

        // Load existing contacts as chips
        for (int index = 0; index < rule.getContacts().size(); index++) {
            Contact contact = rule.getContacts().get(index);
            this.selectedContacts.add(contact);
            addContactChip(contact);
        }
        // Counters are refreshed once, after every stored contact has been added.
        refreshCredits();

        // Load filter settings
        if (rule.getFilterTypeId() == 1) {
            this.filterSelector.setSelectedItem(FilterType.KEYWORD);
            mFilterIncomingMessageContentView.setVisibility(View.VISIBLE);
            mFilterKeywordRadioGroup.setVisibility(View.VISIBLE);
            if (rule.getFilterOptionId() == 1) {
                mFilterKeywordRadioGroup.check(R.id.filter_keyword_include_radio_button);
            } else if (rule.getFilterOptionId() == 2) {
                mFilterKeywordRadioGroup.check(R.id.filter_keyword_exclude_radio_button);
            }
        } else if (rule.getFilterTypeId() == 2) {
            this.filterSelector.setSelectedItem(FilterType.MESSAGE);
            mFilterIncomingMessageContentView.setVisibility(View.VISIBLE);
            mFilterMessageRadioGroup.setVisibility(View.VISIBLE);
            if (rule.getFilterOptionId() == 3) {
                mFilterMessageRadioGroup.check(R.id.filter_message_exact_radio_button);
            } else if (rule.getFilterOptionId() == 4) {
                mFilterMessageRadioGroup.check(R.id.filter_message_similar_radio_button);
            }
        }

        // Load existing filter options as chips
        for (int i = 0; i < rule.getFilterTexts().size(); i++) {
            String text = rule.getFilterTexts().get(i);

            // Stored texts are added to the list before each chip so addFilterChip counts them
            // correctly; keyword texts are drawn as flagged (green).
            this.filterTexts.add(text);
            addFilterChip(text, rule.getFilterTypeId() == 1);
        }
    }

    /**
     * Asks RecipientLimitGuard for the counts of the full contact list, with the edited rule's
     * saved contacts and credits when editing. Each label is hidden when its text is empty; called
     * after every change to contacts or groups.
     */
    private void refreshCredits() {
        RecipientLimitGuard.notifyRecipientCount(
                this.getActivity(),
                this.rule != null ? this.rule.getContacts() : null,
                this.rule != null ? this.rule.getProductCredits() : null,
                this.collectAllContacts(),
                new RecipientLimitGuard.RecipientCountCallback() {
                    @Override
                    public void onCountsChanged(int productLimit, int productCreditsUsed, int totalCredits, int creditsUsed, String productLabel, String totalLabel) {
                        mRecipientSubCounterView.setVisibility(TextUtils.isEmpty(totalLabel) ? View.GONE : View.VISIBLE);
                        mRecipientSubCounterView.setText(totalLabel);

                        mRecipientCreditsView.setVisibility(TextUtils.isEmpty(productLabel) ? View.GONE : View.VISIBLE);
                        mRecipientCreditsView.setText(productLabel);
                    }
                });
    }

    /**
     * Lets the user capture a new image or video; the result returns through onActivityResult as
     * an attachment request.
     */
    private void showAttachmentSourceDialog() {
        AttachmentMenu menu =
                new AttachmentMenu(CreateResponderRuleActivity.this);

        menu.setListener(new AttachmentMenu.AttachmentListener() {
            @Override
            public void onImageSelected() {
                AttachmentUtils.captureImage(CreateResponderRuleActivity.this, false);
            }

            @Override
            public void onVideoSelected() {
                AttachmentUtils.captureVideo(CreateResponderRuleActivity.this, false);
            }
        });

        menu.show();
    }

    /**
     * The selector is built once and reused, so the passed country preselects an entry only on the
     * first call. Choosing a country stores its code and launches the contact picker, the same
     * ending as the continue path of checkCountryThenImport.
     */
    private void showCountrySelector(final Country country) {
        if (countrySelector == null) {
            (countrySelector = new ItemPickerField(getActivity(),
                    R.id.layoutCountryPicker,
                    new ContentEventListener() {
                        @Override
                        public void onPressed(ItemPickerField matField, View view) {
                        }

                        @Override
                        public void onTextEntered(ItemPickerField matField, View view, String string) {
                            matField.filter(string);
                        }

                        @Override
                        public void onTextChanged3(ItemPickerField matField, View view, String
                                string) {
                        }

                        @Override
                        public void onReleased(ItemPickerField matField, View view) {
                        }

                        @Override
                        public void onToggled(ItemPickerField matField, View view, boolean isChecked, String string) {
                        }
                    }) {
                @Override
                public void select(OptionTextProvider option) {
                    onCountrySelected((Country) option);
                }

                public void onCountrySelected(Country selectedCountry) {
                    super.select(selectedCountry);
                    SettingStore.setUserCountryCode(selectedCountry.getCode());
                    launchContactPicker();
                }
            })
                    .setShowCancelButton(false);
            countrySelector.setShowDoneButton(false);
            countrySelector.setEditorVisible(true);
            countrySelector.setItems(PhoneNumbers.loadCountries());
            countrySelector.setTitle(getString(R.string.title_country));
            if (country != null) {
                countrySelector.setSelectedItem(country);
            }
        }

        countrySelector.open();
    }

    /**
     * Codes 2 to 5 lead to the gallery, camera, document and audio pickers, matching the flag
     * values checked. When the feature flag is on for that file type a premium limit dialog is
     * shown instead of the picker; other codes do nothing. onCsvRequested uses code 4, the
     * document picker.
     */
    private void startAttachmentFlow(int attachType, boolean isAttachConfirmed) {
        switch (attachType) {
            case 2: {
                if (FeatureFlags.getInstance().isEnabledFor("attachment_file_type", "gallery")) {
                    PremiumDialogs.getInstance(getContext()).showDefaultLimitDialogAgain();
                } else {
                    AttachmentUtils.pickImagesAndVideos(CreateResponderRuleActivity.this, true);
                }
                break;
            }
            case 3: {
                if (FeatureFlags.getInstance().isEnabledFor("attachment_file_type", "camera")) {
                    PremiumDialogs.getInstance(getContext()).showDefaultLimitDialogAgain();
                } else {
                    showAttachmentSourceDialog();
                }
                break;
            }
            case 4: {
                if (FeatureFlags.getInstance().isEnabledFor("attachment_file_type", "doc")) {
                    PremiumDialogs.getInstance(getContext()).showDefaultLimitDialogAgain();
                } else {
                    AttachmentUtils.pickDocuments(CreateResponderRuleActivity.this, true);
                }
                break;
            }
            case 5: {
                if (FeatureFlags.getInstance().isEnabledFor("attachment_file_type", "audio")) {
                    PremiumDialogs.getInstance(getContext()).showDefaultLimitDialogAgain();
                } else {
                    AttachmentUtils.pickAudio(CreateResponderRuleActivity.this, true);
                }
                break;
            }
        }

    }

    /**
     * Same progress and menu handling as createRule; the rule's server id goes into the request
     * path and UpdateRuleCallback handles the reply.
     */
    void updateRule(ResponderRule rule) {
        this.mProgressView.show();
        this.invalidateOptionsMenu();
        Api.getApiService().updateResponderRule(String.valueOf(rule.getRuleId()), RequestUtils.toRequestBody(RequestUtils.toJson(rule)))
                .enqueue(new UpdateRuleCallback(this, getContext(), rule));
    }

    /**
     * CharacterLimitGuard checks the caption against the edited rule's message and credits, then
     * reports through the given callback, which saveRule sets to a RuleSaveCheck.
     */
    private void showRuleCreditsDialog(ConditionCallback callback) {
        String productId = this.rule != null ? this.rule.getMessage() : null;
        String caption = DateUtils.nullToEmpty(mCaptionView.getText());
        CharacterLimitGuard.checkCharacterLimit(
                this.getActivity(),
                productId,
                this.rule != null ? this.rule.getProductCredits() : null,
                caption,
                false,
                callback
        );
    }

    /**
     * Both fields are checked without stopping at the first failure, so both errors can show at
     * once; a filled field has its old error cleared.
     */
    private boolean validateFields() {
        boolean isValid = true;

        if (TextUtils.isEmpty(mTitleView.getText())) {
            isValid = false;
            mTitleLayout.setError(getString(R.string.error_required_field));
        } else {
            mTitleLayout.setError(null);
        }
        if (TextUtils.isEmpty(mCaptionView.getText())) {
            isValid = false;
            mCaptionLayout.setError(getString(R.string.error_required_field));
        } else {
            mCaptionLayout.setError(null);
        }

        return isValid;
    }

    private void addContactChip(final Contact contact) {
        this.addContactChipWithState(contact.getContactName(), contact, false);
    }

    /**
     * Callers add the entry to its list before calling, so the count includes it. Up to ten
     * entries get their own chip; from the eleventh on, one summary chip shows the hidden count.
     * Example: the twelfth entry gives a label made with 12 - 10 = 2, removes the old summary chip
     * and copies its count, adds the new entry as a child, and the new summary chip is stored in
     * contactChips.
     */
    private void addContactChipWithState(String chipName, final Contact contact, boolean isGroup) {
        int totalCount = selectedContacts.size() + selectedGroups.size();

        if (totalCount <= 10) {
            final ChipData data = new ChipData(chipName);
            data.setTag(contact);
            data.setFlagged(isGroup);

            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.addChip(chipName, null, isGroup ? R.drawable.ic_group : R.drawable.ic_person, data, false);
        } else {
            // Beyond the visible limit, chips are collected under one summary chip
            mContactChipsView.setVisibility(View.VISIBLE);
            String summaryText = String.format(Locale.ENGLISH, getString(R.string.description_chip_label_overflow), totalCount - 10);
            ChipData summaryData = new ChipData(summaryText);

            if (this.contactChips.getChip() != null) {
                summaryData.setCount(this.contactChips.getChip().getData().getCount());
                mContactChipsView.removeChip(this.contactChips.getChip());
            }

            ChipData childData = new ChipData(chipName);
            childData.setFlagged(isGroup);
            childData.setTag(contact);

            summaryData.addChild(childData);
            this.contactChips.setChip(mContactChipsView.addChip(summaryText, null, R.drawable.circle_white, summaryData, true));
        }
    }

    /**
     * Same overflow rule as contact chips, counted on filterTexts, which already holds the new
     * text; the eleventh text starts the summary chip.
     */
    private void addFilterChip(final String text, boolean inverted) {
        int filterCount = this.filterTexts.size();

        if (filterCount <= 10) {
            final ChipData data = new ChipData(text);
            data.setTag(text);
            data.setFlagged(inverted);

            mFilterChipsView.setVisibility(View.VISIBLE);
            mFilterChipsView.addChip(text, null, inverted ? R.drawable.round_corner_green : R.drawable.round_corner_gray, data, false);
        } else {
            mFilterChipsView.setVisibility(View.VISIBLE);
            String summaryText = String.format(Locale.ENGLISH, getString(R.string.description_chip_label_overflow), filterCount - 10);
            ChipData summaryData = new ChipData(summaryText);

            if (this.filterChips.getChip() != null) {
                summaryData.setCount(this.filterChips.getChip().getData().getCount());
                mFilterChipsView.removeChip(this.filterChips.getChip());
            }

            ChipData childData = new ChipData(text);
            childData.setTag(text);
            childData.setFlagged(inverted);

            summaryData.addChild(childData);
            this.filterChips.setChip(mFilterChipsView.addChip(summaryText, null, R.drawable.circle_white, summaryData, true));
        }

    }

    @Override
    public void onPressed(ItemPickerField materialEditText, View view) {

    }

    /**
     * Only the summary chip of each view reacts to a click, opening that controller's overflow
     * dialog; plain chips are ignored.
     */
    @Override
    public void onChipClicked(ChipsView parent, ChipsView.ChipSpan item) {
        if (parent == mContactChipsView) {
            if (item != this.contactChips.getChip()) {
                return;
            }
            this.contactChips.showOverflowDialog();
        } else if (parent == mFilterChipsView) {
            if (item != this.filterChips.getChip()) {
                return;
            }
            this.filterChips.showOverflowDialog();
        }
    }

    /**
     * Order matters: serviceType must be known before the title, buttons and initServiceState; the
     * controllers and filter selector must exist before bindRule; the caption counter and
     * recipient counts run once for an empty form. With the duplicate action the form is filled
     * from the rule, then the rule is dropped so saving creates a new one, and the title changes
     * to match.
     */
    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        this.rule = getIntent().getParcelableExtra("autoReplyRule");
        this.serviceType = getIntent().getIntExtra("serviceType", this.rule != null ? this.rule.getServiceType() : 0);
        getSupportActionBar().setTitle(getString(R.string.screen_title_create_responder_rule, getString(Post.getServiceTypeMainNameResource(this.serviceType))));
        getHelper().loadAds(mAdLayout);
        mAddContactCompleteView.setListener(CreateResponderRuleActivity.this);

        // Code 10 hides the lists and phone book buttons and sets no group type in
        // initServiceState.
        switch (this.serviceType) {
            case 8:
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_telegram), R.drawable.ic_telegram);
                break;
            case 6:
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_business), R.drawable.ic_business);
                break;
            case 4:
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_messenger), R.drawable.ic_messenger);
                break;
            case 10:
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_instagram), R.drawable.ic_instagram);
                mAddContactCompleteView.setListsButtonVisible(false);
                mAddContactCompleteView.setPhonebookButtonVisible(false);
                break;
        }
        this.initServiceState();
        this.initListeners();
        this.initChipControllers();
        this.initFilterSelector();
        this.updateCaptionCounter();
        this.refreshCredits();

        if (this.rule != null) {
            this.bindRule(this.rule);
            if ("duplicateAutoReplyRule".equals(getIntent().getAction())) {
                this.rule = null;
                getSupportActionBar().setTitle(getString(R.string.screen_title_duplicate_responder_rule, getString(Post.getServiceTypeMainNameResource(this.serviceType))));
            }
        }
    }

    /**
     * CSV import goes through the document picker with the storage permission; passing true lets
     * onActivityResult import the chosen file.
     */
    @Override
    public void onCsvRequested() {
        ensureAttachmentPermission(4, true);
    }

    @Override
    public void onTextEntered(ItemPickerField itemPickerField, View view, String search) {
        itemPickerField.filter(search);
    }

    @Override
    public void onTextChanged3(ItemPickerField matField, View view, String string) {

    }

    /**
     * Closing the filter selector hides the filter content; choosing a type in onFilterSelected
     * shows it again.
     */
    @Override
    public void onReleased(ItemPickerField itemPickerField, View view) {
        if (itemPickerField == this.filterSelector) {
            mFilterIncomingMessageContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToggled(ItemPickerField itemPickerField, View view, boolean toggled, String search) {

    }

    @Override
    public void onSelectRequested() {
        onAttachmentClick();
    }

    /**
     * Keeps the focused chip view visible and clears both its pending text and its editor's text.
     */
    public void onChipEditorFocus(final ChipsView parent, final ChipsView.ChipSpan item) {
        if (parent == mContactChipsView) {
            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.clearText();
            mContactChipsView.getEditText().getText().clear();
        } else if (parent == mFilterChipsView) {
            mFilterChipsView.setVisibility(View.VISIBLE);
            mFilterChipsView.clearText();
            mFilterChipsView.getEditText().getText().clear();
        }
    }

    /**
     * Without read-contacts permission the request uses code 102, and onRequestPermissionsResult
     * resumes with checkCountryThenImport.
     */
    @Override
    public void onPhonebookRequested() {
        if (PermissionUtils.hasReadContactsPermission(getContext())) {
            checkCountryThenImport();
        } else {
            PermissionUtils.requestReadContactsActivity(CreateResponderRuleActivity.this, 102);
        }
    }

    @Override
    public void onChipTextChanged(ChipsView parent, CharSequence text) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onChipTextEntered(ChipsView parent, String text) {
        return false;
    }

    /**
     * Opens the group list for this service's group type; the chosen groups come back in
     * onActivityResult under code 201.
     */
    @Override
    public void onListsRequested() {
        startActivityForResult(GroupsListActivity.createIntent(getActivity(), groupType, true), 201);
    }

    /**
     * Works like the CSV import: each trimmed value becomes both name and number, then passes the
     * recipient limit check.
     */
    @Override
    public void onContactsEntered(final ArrayList<String> enteredValues) {
        try {
            List<Contact> candidates = new ArrayList<>();
            for (String number : enteredValues) {
                candidates.add(new Contact(number.trim(), number.trim()));
            }

            RecipientLimitGuard.checkRecipients(
                    this.getActivity(),
                    this.rule != null ? this.rule.getContacts() : null,
                    this.rule != null ? this.rule.getProductCredits() : null,
                    candidates,
                    this.collectAllContacts(),
                    new RecipientLimitGuard.ContactFilter() {
                        @Override
                        public boolean acceptContact(Contact contact) {
                            selectedContacts.add(contact);
                            addContactChip(contact);
                            return true;
                        }

                        @Override
                        public void onFinished(boolean anyAdded) {
                            refreshCredits();
                        }
                    });

            AnalyticsLogger.logServiceEvent("Contact_manually_entered", this.serviceType);
        } catch (Exception e) {
            e.printStackTrace();
            this.showToast(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Passes the chip data to the controller of that view; the list updates for removed chips are
     * in the onChipRemoved overrides of initChipControllers.
     */
    @Override
    public void onChipDeleted(ChipsView parent, ChipsView.ChipSpan item) {
        if (parent == mContactChipsView) {
            this.contactChips.removeChip(item.getData());
        } else if (parent == mFilterChipsView) {
            this.filterChips.removeChip(item.getData());
        }

    }

    /**
     * Results other than OK are ignored. A contact picker result is handled first; attachment
     * results are imported only while pendingFlag is set, and code 201 brings back groups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 301) {
            this.handleContactPickResult(requestCode, resultCode, data);
        }

        if (AttachmentUtils.isAttachRequest(requestCode)) {
            if (pendingFlag) {
                handleAttachmentResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 201) {
            this.handleGroupPickResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView so dataSource is set before any setup reads it.
        this.getAppComponent().inject(this);
        this.setContentView(R.layout.activity_create_auto_reply_rule);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_auto_reply_rule, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.layoutHeaderIncomingMessage)
    protected void onIncomingMessageHeaderClick() {
        this.filterSelector.open();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_save) {
            // The rule is built from the current form state at the moment Save is pressed;
            // saveRule then validates it.
            this.saveRule(this.buildRule());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is disabled only while the progress view is both shown and loading.
        menu.findItem(R.id.menu_item_save).setEnabled(!this.mProgressView.isDisplayed() || !this.mProgressView.isLoading());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Code 101 replays the stored attachment request once storage access is granted and resets the
     * stored type; code 102 resumes the phone book import. A denial shows a toast and drops the
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (PermissionUtils.isGranted(getActivity())) {
                startAttachmentFlow(pendingPermissionType, pendingFlag);
                pendingPermissionType = -1;
            } else
                showToastResource(R.string.title_sd_permission_denied);
        } else if (requestCode == 102) {
            if (PermissionUtils.hasReadContactsPermission(getActivity()))
                checkCountryThenImport();
            else
                showToastResource(R.string.error_contact_permission_denied);
        }
    }

    /**
     * The caption limit is checked again, contacts gathered by the automation service are imported
     * while it runs, and the ads and task checklist are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.updateCaptionCounter();
        if (PermissionUtils2.isAccessibilityServiceEnabled(getContext()) && AutomationService.isAutomationRunning()) {
            importSystemContacts();
        }
        getHelper().showAds(this.mAdLayout);
        getHelper().resumeAds();
        this.mTasksChecklistView.refresh();
    }

    /**
     * Each caption change recalculates the character limit and counter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.updateCaptionCounter();
    }

    @Override
    public void onMenuItemSelected(SearchableDropdown searchableDropdown, View view, MenuItem menuItem) {
        // Only the shown text changes here; buildRule reads the selected index from messengerMenu
        // itself.
        mDualMessengerCopyView.setText(menuItem.getTitle());
    }
}
