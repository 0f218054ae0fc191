/*
 * Screen for editing one SMS forwarding rule, shown as contact chips plus an enabled switch. Once
 * the view exists, it loads the first stored rule through the database executor and turns its
 * contacts into chips. Adding a contact first needs the contacts permission, then a country code
 * (stored, confirmed from detection, or chosen in a picker), and only then opens the contact
 * picker; picked contacts become chips and are appended to the rule. The Done item requires the
 * SMS send and receive permissions and then inserts or updates the rule depending on whether it
 * already has a database id. Request codes 102, 103 and 301 route permission and activity results
 * back into these flows.
 */
package app.forwarding2;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

import app.base.BaseFragment;
import app.misc.Dialogs;
import app.option.OptionTextProvider;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import tasks.DatabaseTask;
import app.ui.databinding.ForwardRuleBinding;
import ui.listeners.ContentEventListener;
import app.ui.picker.ItemPickerField;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;

import contacts.ContactPicker;
import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;

import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.entities.Country;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.reloaded.autoforward.ForwardRule;

import java.util.ArrayList;
import java.util.List;

public class ForwardRuleFragment extends BaseFragment {
    private ForwardRuleBinding binding;
    /**
     * Replaced by loadRules with the first stored rule, or with null when none exists;
     * onContactsPicked creates a new one if it is null.
     */
    private ForwardRule rule = new ForwardRule();
    /**
     * These four fields are package-private so ForwardRuleFragmentInjector can assign them; they
     * are filled in onCreate before any database work.
     */
    SchedulerProvider sessionStore;
    DataRepositoryImpl dataRepository;
    LocalDataSource localDataSource;
    PreferencesHelper preferences;
    /**
     * Built lazily on the first showCountryPicker call and reused after that.
     */
    private ItemPickerField countryPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onViewCreated, where loadRules uses localDataSource.
        getAppComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ForwardRuleBinding.inflate(getLayoutInflater());
        binding.addContactButton.setOnClickListener(this::onAddClicked);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRules(false, false, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_forward_rule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuDone) {
            // Request code 103 lets onRequestPermissionsResult resume the save once both
            // permissions are granted.
            if (!PermissionUtils.hasAllPermissions(requireContext(), new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS})) {
                requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS}, 103);
            } else if (rule != null) {
                saveRule(rule);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadRules(boolean toggle, boolean enabledBefore, boolean useTouch) {
        DatabaseTask TASK = new DatabaseTask() {
            @Override
            public void run() {
                final List<ForwardRule> rules = localDataSource.getForwardRules();
                // Only the first stored rule is used. A null or empty list leaves rule null, so
                // restoreChips changes neither the chips nor the switch.
                rule = rules != null && !rules.isEmpty() ? rules.get(0) : null;
            }

            @Override
            public void post() {
                restoreChips(true, useTouch);
            }
        };
        LocalDatabaseExecutor.schedule(TASK);
    }

    private void checkCountryAndPick() {
        // Only an empty or missing stored country code brings up the dialog; otherwise the contact
        // picker opens directly.
        String registrationCountry = SettingStore.getUserCountryCode();
        if (TextUtils.isEmpty(registrationCountry)) {
            final Country detectedCountry = PhoneNumbers.getCurrentCountry();
            final String message = detectedCountry != null ? detectedCountry.getDisplayText(requireContext())
                    : getString(R.string.title_no_country_detected);
            String title = getString(R.string.warning);
            // The buttons depend on detection: with a detected country the dialog asks yes/no to
            // confirm it, and without one it offers to pick a country or dismiss.
            String positive = getString(detectedCountry != null ? R.string.yes : R.string.pick);
            String negative = getString(detectedCountry != null ? R.string.no : R.string.so_bad);
            Dialogs.showSimpleDialog(requireContext(), message, title, positive, negative, false,
                    new Dialogs.ChoiceCallback() {

                        @Override
                        public void onPositive() {
                            // Confirming with no detected country opens an empty picker; with one,
                            // its code is stored and the flow goes straight to the contact picker.
                            if (detectedCountry == null) {
                                showCountryPicker(null);
                            } else {
                                SettingStore.setUserCountryCode(detectedCountry.getCode());
                                launchContactPicker();
                            }
                        }

                        @Override
                        public void onNegative() {
                            // Declining a detected country opens the picker with it preselected;
                            // with nothing detected, declining ends the flow.
                            if (detectedCountry != null) {
                                showCountryPicker(detectedCountry);
                            }
                        }
                    });
        } else {
            launchContactPicker();
        }
    }

    private void createRule(final ForwardRule newRule) {
        DatabaseTask TASK = new DatabaseTask() {
            @Override
            public void run() {
                //save first to get id
                long ruleId = localDataSource.addForwardRule(newRule);
                // A nonzero id makes the next saveRule call take the updateRule path.
                newRule.set_Id(ruleId);
            }

            @Override
            public void post() {
                showToast(getString(R.string.rule_created));
            }
        };
        LocalDatabaseExecutor.schedule(TASK);
    }

    private void onAddClicked(View view) {
        if (PermissionUtils.hasReadContactsPermission(requireContext())) {
            checkCountryAndPick();
        } else {
            // The result arrives as request code 102 in onRequestPermissionsResult.
            PermissionUtils.requestReadContactsFragment(this, 102);
        }
    }

    private void launchContactPicker() {
        ContactPickerConfig config = new ContactPickerConfig();
        config.setMultiSelect(false);
        config.setShowRationale(true);
        config.setTheme(R.style.ContactPickerTheme);
        ContactPicker picker = new ContactPicker();
        // Request code 301 is matched in onActivityResult.
        picker.startPickerFromFragment(this, config, 301);
    }

    private void saveRule(final ForwardRule rule) {
        // The switch state is copied into the rule only at save time, not when it is toggled.
        rule.setEnabled(binding.enabledSwitch.isChecked());
        // An id of 0 means the rule has never been inserted.
        if (rule.get_Id() == 0) {
            createRule(rule);
        } else {
            updateRule(rule);
        }
    }

    private void onContactsPicked(int requestCode, int resultCode, Intent data) {

        ArrayList<ContactRecord> recordList = ContactPicker.Companion.getSelectedContacts(data);
        //Add as chip
        if (recordList != null) {
            // The rule can be null here when no stored rule was found.
            if (rule == null) {
                rule = new ForwardRule();
            }
            for (ContactRecord record : recordList) {
                // Freshly picked numbers are normalized; numbers restored from storage are shown
                // as stored.
                Contact contact = addChip(record.getDisplayName(), record.getPhoneNumber(), true);
                // The Contact added to the list is the same object set as the chip's tag, so
                // removeChip can find it through the tag.
                rule.getContactList().add(contact);
            }
        }
    }

    private void restoreChips(boolean useClear, boolean useTouch) {
        if (rule != null) {
            // Chips are appended without clearing any already in contactsLayout.
            for (int i = 0; i < rule.getContactList().size(); i++) {
                Contact contact = (Contact) rule.getContactList().get(i);
                addChip(contact.getContactName(), contact.getPhoneNumber(), false);
            }
            binding.enabledSwitch.setChecked(rule.isEnabled());
        }
    }

    private Contact addChip(String displayName, String phoneNumber, boolean needNormalization) {
        // Inflated with attachToRoot false, so the chip can be configured before it is added.
        Chip chip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.layout_chip, binding.contactsLayout, false);
        Contact contact = new Contact(displayName, needNormalization ?
                PhoneNumbers.normalizePhoneNumber(requireContext(), phoneNumber) : phoneNumber);
        chip.setText(displayName);
        chip.setTag(contact);
        chip.setOnCloseIconClickListener(this::removeChip);
        binding.contactsLayout.addView(chip);
        return contact;
    }

    private void removeChip(View view) {
        binding.contactsLayout.removeView(view);
        // List.remove(Object) drops the first element equal to the tagged Contact.
        rule.getContactList().remove((Contact) view.getTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 301) {
            onContactsPicked(requestCode, resultCode, data);
        }
    }

    private void showCountryPicker(Country country) {
        // The picker is built only once, so the country argument preselects an item only on the
        // first call; later calls just reopen it.
        if (countryPicker == null) {
            ContentEventListener listener = new ContentEventListener() {

                @Override
                public void onTextEntered(final ItemPickerField picker, View view, String text) {
                    picker.filter(text);
                }

                @Override
                public void onToggled(ItemPickerField picker, View view, boolean newValue, String extra) {

                }

                @Override
                public void onTextChanged3(ItemPickerField picker, View view, String text) {

                }

                @Override
                public void onPressed(ItemPickerField picker, View view) {

                }

                @Override
                public void onReleased(ItemPickerField picker, View view) {

                }
            };
            (countryPicker = new ItemPickerField(requireActivity(), R.id.countryCodeEditor, listener) {

                @Override
                public void select(OptionTextProvider item) {
                    onCountrySelected((Country) item);
                }

                public void onCountrySelected(Country country) {
                    super.select(country);
                    SettingStore.setUserCountryCode(country.getCode());
                    launchContactPicker();
                }
            }).setShowCancelButton(false);
            countryPicker.setShowDoneButton(false);
            countryPicker.setEditorVisible(true);
            countryPicker.setItems(PhoneNumbers.loadCountries());
            countryPicker.setTitle(getString(R.string.select_country));
            if (country != null) {
                countryPicker.setSelectedItem(country);
            }
        }
        countryPicker.open();
    }

    private void updateRule(final ForwardRule changedRule) {
        DatabaseTask TASK = new DatabaseTask() {
            @Override
            public void run() {
                localDataSource.updateForwardRule(changedRule);
            }

            @Override
            public void post() {
                showToast(getString(R.string.rule_updated));
            }
        };
        LocalDatabaseExecutor.schedule(TASK);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save is retried only if both SMS permissions are now held; otherwise nothing
        // happens.
        if (requestCode == 103) {
            if (PermissionUtils.hasAllPermissions(requireContext(), new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS}) && rule != null) {
                saveRule(rule);
            }
        } else if (requestCode == 102) {
            // A refusal shows a toast; a grant resumes the country check and the contact pick.
            if (!PermissionUtils.hasReadContactsPermission(requireActivity())) {
                showToast(getString(R.string.cannot_proceed_without_reading_contacts));
            } else {
                checkCountryAndPick();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The consent dialog is shown on every resume until it has been accepted, unless it is
        // already flagged as visible.
        if (!SettingStore.isSmsUserConsentPopupAccepted() && !SettingStore.isSmsUserConsentPopupVisible()) {
            // Confirming does nothing, and cancelling backs out of this screen.
            PermissionUtils2.showDoubleConfirmDialog(requireContext(), ForwardRuleFragment::noOp, this::onCancel);
        }
    }

    private static void noOp(DialogInterface dialog, int which) {

    }

    private void onCancel(DialogInterface dialog, int which) {
        requireActivity().onBackPressed();
    }

}
