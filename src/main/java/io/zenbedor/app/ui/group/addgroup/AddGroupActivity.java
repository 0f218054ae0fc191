/*
 * Screen for creating or editing a recipient group, where the kind of group is an integer mode
 * read from the launching intent, optionally together with an existing GroupBean to edit.
 * Recipients are collected as chips in mContactChipsView. They come from typed text, autocomplete
 * suggestions, a contact picker activity, imported text files, and contacts read through the
 * automation helpers when the screen resumes. Once ten recipients are shown, further entries are
 * folded into one counter chip held by chipsAdapter, and most additions are gated by the remote
 * max_list_recipient value. On Done the input is validated, a GroupBean is built from the chips
 * and passed to the presenter, whose showValidity callback closes the screen. Chip data survives
 * recreation through a list cached on the MyApplication instance.
 */
package io.zenbedor.app.ui.group.addgroup;

import app.ui.picker.ItemPickerField;

import app.group.edit.GroupEditPresenter;
import app.group.edit.GroupEditView;

import app.misc.BatchRunnable;
import app.misc.ContactPicker;
import app.misc.Dialogs;
import app.misc.LineSplitter;
import app.misc.PremiumDialogs;

import app.util2.EmailValidator;
import app.util2.FileTextReader;
import app.util2.Logger;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;

import app.forwarding.MessageForwarder;
import dagger.Lazy;
import app.base.ChipDialogController;
import app.base.ToastActivity;
import app.option.OptionTextProvider;
import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.billing2.FeatureFlags;
import app.prefs.SettingStore;
import app.instagram.InstagramHelper;
import telegram.TelegramSender;
import messenger.MessengerSender;
import app.ui.adapters.ContactAdapter;
import app.ui.adapters.StringSuggestAdapter;
import chips.ChipData;
import state.SavedState;
import app.util.DateUtils;
import ui.listeners.ContentEventListener;
import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.entities.Country;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AddGroupActivity extends ToastActivity implements GroupEditView, AddContactCompleteView.ContactActionListener {
    public static final String logTag = "AddGroupActivity";
    @BindView(R.id.txt_counting)
    TextView txtCounting;
    @BindView(R.id.addgroup_name)
    AppCompatEditText mGroupNameEditText;
    @BindView(R.id.edit_add_contact)
    AppCompatMultiAutoCompleteTextView mAddContactEditText;
    @BindView(R.id.edit_add_contact_layout)
    TextInputLayout mAddContactEditTextLayout;
    @BindView(R.id.add_contact_complete)
    AddContactCompleteView mAddContactCompleteView;
    @BindView(R.id.requirement_group)
    View mCreateWhatsAppGroupRequirementView;

    @BindView(R.id.chipsView)
    ChipsView mContactChipsView;

    @BindView(R.id.adLayout)
    FrameLayout mAdLayout;

    /**
     * Backing list for the StringSuggestAdapter created in setupViews for mode 1; showEmails
     * refills it in place so that adapter sees the new addresses.
     */
    private final List suggestionList = new ArrayList<>();
    @Inject
    Context context;
    /**
     * Contacts added through text import, typed entry and the contact picker result. They are used
     * for duplicate and limit checks in collectExistingContacts, and are removed again when their
     * chip is removed.
     */
    private final ArrayList selectedContacts = new ArrayList<Contact>();
    /**
     * Group being edited, taken from the "groupBean" extra, or null for a new group;
     * buildGroupBean creates one on demand and fills it in place.
     */
    private GroupBean group;
    /**
     * Group kind from the "mode" extra, defaulting to 0. The titles map 0 to SMS and 1 to email;
     * modes 2 and 3 use MessageForwarder, 4 TelegramSender, 5 MessengerSender and 6
     * InstagramHelper.
     */
    private int mode;
    /**
     * Groups merged into the duplicate and limit checks by collectExistingContacts;
     * removeGroupByName takes entries out when a group chip is removed.
     */
    private final ArrayList<GroupBean> groupBeans = new ArrayList<>();
    /**
     * Holds the single counter chip (getChip is null until more than ten recipients exist) and
     * shows its children in a dialog; it is created in onCreate before any chip code runs, since
     * nearly every chip method dereferences it.
     */
    private ChipDialogController chipsAdapter;
    private ArrayAdapter suggestionAdapter;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted here from
     * background readers run on the main thread.
     */
    private final Handler mainHandler = new Handler();
    /**
     * True while a text-file import is in progress; onActivityResult handles attachment results
     * only while it is set, and it is kept across recreation through SavedState.
     */
    private boolean attachmentPending = false;
    /**
     * Makes finishScreen do its loading or permission request only once per instance.
     */
    private boolean permissionRequested;
    /**
     * Built lazily on the first call to showCountryPicker and reused afterwards.
     */
    private ItemPickerField countryPicker;
    /**
     * Receives contacts read by the automation helpers; each contact goes through addContactChip,
     * so name de-duplication and the element limit apply.
     */
    private ContactPicker contactPicker = new ContactPicker() {
        @Override
        public boolean handleContact(Contact contact) {
            return addContactChipFrom(AddGroupActivity.this, contact);
        }
    };
    @Inject
    PreferencesHelper preferencesHelper;

    @Inject
    DataRepositoryImpl dataRepository;

    @Inject
    LocalDataSource localDataSource;

    @Inject
    RemoteDataSource remoteDataSource;

    /**
     * Provides the presenter returned by createView; getView is cast back to GroupEditPresenter
     * wherever the presenter is called.
     */
    @Inject
    Lazy presenterProvider;

    /**
     * A stored country code skips the dialog and opens the contact picker directly. Otherwise the
     * detected country, or the "other" label when detection returns null, is offered in a
     * non-cancelable choice dialog.
     */
    private void showCountryPrompt() {
        if (!TextUtils.isEmpty(SettingStore.getUserCountryCode())) {
            openContactPicker();
            return;
        }
        final Country currentCountry = PhoneNumbers.getCurrentCountry();
        Dialogs.showSimpleDialog(
                getContext(),
                currentCountry == null ? getString(R.string.other) : currentCountry.getDisplayText(this),
                getString(R.string.country_detected),
                getString(currentCountry == null ? R.string.select : R.string.item_choice_positive),
                getString(currentCountry == null ? R.string.cancel : R.string.item_choice_negative),
                false,
                new Dialogs.ChoiceCallback() {
                    @Override
                    public void onPositive() {
                        // With no detected country, the positive button opens the country list
                        // without a preselection; with one, its code is stored and the picker
                        // opens at once.
                        if (currentCountry == null) {
                            showCountryPickerFrom(AddGroupActivity.this, null);
                        } else {
                            SettingStore.setUserCountryCode(currentCountry.getCode());
                            openContactPickerFromCountry(AddGroupActivity.this);
                        }
                    }

                    @Override
                    public void onNegative() {
                        // Declining a detected country opens the list with it preselected; with no
                        // detected country the negative button does nothing more.
                        if (currentCountry != null) {
                            showCountryPickerFrom(AddGroupActivity.this, currentCountry);
                        }
                    }
                }
        );
    }

    /**
     * Each non-empty line item becomes a Contact whose name and phone number are both the trimmed
     * text. Duplicates are skipped, and the first item that hits the limit shows a dialog and
     * stops the import, while items added before it stay.
     */
    private void importCsvContacts(String content) {
        try {
            List<String> items = LineSplitter.splitItems(content);
            for (String item : items) {
                // Recomputed for every item, so items added earlier in the same loop count toward
                // both the duplicate check and the limit. For example, with a limit of 3 and one
                // existing contact, the third new item is refused.
                final ArrayList<Contact> recipients = collectExistingContacts();
                int size = recipients.size();

                String trim = item.trim();
                final Contact contact = new Contact();
                contact.setContactName(trim);
                contact.setPhoneNumber(trim);
                // Empty or already-present items fall through this empty branch and are skipped
                // silently.
                if (TextUtils.isEmpty(trim) || recipients.contains(contact)) {
                } else if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                    PremiumDialogs.getInstance(getContext()).showRecipientLimitDialog();
                    return;
                } else {
                    selectedContacts.add(contact);
                    addContactToChips(contact);
                }
            }
            // Logged only when the loop finishes; an early return on the limit skips this event.
            AnalyticsLogger.logServiceEvent("Contact_csv_imported", getImportRequestCode());
        } catch (Exception ex) {
            showToast(ex.getMessage());
            ex.printStackTrace();
            Logger.logError(logTag, "App crashed while selecting WhatsApp contact");
            CrashReporter.recordException(ex);
        }
    }

    /**
     * Called from onResume when automation is running. It asks the helper for the current mode to
     * switch its accessibility flag off, then reads the contacts it gathered; modes 0 and 1 leave
     * the list empty.
     */
    private void pickContactsFromAutomation() {
        try {
            ArrayList<Contact> contacts = new ArrayList<>();
            if (mode != 2 && mode != 3) {
                if (mode == 4) {
                    TelegramSender.setAccessibilityEnabled(false);
                    contacts = TelegramSender.getContacts();
                } else if (mode == 5) {
                    MessengerSender.setAccessibilityEnabled(false);
                    contacts = MessengerSender.getContacts();
                } else if (mode == 6) {
                    InstagramHelper.setAccessibilityEnabled(false);
                    contacts = InstagramHelper.getContacts();
                }
            } else {
                // The second flag is true only for mode 3, so one forwarder serves both modes 2
                // and 3.
                MessageForwarder.startAutomationWithFlag(false, mode == 3);
                contacts = MessageForwarder.loadContacts();
            }
            // Mode 5 hands the list to contactPicker.pickContact with this activity, while every
            // other mode adds the contacts straight away through handleContacts.
            if (mode == 5) {
                contactPicker.pickContact(this, contacts);
            } else {
                contactPicker.handleContacts(contacts);
            }
        } catch (Exception ex) {
            showToast(ex.getMessage());
            ex.printStackTrace();
            Logger.logError(logTag, "App crashed while selecting contact");
            CrashReporter.recordException(ex);
        }
    }

    /**
     * The counter chip is itself one entry of getChips, so its child count minus one is added. For
     * example, 10 plain chips plus a counter chip holding 3 children gives 11 + 2 = 13 recipients.
     */
    private int countRecipients() {
        return (this.chipsAdapter.getChip() != null ? this.chipsAdapter.getChip().getData().getChildren().size() - 1 : 0)
            + this.mContactChipsView.getChips().size();

    }

    /**
     * Turns the chips back into contacts. The counter chip is expanded into one contact per child,
     * and each plain chip yields one contact.
     */
    private List collectChipContacts() {
        List contactItems = new ArrayList<>();
        for (ChipsView.ChipSpan chip : mContactChipsView.getChips()) {
            if (chip == this.chipsAdapter.getChip()) {
                for (int i = 0; i < chip.getData().getChildren().size(); i++) {
                    ChipData chipData = (ChipData) chip.getData().getChildren().get(i);
                    // Children carry their number in the address field and their display name in
                    // the name field.
                    Contact contact = new Contact(chipData.getAddress(), false, false);
                    contact.setId(chipData.getId());
                    contact.setContactName(chipData.getName());
                    contact.setPhoneNumber(chipData.getAddress());
                    contactItems.add(contact);
                }
            } else {
                // For plain chips the visible chip text becomes the contact name and the data's
                // name becomes the phone number.
                Contact contact = new Contact(chip.getData().getAddress(), false, false);
                contact.setId(chip.getData().getId());
                contact.setContactName(chip.getText());
                contact.setPhoneNumber(chip.getData().getName());
                contactItems.add(contact);
            }
        }
        return contactItems;
    }

    /**
     * Reuses the edited group so that its identity is kept, and otherwise starts a new one. The
     * type, trimmed name and the members rebuilt from the current chips overwrite whatever the
     * bean held before.
     */
    private GroupBean buildGroupBean() {
        if (this.group == null) {
            this.group = new GroupBean();
        }
        this.group.setType(this.mode);
        this.group.setGroupName(DateUtils.nullToEmpty(this.mGroupNameEditText.getText()).trim());
        List<MemberBean> memberBeans = new ArrayList<>();
        Iterator<Contact> contactItem = collectChipContacts().iterator();
        while (contactItem.hasNext()) {
            memberBeans.add(toMemberBean(contactItem.next()));
        }
        this.group.setMemberBeans(memberBeans);
        return this.group;
    }

    /**
     * Mode 1 stores the email as both name and email; every other mode stores the contact name and
     * phone number.
     */
    private MemberBean toMemberBean(Contact contact) {
        MemberBean memberBean = new MemberBean();
        // Only positive ids are copied, so chips without a stored id produce members without one.
        if (contact.getId() != null && contact.getId() > 0) {
            memberBean.setId(contact.getId());
        }
        if (this.mode == 1) {
            memberBean.setName(contact.getEmail());
            memberBean.setEmail(contact.getEmail());
        } else {
            memberBean.setName(contact.getContactName());
            memberBean.setPhoneNumber(contact.getPhoneNumber());
        }
        return memberBean;
    }

    /**
     * Any mode outside 0 to 6 returns 0, which is passed to setTitle unchanged.
     */
    private int titleResForMode(int mode) {
        switch (mode) {
            case 0:
                return R.string.title_add_sms_group;
            case 1:
                return R.string.title_add_email_group;
            case 2:
                return R.string.title_add_whatsapp_group;
            case 3:
                return R.string.title_add_whatsapp_business_group;
            case 4:
                return R.string.title_add_whatsapp_telegram;
            case 5:
                return R.string.messanger;
            case 6:
                return R.string.instagram;
            default:
                return 0;
        }
    }

    /**
     * Copies selectedContacts and appends each member of groupBeans that is not already among
     * them, relying on Contact equality. Its size is the count used by the import and picker limit
     * checks.
     */
    private ArrayList collectExistingContacts() {
        final ArrayList<Contact> result = new ArrayList<>(selectedContacts);
        for (GroupBean groupBean : this.groupBeans) {
            final List<MemberBean> beanMembers = groupBean.getMemberBeans();
            for (MemberBean beanMember : beanMembers.toArray(new MemberBean[0])) {
                Contact contact = new Contact(beanMember.getName(), beanMember.getPhoneNumber());
                if (!selectedContacts.contains(contact)) {
                    result.add(contact);
                }
            }
        }
        return result;
    }

    /**
     * Mode 3 maps to 6 and every other mode to 4. The value is passed both to analytics and to
     * MessageForwarder.sendByMode.
     */
    private int getImportRequestCode() {
        return mode == 3 ? 6 : 4;
    }


    /**
     * A null or empty result shows an error. Because the loop body always ends in return, only the
     * first attachment is looked at: an invalid one shows the error, and a valid one starts a
     * background read.
     */
    private void handleAttachmentResult(int requestCode, int resultCode, Intent data) {
        final ArrayList<Attach> attaches = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        if (attaches == null || attaches.isEmpty()) {
            showToastResource(R.string.error_attaching_file);
            return;
        }
        for (Attach attach : attaches) {
            if (attach == null || !attach.isPathOrUriValid()) {
                showToastResource(R.string.error_attaching_file);
            } else {
                // From API 29 the content is read through the attachment's Uri; on older versions
                // through its file path. If the needed field is null, nothing is read and no
                // spinner is shown.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (attach.getUri() != null) {
                        setLoadingVisible(true);
                        // The file is read off the main thread. The reader posts back through
                        // mainHandler so chips are created on the main thread.
                        AsyncTask.execute(() -> readUriInBackground(attach));
                    }
                } else if (attach.getPath() != null) {
                    setLoadingVisible(true);
                    AsyncTask.execute(() -> readFileInBackground(attach));
                }
            }
            // Ends the method after the first element whatever its outcome.
            return;
        }


    }

    /**
     * Handles request code 301 from openContactPicker. A null selection is ignored; otherwise each
     * record is added as a contact with its number normalized for dialing.
     */
    private void handleContactPickResult(int requestCode, int resultCode, Intent intent) {
        final ArrayList<ContactRecord> records = contacts.ContactPicker.Companion.getSelectedContacts(intent);
        if (records == null) {
            return;
        }
        for (ContactRecord record : records) {
            final ArrayList<Contact> recipients = collectExistingContacts();
            int size = recipients.size();
            String name = record.getDisplayName();
            String number = record.getPhoneNumber();

            Contact contact = new Contact();
            contact.setPhoneNumber(PhoneNumbers.normalizeForDialing(getContext(), number));
            contact.setContactName(name);

            // The limit is checked before each record against the existing count, so a limit of 5
            // with 5 recipients already refuses the first record. Records added before the refusal
            // stay.
            if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                PremiumDialogs.getInstance(getContext()).showRecipientLimitDialog();
                return;
            }
            selectedContacts.add(contact);
            addContactToChips(contact);
        }
    }


    /**
     * Compares against the data name of every plain chip and of every child of the counter chip,
     * so folded entries count as duplicates too.
     */
    private boolean hasChipWithName(String name) {
        for (ChipsView.ChipSpan chip : mContactChipsView.getChips()) {
            int i;
            if (chipsAdapter.getChip() == null || chip != chipsAdapter.getChip()) {
                if (chip.getData().getName().equals(name)) {
                    return true;
                }
            } else {
                for (i = 0; i < chipsAdapter.getChip().getData().getChildren().size(); i++) {
                    if (((ChipData) chipsAdapter.getChip().getData().getChildren().get(i)).getName().equals(name)) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }

    /**
     * Compares the address of each chip in the view, with the counter chip counted as one entry;
     * its children are not walked here.
     */
    private boolean hasChipWithEmail(String address) {
        for (ChipsView.ChipSpan chip : mContactChipsView.getChips()) {
            if (chip.getData().getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in order: the group name must be non-blank, then either the entry field or the chips
     * must be non-empty. After that, leftover text must be a valid email in mode 1 or match
     * Patterns.PHONE in mode 0. The first failure sets an error and focuses the field.
     */
    private boolean validateInput() {
        if (DateUtils.nullToEmpty(mGroupNameEditText.getText()).trim().isEmpty()) {
            mGroupNameEditText.setError(getString(R.string.error_invalid_input));
            mGroupNameEditText.requestFocus();
            return false;
        } else if (DateUtils.nullToEmpty(mAddContactEditText.getText()).trim().isEmpty() && mContactChipsView.getChips().isEmpty()) {
            mAddContactEditText.setError(getString(R.string.error_invalid_input));
            mAddContactEditText.requestFocus();
            return false;
        } else if (mode == 1) {
            // Leftover text is checked only when present, so an empty field with chips passes.
            if (!mAddContactEditText.getText().toString().isEmpty() && !EmailValidator.isValidEmail(mAddContactEditText.getText().toString())) {
                mAddContactEditText.setError(getString(R.string.error_invalid_email));
                mAddContactEditText.requestFocus();
                return false;
            }
        } else if (mode == 0 && !mAddContactEditText.getText().toString().isEmpty() && !Patterns.PHONE.matcher(mAddContactEditText.getText().toString().trim()).matches()) {
            mAddContactEditText.setError(getString(R.string.error_invalid_number));
            mAddContactEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Refreshes the counter chip after its title changes; exceptions are swallowed, including the
     * NullPointerException thrown when no counter chip exists.
     */
    private void refreshChipCounter() {
        try {
            chipsAdapter.getChip().refresh();
        } catch (Exception ignored) {

        }
    }

    private void refreshChipCounterLater() {
        try {
            chipsAdapter.getChip().refresh();
        } catch (Exception ignored) {

        }
    }

    /**
     * Case-insensitive order by member name, used to sort group members before their chips are
     * built.
     */
    private static int compareMembersByName(MemberBean a, MemberBean b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }

    /**
     * Builds one chip per member through addChip, so members beyond ten are folded into the
     * counter chip. Mode 1 chips carry only id and name; other modes also carry the phone number.
     * The spinner is hidden when the loop finishes.
     */
    private void addMemberChips(List memberBeans) {
        for (int i = 0; i < memberBeans.size(); i++) {
            MemberBean memberBean = (MemberBean) memberBeans.get(i);
            ChipData chipData = mode == 1 ? new ChipData(memberBean.getId(), memberBean.getName()) : new ChipData(memberBean.getId(), null, null, memberBean.getName(), memberBean.getPhoneNumber(), null);
            addChip(memberBean.getName(), null, chipData);
        }
        setLoadingVisible(false);
    }

    /**
     * Posting to the chips view moves chip creation back onto the main thread.
     */
    private void postMembersToChips(final List memberBeans) {
        mContactChipsView.post(() -> addMemberChips(memberBeans));
    }

    /**
     * Runs on the AsyncTask executor. The read text is posted to mainHandler because importing it
     * creates chips, which must happen on the main thread.
     */
    private void readUriInBackground(Attach attach) {
        final String text = FileTextReader.readTextFromUri(attach.getUri());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onTextImported(text);
            }
        });
    }

    /**
     * Imports the text and then hides the spinner shown by handleAttachmentResult.
     */
    private void onTextImported(String content) {
        importCsvContacts(content);
        setLoadingVisible(false);
    }

    /**
     * Path-based counterpart of readUriInBackground for versions below API 29, with the same
     * hand-off to the main thread.
     */
    private void readFileInBackground(Attach attach) {
        File file = new File(attach.getPath());
        final String text = FileTextReader.readTextFromFile(file);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFileTextLoaded(text);
            }
        });
    }


    private void onFileTextLoaded(String content) {
        importCsvContacts(content);
        setLoadingVisible(false);
    }

    /**
     * Posted 200 ms after onCreate by mainHandler when an existing group is being edited.
     */
    private void loadGroupMembers() {
        showGroupMembers(this.group);
    }

    /**
     * Confirm action of the checkbox dialog for modes 2 and 3.
     */
    private void onContactsSettingsConfirm(DialogInterface dialog, int which) {
        MessageForwarder.sendByMode(getActivity(), getImportRequestCode());
    }

    /**
     * Confirm action of the checkbox dialog for mode 4.
     */
    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        TelegramSender.openTelegram(getActivity());
    }

    /**
     * Callers supply the "mode" and optional "groupBean" extras that onCreate reads.
     */
    public static Intent newIntent(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, AddGroupActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Works through prerequisites in order: the accessibility service, then overlay permission,
     * and only then the target app. With the selection-window setting on, the app for the mode
     * opens directly; otherwise modes 2 to 4 first show a checkbox dialog. Modes 0 and 1 do
     * nothing here.
     */
    private void requestContactsAccess() {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(getContext())) {
            PermissionUtils2.showHelpDialog(getContext());
        } else if (!PermissionUtils2.canDrawOverlays(getContext())) {
            PermissionUtils2.showOverlayPermissionDialog(getContext());
        } else if (SettingStore.isWhatsappSelectionWindowVisible()) {
            if (this.mode == 2 || this.mode == 3) {
                MessageForwarder.sendByMode(getActivity(), getImportRequestCode());
            } else if (this.mode == 4) {
                TelegramSender.openTelegram(getActivity());
            } else if (this.mode == 5) {
                MessengerSender.openMessenger(getActivity());
            } else if (this.mode == 6) {
                InstagramHelper.openInstagramWithAccessibility(getActivity());
            }
        } else if (this.mode == 2 || this.mode == 3) {
            PermissionUtils2.showCheckboxConfirmDialog(getContext(), (dialog, which) -> onContactsSettingsConfirm(dialog, which));
        } else if (this.mode == 4) {
            PermissionUtils2.showCheckboxConfirmDialog(getContext(), (dialog, which) -> onPermissionDialogConfirm(dialog, which));
        } else if (this.mode == 5) {
            MessengerSender.openMessenger(getActivity());
        } else if (this.mode == 6) {
            InstagramHelper.openInstagramWithAccessibility(getActivity());
        }
    }

    private void retryContactAccess() {
        requestContactsAccess();
    }

    /**
     * Static bridges such as this one let the inner listener classes reach private members of the
     * activity.
     */
    static ArrayAdapter getSuggestionAdapter(AddGroupActivity activity) {
        return activity.suggestionAdapter;
    }


    /**
     * Multi-select picker with rationale; its result arrives in onActivityResult under request
     * code 301.
     */
    private void openContactPicker() {
        ContactPickerConfig config = new ContactPickerConfig();
        config.setMultiSelect(true);
        config.setShowRationale(true);
        config.setTheme(R.style.ContactPickerTheme);
        new contacts.ContactPicker().startPicker(this, config, 301);
    }

    static int getMode(AddGroupActivity activity) {
        return activity.mode;
    }

    /**
     * Null contacts and names already on a chip are skipped but still return true; only hitting
     * the limit returns false. The chip keeps the contact so it can be recovered, and
     * selectedContacts is not changed here.
     */
    private boolean addContactChip(Contact contact) {
        if (contact != null && !hasChipWithName(contact.getContactName())) {
            int size = countRecipients();
            if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                PremiumDialogs.getInstance(getContext()).showElementLimitDialog();
                return false;
            }
            ChipData chipData = new ChipData(contact.getContactName());
            chipData.setContact(contact);
            addChip(contact.getContactName(), null, chipData);
        }
        return true;
    }

    static ChipDialogController getChipsAdapter(AddGroupActivity activity) {
        return activity.chipsAdapter;
    }

    /**
     * Removes the contact attached to the chip from selectedContacts, using Contact equality.
     */
    private void removeChipContact(ChipData chipData) {
        Contact contact = (Contact) chipData.getContact();
        this.selectedContacts.remove(contact);
    }

    static void addEmailChip(AddGroupActivity activity, String text) {
        activity.addEmailsFromText(text);
    }

    /**
     * If several groups share the name, the last one found is removed.
     */
    private void removeGroupByName(String groupName) {
        GroupBean group = null;
        for (GroupBean groupBean : this.groupBeans) {
            if (groupBean.getGroupName().equals(groupName)) {
                group = groupBean;
            }
        }
        if (group != null) {
            this.groupBeans.remove(group);
        }
    }

    static void addPhoneChip(AddGroupActivity activity, String text) {
        activity.addPhonesFromText(text);
    }

    /**
     * Wires the listeners and then shapes the entry area by mode: mode 0 uses contact suggestions,
     * mode 1 string suggestions, and modes 2 to 6 hide the text field in favour of the complete
     * view's select, enter and title controls.
     */
    private void setupViews() {
        mAddContactCompleteView.setListener(this);
        mContactChipsView.setChipsListener(new ChipsHandler());
        mGroupNameEditText.addTextChangedListener(new CounterTextWatcher());
        // EditorActionListener handles the Done action.
        mAddContactEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mAddContactEditText.addTextChangedListener(new ContactTextWatcher());
        this.mAddContactEditText.setOnEditorActionListener(new EditorActionListener());
        if (this.mode == 0) {
            mAddContactCompleteView.setAdaptForSMS(true);
            mAddContactEditText.setOnItemClickListener(new ContactItemClickListener());
        } else if (this.mode == 1) {
            mAddContactEditText.setOnItemClickListener(new StringItemClickListener());
            suggestionAdapter = new StringSuggestAdapter(getBaseContext(), R.layout.string_suggest, suggestionList);
            mAddContactEditText.setAdapter(suggestionAdapter);
        } else if (this.mode == 2 || this.mode == 3 || this.mode == 4 || this.mode == 5 || this.mode == 6) {
            mAddContactEditTextLayout.setVisibility(View.GONE);
            mAddContactCompleteView.setSelectButtonVisible(true);
            mAddContactCompleteView.setEnterButtonVisible(true);
            mAddContactCompleteView.setTitleVisible(true);
            ViewGroup.LayoutParams layoutParams = mAddContactCompleteView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCreateWhatsAppGroupRequirementView.setVisibility(View.VISIBLE);
            if (mode == 2) {
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_whatsapp_contacts), R.drawable.ic_phonebook);
            } else if (mode == 3) {
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_wa_business_contacts), R.drawable.ic_whatsapp_group);
            } else if (mode == 4) {
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.select_telegram_contacts), R.drawable.ic_telegram);
            } else if (mode == 5) {
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.messanger), R.drawable.ic_messenger);
            } else if (mode == 6) {
                mAddContactCompleteView.setSelectButtonContent(getString(R.string.instagram), R.drawable.ic_instagram);
            }
        }
        // The chips view and its inner edit text cannot take focus, so recipients are typed only
        // into mAddContactEditText.
        this.mContactChipsView.setFocusable(false);
        this.mContactChipsView.getEditText().setFocusable(false);
    }

    static void addChipFromEntry(AddGroupActivity activity, String name, Uri contactImage, ChipData userData) {
        activity.addChip(name, contactImage, userData);
    }


    /**
     * The count covers every recipient with the same arithmetic as countRecipients. A removed
     * group chip is dropped from groupBeans by name; any other chip removes its attached contact.
     */
    private void createChipsAdapter() {
        chipsAdapter = new ChipDialogController(getContext(), mContactChipsView) {
            @Override
            public int getCount() {
                return AddGroupActivity.this.mContactChipsView.getChips().size() + (AddGroupActivity.getChipsAdapter(AddGroupActivity.this).getChip() != null ? AddGroupActivity.getChipsAdapter(AddGroupActivity.this).getChip().getData().getChildren().size() - 1 : 0);
            }

            @Override
            public void onChipRemoved(ChipData chipData) {
                String name = chipData.getName();
                if (chipData.isGroup()) {
                    AddGroupActivity.removeGroupChip(AddGroupActivity.this, name);
                } else {
                    AddGroupActivity.removeChipItem(AddGroupActivity.this, chipData);
                }
            }
        };
    }

    static int countChips(AddGroupActivity activity) {
        return activity.countRecipients();
    }

    /**
     * The phonebook button is shown only in modes 2 and 3.
     */
    private void updatePhonebookButton() {
        if (mode == 2 || mode == 3) {
            mAddContactCompleteView.setPhonebookButtonVisible(true);
        } else {
            mAddContactCompleteView.setPhonebookButtonVisible(false);
        }
    }

    static boolean hasChipNumber(AddGroupActivity activity, String number) {
        return activity.hasChipWithName(number);
    }

    /**
     * Must run after mode is read, since the title comes from titleResForMode.
     */
    private void setupToolbar(int mode) {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(titleResForMode(mode));
    }

    static boolean hasChipEmail(AddGroupActivity activity, String address) {
        return activity.hasChipWithEmail(address);
    }

    /**
     * The picker is built once; on later calls the country argument is ignored and the existing
     * picker simply reopens.
     */
    private void showCountryPicker(Country country) {
        if (this.countryPicker == null) {
            ContentEventListener contentEventListener = new ContentEventListener() {
                @Override
                public void onPressed(ItemPickerField contentField, View field) {
                }

                @Override
                public void onTextEntered(ItemPickerField contentField, View field, String text) {
                    // Typed text filters the country list.
                    contentField.filter(text);
                }

                @Override
                public void onTextChanged3(ItemPickerField contentField, View field, String text) {
                }

                @Override
                public void onReleased(ItemPickerField contentField, View field) {
                }

                @Override
                public void onToggled(ItemPickerField contentField, View field, boolean isOn, String text) {
                }
            };
            (this.countryPicker = new ItemPickerField(getActivity(), R.id.country_picker, contentEventListener) {
                // Every selection is routed through onCountrySelected, which stores the country
                // code and continues to the contact picker.
                @Override
                public void select(OptionTextProvider contentItem) {
                    onCountrySelected((Country) contentItem);
                }

                public void onCountrySelected(Country country) {
                    super.select(country);
                    SettingStore.setUserCountryCode(country.getCode());
                    openContactPickerFromCountry(AddGroupActivity.this);
                }
            }).setShowCancelButton(false);
            this.countryPicker.setShowDoneButton(false);
            this.countryPicker.setEditorVisible(true);
            this.countryPicker.setItems(PhoneNumbers.loadCountries());
            this.countryPicker.setTitle(getString(R.string.update_phone_title));
            // Preselects the detected country when the user declined it in showCountryPrompt.
            if (country != null) {
                this.countryPicker.setSelectedItem(country);
            }
        }
        this.countryPicker.open();
    }

    static void openContactPickerFromCountry(AddGroupActivity activity) {
        activity.openContactPicker();
    }

    /**
     * Rebuilds the options menu after a result comes back.
     */
    private void refreshMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    static boolean addContactChipFrom(AddGroupActivity activity, Contact contact) {
        return activity.addContactChip(contact);
    }

    static void removeChipItem(AddGroupActivity activity, ChipData chipData) {
        activity.removeChipContact(chipData);
    }

    static void removeGroupChip(AddGroupActivity activity, String name) {
        activity.removeGroupByName(name);
    }

    static void showCountryPickerFrom(AddGroupActivity activity, Country country) {
        activity.showCountryPicker(country);
    }

    private void addEmailsFromText(String email) {
        String[] emailsArray = null;
        if (!TextUtils.isEmpty(email) && email.contains("@") && email.contains(".")) {

            String lastChar = email.substring(email.length() - 1);
            if (lastChar.contains(" ")) {
                emailsArray = email.split(" ");
            } else if (lastChar.contains(",")) {
                emailsArray = email.split(",");
            }
            // Text ending in any other character leaves the array null, so nothing happens until a
            // separator is typed.
            if (emailsArray != null) {
                for (String emailStr : emailsArray) {
                    if (EmailValidator.isValidEmail(emailStr.trim()) && !hasChipWithEmail(emailStr.trim())) {
                        int size = countRecipients();
                        // Hitting the limit returns before the field is cleared, so the typed text
                        // stays visible.
                        if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                            PremiumDialogs.getInstance(getContext()).showElementLimitDialog();
                            return;
                        }
                        ChipData chipData = new ChipData(emailStr.trim());
                        addChip(emailStr.trim(), null, chipData);
                    }
                }
                // Clearing fires the text watcher again with empty text, which fails the isEmpty
                // check and ends there.
                mAddContactEditText.getText().clear();
            }
        }
    }

    /**
     * Same separator logic as addEmailsFromText, but every trimmed token must match
     * Patterns.PHONE. For example "123,456," splits into "123" and "456", because split drops the
     * trailing empty string.
     */
    private void addPhonesFromText(String text) {
        String[] items = null;
        // Also ends the re-entry caused by clearing the field below.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        String lastChar = text.substring(text.length() - 1);
        if (lastChar.contains(" ")) {
            items = text.split(" ");
        } else if (lastChar.contains(",")) {
            items = text.split(",");
        }
        if (items != null) {
            for (String item : items) {
                if (Patterns.PHONE.matcher(item.trim()).matches() && !hasChipWithName(item.trim())) {
                    int size = countRecipients();
                    if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                        PremiumDialogs.getInstance(getContext()).showElementLimitDialog();
                        return;
                    }
                    ChipData chipData = new ChipData(item.trim());
                    addChip(item.trim(), null, chipData);
                }
            }
            // Cleared after the loop even when no token produced a chip.
            mAddContactEditText.getText().clear();
        }
    }

    /**
     * Used after the contact has already been added to selectedContacts, so the counter logic in
     * addChipWithCounter includes it.
     */
    private void addContactToChips(Contact contact) {
        addChipWithCounter(contact.getContactName(), contact, false);
    }

    // From the tenth chip on, further entries are folded into a single counter chip.
    private void addChip(String text, Uri userImage, ChipData userData) {
        mContactChipsView.setVisibility(View.VISIBLE);
        // Counts every current recipient, with the counter chip standing in for its children. For
        // example, with 10 plain chips and no counter chip the amount is 10, so the new entry
        // starts a counter chip titled with 10 - 10 + 1 = 1.
        int amount = this.mContactChipsView.getChips().size() + (this.chipsAdapter.getChip() != null ? this.chipsAdapter.getChip().getData().getChildren().size() - 1 : 0);
        if (amount < 10) {
            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.addChip(text, userImage, 0, userData, false);
        } else {
            mContactChipsView.setVisibility(View.VISIBLE);
            String countText = String.format(Locale.ENGLISH, getString(R.string.recipients), amount - 10 + 1);
            // Existing counter data is reused so that children accumulate. On the next call the
            // amount is 11 plain-or-counter chips plus 0, and the title becomes 2.
            ChipData groupChipData = this.chipsAdapter.getChip() != null ? this.chipsAdapter.getChip().getData() : new ChipData(countText);
            groupChipData.addChild(userData);
            if (this.chipsAdapter.getChip() != null) {
                this.chipsAdapter.getChip().setTitle(countText);
                // The new title is applied now, while the redraw is posted to run after the chips
                // view updates.
                mContactChipsView.post(this::refreshChipCounter);
            } else {
                // The first overflow creates the counter chip and stores it in chipsAdapter; later
                // calls only append children.
                this.chipsAdapter.setChip(this.mContactChipsView.addChip(countText, null, R.drawable.ic_group, groupChipData, true));
            }
        }
    }

    /**
     * Counts selectedContacts plus groupBeans rather than chips. With 10 or fewer, a visible chip
     * is inserted; above that, the contact is folded into the counter chip.
     */
    private void addChipWithCounter(String contactName, Contact contact, boolean fromPhonebook) {
        int listSize = this.selectedContacts.size() + this.groupBeans.size();
        if (listSize <= 10) {
            ChipData chipData = new ChipData(contactName);
            chipData.setContact(contact);
            chipData.setFromPhonebook(fromPhonebook);
            this.mContactChipsView.setVisibility(View.VISIBLE);
            // Once a counter chip exists, the chip is inserted at getChips().size() - 2; otherwise
            // null is passed as the position. The icon depends on fromPhonebook.
            this.mContactChipsView.insertChip(this.chipsAdapter.getChip() != null ? mContactChipsView.getChips().size() - 2 : null, contactName, null, fromPhonebook ? R.drawable.ic_whatsapp : R.drawable.ic_contact_whatsapp_person, chipData, false);
        } else {
            mContactChipsView.setVisibility(View.VISIBLE);
            // Unlike addChip, the title is listSize - 10: with 12 entries the counter reads 2.
            String countText = String.format(Locale.ENGLISH, getString(R.string.recipients), listSize - 10);
            ChipData groupChipData = this.chipsAdapter.getChip() != null ? this.chipsAdapter.getChip().getData() : new ChipData(countText);
            ChipData chipData = new ChipData(contactName);
            chipData.setFromPhonebook(fromPhonebook);
            chipData.setContact(contact);
            groupChipData.addChild(chipData);
            if (this.chipsAdapter.getChip() != null) {
                this.chipsAdapter.getChip().setTitle(countText);
                mContactChipsView.post(this::refreshChipCounterLater);
            } else {
                this.chipsAdapter.setChip(this.mContactChipsView.addChip(countText, null, R.drawable.ic_group, groupChipData, true));
            }
        }
    }

    /**
     * Sorts the member list returned by the group in place by name, shows the spinner, and builds
     * the chips via a background task that posts back to the chips view.
     */
    private void showGroupMembers(GroupBean groupBean) {
        mContactChipsView.setFocusable(false);
        mContactChipsView.getEditText().setFocusable(false);
        final List memberBeans = groupBean.getMemberBeans();
        memberBeans.sort((Comparator<MemberBean>) (a, b) -> compareMembersByName(a, b));
        setLoadingVisible(true);
        AsyncTask.execute(() -> postMembersToChips(memberBeans));
    }

    private void startAttachmentPick(int requestCode, boolean isCSV) {
        // Only a CSV request marks the import as pending, which gates the attachment branch of
        // onActivityResult.
        this.attachmentPending = isCSV;
        if (PermissionUtils.isGranted(getActivity())) {
            // The document picker opens unless the remote attachment_file_type parameter reports
            // "doc", in which case a dialog is shown instead.
            if (!FeatureFlags.getRemoteConfig().hasStringParameter("attachment_file_type", "doc")) {
                AttachmentUtils.pickDocuments(this, true);
            } else {
                PremiumDialogs.getInstance(getContext()).showFallbackLimitDialog();
            }
        } else {
            // Asks for storage access under code 101; onRequestPermissionsResult does not handle
            // 101, so the picker is not reopened after a grant.
            PermissionUtils.requestStoragePermissionActivity(this, 101);
        }
    }

    @Override
    public void onCsvRequested() {
        startAttachmentPick(4, true);
    }

    /**
     * The select button goes through the same accessibility and overlay checks as
     * requestContactsAccess.
     */
    @Override
    public void onSelectRequested() {
        retryContactAccess();
    }

    @Override
    public void onPhonebookRequested() {
        // With contact access the country prompt runs first; otherwise access is requested under
        // code 102.
        if (PermissionUtils.hasReadContactsPermission(getContext())) {
            showCountryPrompt();
        } else {
            PermissionUtils.requestReadContactsActivity(this, 102);
        }
    }

    /**
     * Presenter callback after a save attempt; an invalid result leaves the screen open without
     * further action here.
     */
    @Override
    public void showValidity(boolean valid) {
        if (valid) {
            AnalyticsLogger.logGroupCreated(this.mode);
            // The screen closes only once the presenter reports a valid save.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The presenter is created on first use through the Dagger Lazy.
     */
    @Override
    protected GroupEditPresenter createView() {
        return (GroupEditPresenter) this.presenterProvider.get();
    }

    @Override
    public void onListsRequested() {

    }


    /**
     * Called by the presenter in mode 0. Suggestions appear after three typed characters, and
     * comma-separated tokens are completed one at a time.
     */
    @Override
    public void showPhoneContacts(List contacts) {
        if (contacts == null) {
            return;
        }
        ContactAdapter adapter = new ContactAdapter(this, R.id.contact_item_view, contacts);
        mAddContactEditText.setThreshold(3);
        mAddContactEditText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        mAddContactEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mAddContactEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mAddContactEditText.setSingleLine();
        mAddContactEditText.setAdapter(adapter);
    }

    /**
     * Typed entries follow the same rules as importCsvContacts: name and number are both the
     * trimmed text, blanks and duplicates are skipped, and the limit stops the loop.
     */
    @Override
    public void onContactsEntered(ArrayList arrayAdd) {
        try {
            for (String arrayContact : (String[]) arrayAdd.toArray(new String[0])) {
                // Rebuilt for every entry so that entries added earlier in this call count toward
                // duplicates and the limit.
                final ArrayList<Contact> recipients = collectExistingContacts();
                int size = recipients.size();
                String trim = arrayContact.trim();
                final Contact contact = new Contact();
                contact.setContactName(trim);
                contact.setPhoneNumber(trim);
                if (TextUtils.isEmpty(trim) || recipients.contains(contact)) {
                } else if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                    PremiumDialogs.getInstance(getContext()).showRecipientLimitDialog();
                    return;
                } else {
                    selectedContacts.add(contact);
                    addContactToChips(contact);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast(ex.getMessage());
            CrashReporter.recordException(ex);
        }
    }

    /**
     * Called by the presenter in mode 1 with known addresses for suggestions, using an email input
     * type.
     */
    @Override
    public void showEmails(List emails) {
        if (emails == null) {
            return;
        }
        suggestionList.clear();
        suggestionList.addAll(emails);
        // This new adapter is attached to the field; suggestionAdapter still refers to the one
        // from setupViews, which shares suggestionList.
        ArrayAdapter adapter = new StringSuggestAdapter(this, R.layout.string_suggest, emails);
        mAddContactEditText.setThreshold(3);
        mAddContactEditText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        mAddContactEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mAddContactEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mAddContactEditText.setSingleLine();
        mAddContactEditText.setAdapter(adapter);
    }

    /**
     * Results other than RESULT_OK are ignored. A contact picker result and a pending attachment
     * import are handled independently, and the menu is refreshed afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 301) {
            handleContactPickResult(requestCode, resultCode, data);
        }
        // Attachment results without a pending CSV import are ignored.
        if (AttachmentUtils.isAttachRequest(requestCode) && this.attachmentPending) {
            handleAttachmentResult(requestCode, resultCode, data);
        }
        refreshMenu();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);

        // Dagger injection must precede createChipsAdapter, which needs the context.
        getAppComponent().inject(this);

        // Created before the extras and views are set up, because setupViews and all chip code
        // read chipsAdapter.
        createChipsAdapter();
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.mode = getIntent().getExtras().getInt("mode");
            this.group = getIntent().getExtras().getParcelable("groupBean");
        }
        setupToolbar(this.mode);
        setupViews();
        updatePhonebookButton();

        // In edit mode the name is shown at once, while the member chips follow after a 200 ms
        // delay.
        if (this.group != null) {
            this.mGroupNameEditText.setText(this.group.getGroupName());
            this.mainHandler.postDelayed(() -> loadGroupMembers(), 200);
        }
        // A fresh start clears chips cached by an earlier instance, so only a recreated screen
        // restores them.
        if (bundle == null) {
            MyApplication.getInstance().getCachedList().clear();
        }
        // Restored chips replace anything shown and are re-added one by one through BatchRunnable
        // and addChip, which rebuilds the counter chip from scratch.
        if (!MyApplication.getInstance().getCachedList().isEmpty()) {
            this.chipsAdapter.setChip(null);
            this.mContactChipsView.clearChips();
            Handler handler = this.handler;
            handler.post(new BatchRunnable(handler, MyApplication.getInstance().getCachedList()) {
                @Override
                public void processItem(Handler handler, int index, List list) {
                    ChipData chipData = (ChipData) list.get(index);
                    addChipFromEntry(AddGroupActivity.this, chipData.getName(), null, chipData);
                }
            });
            MyApplication.getInstance().getCachedList().clear();
        }
        getHelper().loadAd(mAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_mode_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done validates the input and checks the limit with a strict comparison: with a limit of
        // 5, saving 5 recipients is allowed, while adding a sixth was already refused by the >=
        // checks elsewhere.
        if (item.getItemId() == R.id.menu_item_done) {
            if (validateInput()) {
                int size = countRecipients();
                if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size > FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                    PremiumDialogs.getInstance(getContext()).showElementLimitDialog();
                } else {
                    ((GroupEditPresenter) getView()).saveGroup(buildGroupBean());
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only mode 0 loads phone contacts after a grant; other modes need the user to tap again.
        if (requestCode == 102 && this.mode == 0 && PermissionUtils.hasReadContactsPermission(this)) {
            ((GroupEditPresenter) getView()).loadPhoneContacts();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle.containsKey("DATA")) {
            SavedState savedState = bundle.getParcelable("DATA");
            if (savedState == null) {
                return;
            }
            // Restores the pending-import flag so that a file result delivered after recreation is
            // still handled.
            this.attachmentPending = savedState.isAttachmentPending();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts gathered by the automation are picked up whenever the screen returns while the
        // accessibility service is enabled and automation is running.
        if (PermissionUtils2.isAccessibilityServiceEnabled(this) && AutomationService.isAutomationRunning()) {
            pickContactsFromAutomation();
        }
        getHelper().resumeAd(mAdLayout);
    }

    /**
     * Saves the pending flag in the bundle and flattens all chips, expanding the counter chip's
     * children, into the application-level cache read back by onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        SavedState savedState = new SavedState();
        savedState.setAttachmentPending(this.attachmentPending);
        bundle.putParcelable("DATA", savedState);
        final ArrayList<ChipData> chipList = new ArrayList<>();
        for (ChipsView.ChipSpan chipItem : this.mContactChipsView.getChips()) {
            if (this.chipsAdapter.getChip() == null || chipItem != this.chipsAdapter.getChip()) {
                chipList.add(chipItem.getData());
            } else {
                for (int i = 0; i < this.chipsAdapter.getChip().getData().getChildren().size(); i++) {
                    chipList.add((ChipData) this.chipsAdapter.getChip().getData().getChildren().get(i));
                }
            }
        }
        MyApplication.getInstance().setCachedList(chipList);
    }

    /**
     * Runs its body once per instance: mode 0 loads phone contacts or requests access under code
     * 102, and mode 1 loads email suggestions. The flag is set even when only a permission request
     * was made.
     */
    @Override
    public void finishScreen() {
        if (!permissionRequested) {
            if (mode == 0) {
                if (PermissionUtils.hasReadContactsPermission(this)) {
                    ((GroupEditPresenter) getView()).loadPhoneContacts();
                } else {
                    PermissionUtils.requestReadContactsActivity(this, 102);
                }
            } else if (mode == 1) {
                ((GroupEditPresenter) getView()).loadContactsEmails();
            }
            permissionRequested = true;
        }
    }

    /**
     * Only the counter chip reacts to clicks by opening the chipsAdapter dialog; deleted chips are
     * passed to chipsAdapter.removeChip.
     */
    private class ChipsHandler implements ChipsView.ChipsListener {
        @Override
        public void onChipAdded(ChipsView chipView, ChipsView.ChipSpan chipItem) {
        }

        @Override
        public void onChipClicked(ChipsView chipView, ChipsView.ChipSpan chipItem) {
            if (chipItem != AddGroupActivity.getChipsAdapter(AddGroupActivity.this).getChip()) {
                return;
            }
            AddGroupActivity.getChipsAdapter(AddGroupActivity.this).showDialog();
        }

        @Override
        public void onChipDeleted(ChipsView chipView, ChipsView.ChipSpan chipItem) {
            AddGroupActivity.getChipsAdapter(AddGroupActivity.this).removeChip(chipItem.getData());
        }

        @Override
        public void onChipTextChanged(ChipsView chipView, CharSequence charSequence) {
        }

        /**
         * Returning false leaves entered text unhandled here; text is entered through
         * mAddContactEditText instead.
         */
        @Override
        public boolean onChipTextEntered(ChipsView chipView, String text) {
            return false;
        }
    }

    private class CounterTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Shows the current name length against 30; nothing here limits the input itself.
            AddGroupActivity.this.txtCounting.setText(new StringBuilder().append(charSequence.length()).append(" / 30").toString());
        }
    }

    /**
     * Mode 0 suggestion click: the name falls back to the phone number when missing. The chip
     * keeps the number and image, and the field is cleared, unless the element limit is reached.
     */
    private class ContactItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Object itemAtPosition = adapterView.getItemAtPosition(position);
            if (itemAtPosition instanceof Contact) {
                Contact contact = (Contact) itemAtPosition;
                String contactName = contact.getContactName();
                if (contactName == null) {
                    contactName = contact.getPhoneNumber();
                }
                int size = AddGroupActivity.countChips(AddGroupActivity.this);
                if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                    PremiumDialogs.getInstance(AddGroupActivity.this.getContext()).showElementLimitDialog();
                } else {
                    ChipData chipData = new ChipData(null, null, null, contact.getPhoneNumber(), contact.getContactImage());
                    addChipFromEntry(AddGroupActivity.this, contactName, contact.getContactImage(), chipData);
                    AddGroupActivity.this.mAddContactEditText.getText().clear();
                }
            }
        }
    }

    private class ContactTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // Mode 0 parses phone numbers; every other mode parses emails and refreshes
            // suggestions, although in modes 2 to 6 the field is hidden.
            if (AddGroupActivity.getMode(AddGroupActivity.this) == 0) {
                AddGroupActivity.addPhoneChip(AddGroupActivity.this, charSequence.toString());
            } else {
                AddGroupActivity.addEmailChip(AddGroupActivity.this, charSequence.toString());
                if (AddGroupActivity.getSuggestionAdapter(AddGroupActivity.this) != null) {
                    AddGroupActivity.getSuggestionAdapter(AddGroupActivity.this).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles the Done key by turning the trimmed field text into a single chip after format,
     * duplicate and limit checks; bad input gets a field error.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (getMode(AddGroupActivity.this) == 0) {
                    if (Patterns.PHONE.matcher(mAddContactEditText.getText().toString().trim()).matches()) {
                        if (!AddGroupActivity.hasChipNumber(AddGroupActivity.this, mAddContactEditText.getText().toString().trim())) {
                            int size = AddGroupActivity.countChips(AddGroupActivity.this);
                            if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                                PremiumDialogs.getInstance(getContext()).showElementLimitDialog();
                            } else {
                                ChipData chipData = new ChipData(null, null, null, mAddContactEditText.getText().toString().trim(), null);
                                AddGroupActivity.addChipFromEntry(AddGroupActivity.this, mAddContactEditText.getText().toString().trim(), null, chipData);
                                mAddContactEditText.setText("");
                            }
                        }
                    } else {
                        mAddContactEditText.setError(getString(R.string.error_invalid_number));
                    }
                } else if (getMode(AddGroupActivity.this) == 1) {
                    String address = mAddContactEditText.getText().toString().trim();
                    if (EmailValidator.isValidEmail(address)) {
                        if (!AddGroupActivity.hasChipEmail(AddGroupActivity.this, address)) {
                            int size = AddGroupActivity.countChips(AddGroupActivity.this);
                            if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                                PremiumDialogs.getInstance(getContext()).showElementLimitDialog();
                            } else {
                                ChipData chipData = new ChipData(address);
                                AddGroupActivity.addChipFromEntry(AddGroupActivity.this, address, null, chipData);
                                mAddContactEditText.setText("");
                            }
                        }
                    } else {
                        mAddContactEditText.setError(getString(R.string.error_invalid_email));
                    }
                }
                // Done is consumed in every mode, even those without an entry field.
                return true;
            }
            return false;
        }
    }

    /**
     * Mode 1 suggestion click adds the address as a chip unless the limit is reached, then clears
     * the field.
     */
    private class StringItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Object itemAtPosition = adapterView.getItemAtPosition(position);
            if (itemAtPosition instanceof String) {
                String suggestion = (String) itemAtPosition;
                int size = AddGroupActivity.countChips(AddGroupActivity.this);
                if (FeatureFlags.getRemoteConfig().hasParameter("max_list_recipient") && size >= FeatureFlags.getRemoteConfig().getIntParameter("max_list_recipient", 1)) {
                    PremiumDialogs.getInstance(AddGroupActivity.this.getContext()).showElementLimitDialog();
                } else {
                    AddGroupActivity.addChipFromEntry(AddGroupActivity.this, suggestion, null, new ChipData(suggestion));
                    mAddContactEditText.getText().clear();
                }
            }
        }
    }
}
