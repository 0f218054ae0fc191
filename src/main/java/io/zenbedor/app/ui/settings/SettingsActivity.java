/*
 * Settings screen that loads each control from SettingStore or RingtoneSettings and writes user
 * changes straight back. onCreate injects the data sources and inflates the binding that
 * onContentViewReady needs, then onContentViewReady fills every row and attaches its listener.
 * Avatar upload, rename, account deletion, email deletion and default-email requests run on
 * dataRepository on the io scheduler, return on the main thread and are held in disposables; each
 * of their handlers calls clearCache before reporting by toast or by updating views. Results of
 * launched screens come back through onActivityResult by request code, and EmailListAdapter calls
 * back through two static package-level helpers.
 */
package io.zenbedor.app.ui.settings;

import databinding.ActivitySettingsBinding;

import app.ui.picker.SelectorField;

import app.misc.Dialogs;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import javax.inject.Inject;

import app.util2.MessageDialog;
import app.util2.ErrorHandler;
import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.StringUtils;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;
import app.option.OptionTextProvider;
import app.prefs.RingtoneSettings;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import app.settings.options.ThreeLevelChoice;
import app.settings.options.ThreeLevelOption;
import app.settings.options.TwoLevelOption;
import ui.listeners.ItemEventListener;
import app.util.DateUtils;
import chooser.ImageSourceDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

import theme.ThemeHelper;
import adapter.SelectableEmailAdapter;
import callbacks.ConditionCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.nameinitialscircleimageview.NameInitialsCircleImageView;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.DeleteEmailsResponse;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.ui.addemails.AddEmailActivity;
import io.zenbedor.app.ui.login.LoginPhoneActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.util.List;
import java.util.UUID;

/**
 * Settings screen: each control is loaded from its stored value, then writes every change straight
 * back to the store. Request codes shared with onActivityResult: 0 add email, 1 ringtone picker, 4
 * storage permission, 8 device admin; the avatar picture comes back under AttachmentUtils' codes
 * (2 camera, 5 gallery).
 */
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ItemEventListener, TextWatcher {
    /**
     * Holds the subscriptions of the avatar upload, account deletion, rename, logout,
     * default-email and email-delete requests; onDestroy clears it so their handlers no longer
     * touch the views afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Injected by getAppComponent().inject(this) in onCreate; all four injected fields are null
     * before that call.
     */
    @Inject
    LocalDataSource localDataSource;
    @Inject
    DataRepositoryImpl dataRepository;
    @Inject
    SchedulerProvider schedulers;
    @Inject
    PreferencesHelper preferences;
    /**
     * Created in setupAccountSection; onActivityResult hands it any leftover RESULT_OK result, so
     * that forwarding relies on setupAccountSection having run first.
     */
    private CallbackManager callbackManager;
    /**
     * Set to the newest EmailListAdapter each time the list loads and null until the first load,
     * which is why openAddEmail, onPause and onDefaultEmailResult check it.
     */
    private SelectableEmailAdapter emailAdapter;
    /**
     * Each picker is built once by its init method, which does nothing when the field is already
     * set, so a repeated onContentViewReady reuses the existing SelectorField.
     */
    private SelectorField sendDelayPicker;
    private SelectorField dualWhatsappPicker;
    private SelectorField dualWhatsappBusinessPicker;
    private SelectorField themePicker;
    private ActivitySettingsBinding binding;

    /**
     * Row taps are forwarded to txtAppTheme, the view themePicker was constructed with, so tapping
     * anywhere on the row acts like tapping that text.
     */
    private void clickThemePicker(View v) {
        binding.content.txtAppTheme.performClick();
    }

    /**
     * No checked-change listener is set on this checkbox, so the row click both flips it and saves
     * the new state itself, under a RingtoneSettings key rather than in SettingStore.
     */
    private void toggleSingleModeSending(View v) {
        binding.content.checkSingleModeSending.setChecked(!binding.content.checkSingleModeSending.isChecked());
        RingtoneSettings.setBoolean(getContext(), "KEY_SCHEDULER_SINGLE_MODE_SENDING_IN_WA", binding.content.checkSingleModeSending.isChecked());
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        // Registers for the recovery-phone broadcast that onBroadcast handles.
        getPresenter().registerAction("ZenbeDor.recoveryPhoneUpdated");
        // Hidden until loadUser delivers a user and bindUserPhone decides; if that load fails the
        // row stays hidden.
        binding.content.layoutRecoveryPhone.setVisibility(View.GONE);
        binding.content.layoutAddRecoveryPhone.setOnClickListener(this::openPhoneLogin);
        loadUser();

        // Stored state is applied before the listener is attached, so restoring it does not run
        // onCheckedChanged and write the same value back; every switch below uses the same order.
        binding.content.switchCountdownTimer.setChecked(SettingStore.isCountdownEnabled());
        binding.content.switchCountdownTimer.setOnCheckedChangeListener(this);
        // Row taps only flip the switch; onCheckedChanged then persists the change.
        binding.content.layoutCountdownTimer.setOnClickListener(v -> toggleCountdownTimer(v));

        binding.content.switchPostQueue.setChecked(SettingStore.isPostQueueEnabled());
        binding.content.switchPostQueue.setOnCheckedChangeListener(this);
        binding.content.layoutPostQueue.setOnClickListener(v -> togglePostQueue(v));

        binding.content.switch24Hr.setChecked(SettingStore.isClock24HourEnabled());
        binding.content.switch24Hr.setOnCheckedChangeListener(this);
        binding.content.layout24Hr.setOnClickListener(v -> toggle24Hr(v));

        initThemePicker();
        // The theme label comes from getSchedulerBoosterMode, the same value themePicker stores
        // through setSchedulerBoosterMode.
        binding.content.txtAppTheme.setText(ThreeLevelOption.labelFor(getContext(), SettingStore.getSchedulerBoosterMode()));
        binding.content.layoutAppTheme.setOnClickListener(this::clickThemePicker);

        binding.content.checkSingleModeSending.setChecked(
                RingtoneSettings.getBoolean(getContext(), "KEY_SCHEDULER_SINGLE_MODE_SENDING_IN_WA", false)
        );
        binding.content.layoutSingleModeSending.setOnClickListener(this::toggleSingleModeSending);

        binding.content.layoutLogout.setOnClickListener(this::onLogoutClick);

        // A null title shows the default_sound label; an empty title, stored when silence was
        // picked, shows as blank.
        final String savedRingtone = RingtoneSettings.getRingtoneTitle(getContext());
        binding.content.txtNotificationSound.setText(savedRingtone == null ? getString(R.string.default_sound) : savedRingtone);
        binding.content.layoutNotificationSound.setOnClickListener(this::onRingtoneClick);

        // Each NumberSetting row shows its stored int, or the setting's default when none is
        // stored, and opens a bounded number picker on tap.
        bindNumberSetting(new NumberSetting(
                binding.content.layoutMaxWaitSearchButton, binding.content.txtMaxWaitSearchButton, R.string.settings_scheduler_max_wait_for_search_button_in_wa,
                "KEY_SCHEDULER_MAX_WAIT_TIME_FOR_FIND_SEARCH_BUTTON_IN_WA", 2, 1, 300, 1
        ));
        bindNumberSetting(new NumberSetting(
                binding.content.layoutMaxWaitSearchView, binding.content.txtMaxWaitSearchView, R.string.settings_scheduler_max_wait_time_for_search_view_in_wa,
                "KEY_SCHEDULER_MAX_WAIT_TIME_FOR_FIND_SEARCH_VIEW_IN_WA", 2, 1, 300, 1
        ));
        bindNumberSetting(new NumberSetting(
                binding.content.layoutMaxContactPerBatch, binding.content.txtMaxContactPerBatch, R.string.settings_scheduler_max_contact_per_batch_in_wa,
                "KEY_SCHEDULER_MAX_CONTACT_PER_BATCH_IN_WA", 5, 1, 5, 1
        ));

        // The label is taken from the stored sending speed; the row forwards its taps to
        // txtSendDelay, which sendDelayPicker was built on.
        initSendDelayPicker();
        binding.content.txtSendDelay.setText(ThreeLevelChoice.labelFor(getContext(), SettingStore.getSendingSpeed()));
        binding.content.layoutSendDelay.setOnClickListener(this::onSendDelayRowClick);

        // Both dual pickers follow the send-delay pattern with TwoLevelOption values and their own
        // stored copies.
        initDualWhatsappPicker();
        binding.content.txtDualWhatsapp.setText(TwoLevelOption.labelFor(getContext(), SettingStore.getDualWhatsappCopy()));
        binding.content.layoutDualWhatsapp.setOnClickListener(this::onDualWhatsappRowClick);

        initDualWhatsappBusinessPicker();
        binding.content.txtDualWhatsappBusiness.setText(TwoLevelOption.labelFor(getContext(), SettingStore.getDualWhatsappBusinessCopy()));
        binding.content.layoutDualWhatsappBusiness.setOnClickListener(this::onDualWhatsappBusinessRowClick);

        binding.content.switchInvertedSelectionWaBusiness.setChecked(SettingStore.isDualWhatsappSelectionInverted());
        binding.content.switchInvertedSelectionWaBusiness.setOnCheckedChangeListener(this);
        binding.content.layoutInvertedSelectionWaBusiness.setOnClickListener(this::toggleInvertedSelectionWaBusiness);
        // Loads asynchronously; the list appears when showEmailList runs.
        loadEmails();
        binding.content.btnAddEmail.setOnClickListener(this::onAddEmailClick);

        // The saved password is filled in before the watcher is attached, so the fill is not saved
        // again; afterwards every keystroke stores the whole field text.
        binding.content.editDeviceLockPassword.setText(SettingStore.getDeviceLockPassword());
        binding.content.editDeviceLockPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                SettingStore.setDeviceLockPassword(DateUtils.nullToEmpty(binding.content.editDeviceLockPassword.getText()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The switch shows on only when the stored flag is set and device admin is still active,
        // so admin rights removed elsewhere show as off; the store itself is not rewritten here.
        binding.content.switchEnabAutoLock.setChecked(SettingStore.isAutoLockEnabled() && PermissionUtils2.isDeviceAdminActive(this));
        binding.content.switchEnabAutoLock.setOnCheckedChangeListener(this);
        binding.content.layoutEnabAutoLock.setOnClickListener(this::toggleAutoLock);

        // Also creates callbackManager, which onActivityResult uses.
        setupAccountSection();
    }

    private void onRingtoneClick(View ignored) {
        openRingtonePicker();
    }

    /**
     * Starts the dialog at the stored value or the setting's default, and gives it a fresh
     * NumberPickCallback tied to this setting so a confirmed pick is saved and displayed for that
     * row only.
     */
    private void onNumberSettingClick(NumberSetting setting, View v) {
        final Integer current = RingtoneSettings.getOptionalIntValue(getContext(), setting.prefKey);
        showNumberPickerDialog(
                getString(setting.titleRes),
                current == null ? setting.defaultValue : current,
                setting.minValue,
                setting.maxValue,
                setting.step,
                new NumberPickCallback(this, setting)
        );
    }

    /**
     * Builds a picker dialog from an inflated custom view; onSuccess receives picker.getValue(),
     * the raw index, and onCancel fires from the Cancel button or when the dialog is cancelled.
     */
    private void showNumberPickerDialog(String title, int value, int minValue, int maxValue, int step, ConditionCallback callback) {
        final AlertDialog.Builder builder = Dialogs.newDialogBuilder(getContext());
        if (title != null) {
            builder.setTitle(title);
        }
        final LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(2131558540, null);
        builder.setView(view);
        builder.setOnCancelListener(dialog -> callback.onCancel());
        final NumberPicker picker = view.findViewById(2131362917);
        final AppCompatButton okButton = view.findViewById(2131362376);
        final AppCompatButton cancelButton = view.findViewById(2131362134);
        // The picker works on step indexes; labels show the scaled values.
        final int stepSize = Math.max(1, step);
        // Integer division rounds the bounds down: with step 5, min 5 and max 300 the indexes run
        // 1 to 60 with labels "5" to "300", and a min of 7 would also map to index 1, labelled
        // "5".
        final int minIndex = minValue / stepSize;
        final int maxIndex = maxValue / stepSize;
        // With a step of 1 no labels are set, so the picker shows its indexes, which then equal
        // the values.
        if (stepSize > 1) {
            // One label per index from minIndex to maxIndex, so the array length matches the range
            // set just below.
            final String[] labels = new String[maxIndex - minIndex + 1];
            for (int index = minIndex; index <= maxIndex; index++) {
                labels[index - minIndex] = Integer.toString(index * stepSize);
            }
            picker.setDisplayedValues(labels);
        }
        picker.setMinValue(minIndex);
        picker.setMaxValue(maxIndex);
        // The starting value is converted to an index the same way; for example 12 with step 5
        // becomes index 2, shown as "10".
        picker.setValue(value / stepSize);
        picker.setWrapSelectorWheel(false);
        // Button listeners are attached after show() because the dialog object only exists from
        // then; the buttons live in the custom view, so each must dismiss the dialog itself, and
        // dismiss() does not run the cancel listener, so Cancel reports onCancel once.
        final AlertDialog dialog = builder.show();
        okButton.setOnClickListener(v -> {
            callback.onSuccess(picker.getValue());
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            callback.onCancel();
            dialog.dismiss();
        });
    }

    /**
     * Each toggle helper only flips its switch; the switch's listener, onCheckedChanged, stores
     * the new value.
     */
    private void toggleCountdownTimer(View ignore) {
        binding.content.switchCountdownTimer.setChecked(!binding.content.switchCountdownTimer.isChecked());
    }

    private void togglePostQueue(View ignore) {
        binding.content.switchPostQueue.setChecked(!binding.content.switchPostQueue.isChecked());
    }

    private void toggle24Hr(View ignore) {
        binding.content.switch24Hr.setChecked(!binding.content.switch24Hr.isChecked());
    }

    /**
     * These row handlers forward the tap to the text view their picker was built with.
     */
    private void onSendDelayRowClick(View v) {
        binding.content.txtSendDelay.performClick();
    }

    private void onDualWhatsappRowClick(View v) {
        binding.content.txtDualWhatsapp.performClick();
    }

    private void onDualWhatsappBusinessRowClick(View v) {
        binding.content.txtDualWhatsappBusiness.performClick();
    }

    private void toggleInvertedSelectionWaBusiness(View ignore) {
        binding.content.switchInvertedSelectionWaBusiness.setChecked(!binding.content.switchInvertedSelectionWaBusiness.isChecked());
    }

    /**
     * Guest users get a sign-up prompt instead of the add-email screen.
     */
    private void onAddEmailClick(View ignored) {
        if (MyApplication.isGuestUser()) {
            showSignUpDialog();
        } else {
            openAddEmail();
        }
    }

    /**
     * Flipping goes through onCheckedChanged, which may start the device-admin request.
     */
    private void toggleAutoLock(View ignored) {
        binding.content.switchEnabAutoLock.setChecked(!binding.content.switchEnabAutoLock.isChecked());
    }

    private void openPhoneLogin(View view) {
        final Intent intent = new Intent(this, LoginPhoneActivity.class);
        intent.setAction("ACTION_ADD_NUMBER");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The flags clear the whole task, so sign-in becomes the only activity and back cannot return
     * to settings.
     */
    public void openSignIn() {
        Intent intent = new Intent(getContext(), SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Persists switch changes by view id; each branch writes one SettingStore flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.switch_countdown_timer) {
            SettingStore.setCountdownEnabled(isChecked);
        } else if (compoundButton.getId() == R.id.switch_post_queue) {
            SettingStore.setPostQueueEnabled(isChecked);
        } else if (compoundButton.getId() == R.id.switch_24_hr) {
            // The broadcast is sent after saving, so a receiver reading the setting sees the new
            // value.
            SettingStore.setClock24HourEnabled(isChecked);
            BroadcastHelper.send(getContext(), "io.zenbedor.app.ACTION_CLOCK_24HR_CHANGED");
        } else if (compoundButton.getId() == R.id.switch_inverted_selection_wa_business) {
            SettingStore.setDualWhatsappSelectionInverted(isChecked);
        } else if (compoundButton.getId() == R.id.switch_enab_auto_lock) {
            // Turning auto-lock on stores true at once only when requestDeviceAdmin returns true;
            // otherwise the answer comes through onActivityResult with code 8. Turning it off
            // removes device admin and stores false.
            if (isChecked) {
                if (PermissionUtils2.requestDeviceAdmin(this, 8)) {
                    SettingStore.setAutoLockEnabled(true);
                }
            } else {
                PermissionUtils2.removeDeviceAdmin(this);
                SettingStore.setAutoLockEnabled(false);
            }
        }
    }

    /**
     * Injection must run before anything reads the injected fields, and binding must be set here
     * before onContentViewReady uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * The anonymous SelectorField overrides setSelectedItem to cast the item to ThreeLevelChoice,
     * which holds because its items come from ThreeLevelChoice.allOptions(), then shows it through
     * super and stores its value; a null selection is shown but not stored.
     */
    private void initSendDelayPicker() {
        if (sendDelayPicker == null) {
            sendDelayPicker = new SelectorField(getContext(), 2, binding.content.txtSendDelay, this) {
                @Override
                public void setSelectedItem(OptionTextProvider item) {
                    onThreeLevelChoiceSelected((ThreeLevelChoice) item);
                }

                public void onThreeLevelChoiceSelected(ThreeLevelChoice item) {
                    super.setSelectedItem(item);
                    if (item != null) {
                        SettingStore.setSendingSpeed(item.value);
                    }
                }
            };
            sendDelayPicker.setTitle(getString(R.string.title_for_send_delay));
            sendDelayPicker.setItems(ThreeLevelChoice.allOptions());
            sendDelayPicker.setShowNeutral(false);
            sendDelayPicker.setShowSearch(false);
            sendDelayPicker.setShowSearch(false);
            sendDelayPicker.setShowAddButton(false);
        }
    }

    /**
     * Stores the choice, resets the theme, and for any value but 0 applies it with dark mode set
     * only when the value is 2: value 1 applies with dark mode off, 2 applies dark, and 0 stops
     * after the reset.
     */
    private void initThemePicker() {
        if (themePicker == null) {
            themePicker = new SelectorField(getContext(), 2, binding.content.txtAppTheme, this) {
                @Override
                public void setSelectedItem(OptionTextProvider item) {
                    onThreeLevelSelected((ThreeLevelOption) item);
                }

                public void onThreeLevelSelected(ThreeLevelOption item) {
                    super.setSelectedItem(item);
                    if (item != null) {
                        SettingStore.setSchedulerBoosterMode(item.value);
                        ThemeHelper.resetTheme(SettingsActivity.this.getContext());
                        if (item.value != 0) {
                            ThemeHelper.setDarkMode(item.value == 2);
                            ThemeHelper.applyTheme(SettingsActivity.this.getContext());
                        }
                    }
                }
            };
            themePicker.setTitle(getString(R.string.app_theme));
            themePicker.setItems(ThreeLevelOption.allOptions());
            themePicker.setShowNeutral(false);
            themePicker.setShowSearch(false);
            themePicker.setShowSearch(false);
            themePicker.setShowAddButton(false);
        }
    }

    /**
     * Same pattern as the send-delay picker, storing the TwoLevelOption value through
     * setDualWhatsappCopy.
     */
    private void initDualWhatsappPicker() {
        if (dualWhatsappPicker == null) {
            dualWhatsappPicker = new SelectorField(getContext(), 2, binding.content.txtDualWhatsapp, this) {
                @Override
                public void setSelectedItem(OptionTextProvider item) {
                    onTwoLevelSelected((TwoLevelOption) item);
                }

                public void onTwoLevelSelected(TwoLevelOption item) {
                    super.setSelectedItem(item);
                    if (item != null) {
                        SettingStore.setDualWhatsappCopy(item.value);
                    }
                }
            };
            dualWhatsappPicker.setTitle(getString(R.string.title_for_dual_whatsapp_sound));
            dualWhatsappPicker.setItems(TwoLevelOption.allOptions());
            dualWhatsappPicker.setShowNeutral(false);
            dualWhatsappPicker.setShowSearch(false);
            dualWhatsappPicker.setShowSearch(false);
            dualWhatsappPicker.setShowAddButton(false);
        }
    }

    /**
     * The click listener captures this setting, so each row opens its own dialog and writes its
     * own key.
     */
    private void bindNumberSetting(NumberSetting setting) {
        final Integer current = RingtoneSettings.getOptionalIntValue(getContext(), setting.prefKey);
        setting.valueView.setText(current == null ? String.valueOf(setting.defaultValue) : String.valueOf(current));
        setting.rowView.setOnClickListener(v -> onNumberSettingClick(setting, v));
    }

    /**
     * Mirrors initDualWhatsappPicker but stores through setDualWhatsappBusinessCopy.
     */
    private void initDualWhatsappBusinessPicker() {
        if (dualWhatsappBusinessPicker == null) {
            dualWhatsappBusinessPicker = new SelectorField(getContext(), 2, binding.content.txtDualWhatsappBusiness, this) {
                @Override
                public void setSelectedItem(OptionTextProvider item) {
                    onTwoLevelSelected((TwoLevelOption) item);
                }

                public void onTwoLevelSelected(TwoLevelOption item) {
                    super.setSelectedItem(item);
                    if (item != null) {
                        SettingStore.setDualWhatsappBusinessCopy(item.value);
                    }
                }
            };
            dualWhatsappBusinessPicker.setTitle(getString(R.string.title_for_dual_whatsapp_business_sound));
            dualWhatsappBusinessPicker.setItems(TwoLevelOption.allOptions());
            dualWhatsappBusinessPicker.setShowNeutral(false);
            dualWhatsappBusinessPicker.setShowSearch(false);
            dualWhatsappBusinessPicker.setShowSearch(false);
            dualWhatsappBusinessPicker.setShowAddButton(false);
        }
    }

    /**
     * Reads emails from the local source on the io scheduler and shows them on the main thread;
     * errors are dropped, leaving the current list as it was.
     */
    private void loadEmails() {
        localDataSource.getEmails()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        this::showEmailList,
                        SettingsActivity::ignoreError
                );
    }

    /**
     * Every load installs a new layout manager and a new EmailListAdapter, so its onItemsLoaded
     * and onItemBound hooks run again for the new list.
     */
    private void showEmailList(List<Email> list) {
        final EmailListAdapter adapter;
        binding.content.recyclerEmails.setLayoutManager(new LinearLayoutManager(getContext()));
        emailAdapter = adapter = new EmailListAdapter(this, getContext(), list);
        binding.content.recyclerEmails.setAdapter(adapter);
    }

    /**
     * Checks the network first and shows the generic error without it; without storage permission
     * it requests it with code 4, and onRequestPermissionsResult resumes from there.
     */
    public void requestProfilePhoto() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (PermissionUtils.isGranted(this)) {
                showImageSourceDialog();
            } else {
                PermissionUtils.requestStoragePermissions(this, 4);
            }
        } else {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }

    /**
     * Re-checks the grant instead of reading grantResults; a denial simply leaves nothing open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            if (PermissionUtils.isGranted(this)) {
                showImageSourceDialog();
            }
        }
    }

    private void showImageSourceDialog() {
        final ImageSourceDialog dialog = new ImageSourceDialog(getActivity());
        dialog.setOnSourceSelected(this::onImageSourceSelected);
        dialog.show();
    }

    /**
     * Type 0 takes a photo and 1 picks from the gallery; any other value does nothing.
     */
    private void onImageSourceSelected(int type) {
        switch (type) {
            case 0:
                AttachmentUtils.captureImage(this, false);
                break;
            case 1:
                AttachmentUtils.pickImagesAndVideos(this, false);
                break;
        }
    }

    /**
     * Accepts a null attach, which onActivityResult passes when the picker returned no attachment.
     */
    public void uploadProfilePicture(Attach attach) {
        showDefaultMessage();
        disposables.add(dataRepository.updateProfilePicture(attach)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        this::onProfilePicUpdated,
                        this::onProfilePicError
                )
        );
    }

    /**
     * On success the avatar is redrawn from the link kept in preferences, not from the response.
     */
    private void onProfilePicUpdated(ResponseBean response) {
        clearCache();
        if (response.isEmpty()) {
            showToast(getString(R.string.msg_an_error_occurred));
        } else if (response.isMessageInvalid()) {
            showToast(response.getDescription());
        } else {
            loadProfilePicLink(preferences.geProfilePicLink());
        }
    }

    /**
     * The conversion is wrapped so that if ErrorHandler.toResponseBean throws, the generic error
     * toast is shown instead; the other request error handlers below follow the same pattern.
     */
    private void onProfilePicError(Throwable e) {
        clearCache();
        try {
            final ResponseBean responseBean = ErrorHandler.toResponseBean(e);
            showToast(responseBean.getDescription());
        } catch (Exception ex) {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }

    /**
     * Started from the yes button of the delete-account dialog.
     */
    public void deleteUser() {
        showDefaultMessage();
        disposables.add(dataRepository.deleteUser()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        this::onAccountDeleted,
                        this::onAccountDeleteError
                )
        );
    }

    /**
     * Success shows a toast, logs the Account_deleted event and then logs out, which opens sign-in
     * when the logout request succeeds.
     */
    private void onAccountDeleted(ResponseBean response) {
        clearCache();
        if (response.isEmpty()) {
            showToast(getString(R.string.msg_an_error_occurred));
        } else if (response.isMessageInvalid()) {
            showToast(response.getDescription());
        } else {
            showToast(MyApplication.getInstance().getString(R.string.msg_account_deleted));
            AnalyticsLogger.logEvent("Account_deleted");
            logout();
        }
    }

    private void onAccountDeleteError(Throwable e) {
        clearCache();
        try {
            final ResponseBean responseBean = ErrorHandler.toResponseBean(e);
            showToast(responseBean.getDescription());
        } catch (Exception ex) {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }

    /**
     * Requests the current user's large profile picture from the Facebook Graph API asynchronously
     * with the current access token; the reply goes to onFacebookPhotoLoaded.
     */
    public void fetchFacebookPicture() {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "picture.type(large)");
        /* make the API call */
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me",
                parameters,
                HttpMethod.GET,
                this::onFacebookPhotoLoaded
        ).executeAsync();
    }

    /**
     * Reads picture.data.url from the reply; without a picture key the avatar is left as is, and
     * any other gap, such as a reply without JSON, is caught and only printed.
     */
    private void onFacebookPhotoLoaded(GraphResponse response) {
        try {
            final JSONObject jsonObject = response.getJSONObject();
            if (jsonObject.has("picture")) {
                showAvatar(
                        jsonObject.getJSONObject("picture")
                                .getJSONObject("data")
                                .getString("url")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the Facebook login callback: success does nothing here, cancel shows the failure
     * toast, and errors show it unless they are cancellations.
     */
    private void setupAccountSection() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {
                showToastResource(R.string.msg_login_failed);
            }

            @Override
            public void onError(FacebookException exception) {
                if (!(exception instanceof FacebookOperationCanceledException)) {
                    showToastResource(R.string.msg_login_failed);
                }
            }
        });
        // Facebook users get their Graph picture and no tap listener; others get the stored link
        // and can tap to change it, except guests, whose image is disabled.
        if (preferences.isLoggedInWithFacebook()) {
            fetchFacebookPicture();
        } else {
            final String profilePicLink = preferences.geProfilePicLink();
            showAvatar(profilePicLink);
            binding.content.imgProfile.setOnClickListener(this::onProfilePicClick);
            if (MyApplication.isGuestUser()) {
                binding.content.imgProfile.setEnabled(false);
            }
        }

        // Three cases: a stored name is editable and watched; a guest without a name sees the
        // guest label, disabled and unwatched; anyone else starts with an empty editable field.
        // Text is set before the watcher is added, so the fill does not run onTextChanged, and the
        // save button always starts hidden.
        final String userName = preferences.getName();
        if (!TextUtils.isEmpty(userName)) {
            binding.content.editName.setText(userName);
            binding.content.editName.setEnabled(true);
            binding.content.editName.addTextChangedListener(this);
            binding.content.btnSaveName.setVisibility(View.INVISIBLE);
        } else if (MyApplication.isGuestUser()) {
            binding.content.editName.setText(R.string.guest_user);
            binding.content.editName.setEnabled(false);
            binding.content.btnSaveName.setVisibility(View.INVISIBLE);
        } else {
            binding.content.editName.setText("");
            binding.content.editName.setEnabled(true);
            binding.content.editName.addTextChangedListener(this);
            binding.content.btnSaveName.setVisibility(View.INVISIBLE);
        }

        binding.content.btnSaveName.setOnClickListener(this::onNameSaveClick);
    }

    private void onProfilePicClick(View ignored) {
        requestProfilePhoto();
    }

    private void loadProfilePicLink(String profilePicLink) {
        showAvatar(preferences.geProfilePicLink());
    }

    /**
     * Initials come from the guest label for guests, the initials string when no name is stored,
     * and the stored name otherwise; an image URL is added only for a non-empty link. The image is
     * applied 200 ms later by a task posted on the view.
     */
    private void showAvatar(String profilePicLink) {
        final NameInitialsCircleImageView.ImageInfo.Builder builder = new NameInitialsCircleImageView.ImageInfo.Builder(preferences.getName())
                .setInitials(StringUtils.getInitials(MyApplication.isGuestUser() ? getString(R.string.guest_user) : TextUtils.isEmpty(preferences.getName()) ? getString(R.string.initials) : preferences.getName()))
                .setColorBackground(R.color.color_name_initial_background);

        if (profilePicLink != null && !profilePicLink.isEmpty()) {
            builder.setImageUrl(profilePicLink);
        }

        binding.content.imgProfile.postDelayed(
                () -> applyAvatar(builder),
                200
        );
    }

    private void applyAvatar(NameInitialsCircleImageView.ImageInfo.Builder builder) {
        binding.content.imgProfile.setImageInfo(builder.build());
    }

    /**
     * The recovery phone row stays hidden for guests and for users who already have a phone;
     * otherwise it shows the recovery phone and reveals txtRecoveryPhoneMissing when that is
     * empty.
     */
    private void bindUserPhone(User user) {
        if (user.isGuest() || !TextUtils.isEmpty(user.getPhone())) {
            binding.content.layoutRecoveryPhone.setVisibility(View.GONE);
        } else {
            binding.content.layoutRecoveryPhone.setVisibility(View.VISIBLE);
            binding.content.txtRecoveryPhone.setText(user.getRecoveryPhone());
            binding.content.txtRecoveryPhoneMissing.setVisibility(TextUtils.isEmpty(user.getRecoveryPhone()) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs network; the field text is sent untrimmed, and the button is only visible once
     * onTextChanged has accepted that text.
     */
    private void onNameSaveClick(View ignored) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            changeName(DateUtils.nullToEmpty(binding.content.editName.getText()));
        } else {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }

    private void onLogoutClick(View ignored) {
        confirmLogout();
    }

    /**
     * Errors are ignored, so the recovery phone row keeps the hidden state set in
     * onContentViewReady.
     */
    private void loadUser() {
        localDataSource.getUserObservable()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        this::bindUserPhone,
                        SettingsActivity::ignoreUserError
                );
    }

    private static void ignoreUserError(Throwable e) {

    }

    /**
     * Any upstream failure is replaced by a source that signals a plain Throwable("error"), and
     * onErrorReturn turns that through ErrorHandler.toResponseBean into an ordinary item, so a
     * failed request reaches onChangeNameResult like a reply; doOnError and onChangeNameFailure
     * run only if that conversion itself throws. The replacement runs after observeOn, so it is
     * already on the main thread.
     */
    public void changeName(String name) {
        showDefaultMessage();
        disposables.add(dataRepository.changeName(name)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .onErrorResumeNext(SettingsActivity::emitError)
                .onErrorReturn(ErrorHandler::toResponseBean)
                .doOnError(this::onChangeNameError)
                .subscribe(
                        response -> onChangeNameResult(name, response),
                        this::onChangeNameFailure
                )
        );
    }

    private static void emitError(Observer<? super ResponseBean> observer) {
        observer.onError(new Throwable("error"));
        observer.onComplete();
    }

    private void onChangeNameError(Throwable e) {
        clearCache();
    }

    /**
     * The field is reset before the button is hidden because setText runs onTextChanged, which can
     * show the button again; hiding it afterwards leaves it hidden.
     */
    private void onChangeNameResult(final String name, ResponseBean response) {
        clearCache();
        if (response.isEmpty()) {
            showToast(getString(R.string.msg_an_error_occurred));
        } else if (response.isMessageInvalid()) {
            showToast(response.getDescription());
        } else {
            showToastResource(R.string.title_name_updated);
            binding.content.editName.setText(name);
            binding.content.btnSaveName.setVisibility(View.INVISIBLE);
        }
    }

    private void onChangeNameFailure(Throwable e) {
        clearCache();
        try {
            final ResponseBean responseBean = ErrorHandler.toResponseBean(e);
            showToast(responseBean.getDescription());
        } catch (Exception ex) {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }

    /**
     * Errors are logged and reported, and the user stays on this screen.
     */
    public void logout() {
        disposables.add(dataRepository.logout()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        this::onLogoutResult,
                        SettingsActivity::logLogoutError
                )
        );
    }

    private void onSignUpChosen(DialogInterface dialog, int which) {
        openSignUp();
    }

    /**
     * An empty response or the message "invalid" counts as failure; the toast then adds ": " and
     * the description only when the response is not empty. Success opens sign-in with the task
     * cleared.
     */
    private void onLogoutResult(ResponseBean response) {
        if (response.isEmpty() || response.getMessage().equals("invalid")) {
            showToast(getString(2131952759) + "" + (response.isEmpty() ? "" : ": " + response.getDescription()));
        } else {
            openSignIn();
        }
    }

    /**
     * Reports the failure to CrashReporter with a fixed message and the exception.
     */
    private static void logLogoutError(Throwable e) {
        e.printStackTrace();
        CrashReporter.logMessage("Unable to logout user");
        CrashReporter.recordException(e);
        ErrorHandler.toResponseBean(e);
    }


    /**
     * Prefills the email extra: when the adapter is loaded with no items and a logged email
     * exists, that email is used; otherwise the Facebook email, if non-empty. With no adapter yet,
     * only the Facebook email can be used.
     */
    public void openAddEmail() {
        final Intent intent = new Intent(getContext(), AddEmailActivity.class);
        if (emailAdapter != null && emailAdapter.getItemCount() == 0 && preferences.getLoggedEmail() != null) {
            intent.putExtra("email", preferences.getLoggedEmail());
        } else if (preferences.getFbEmail() != null && !preferences.getFbEmail().isEmpty()) {
            intent.putExtra("email", preferences.getFbEmail());
        }
        // Code 0 reloads the list on return, whatever the result code.
        startActivityForResult(intent, 0);
    }

    public void openSignUp() {
        startActivity(new Intent(getContext(), SignUpActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home consumes the event; the delete item shows progress, opens the dialog 100 ms later,
        // and still returns the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.item_delete_account) {
            getHelper().showProgress(this, true);
            postRunnableDelayed(
                    this::showDeleteAccountDialog,
                    100
            );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Yes is wired as the negative button and starts deleteUser; the positive Cancel button hides
     * the progress shown by onOptionsItemSelected.
     */
    private void showDeleteAccountDialog() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setTitle(R.string.menu_remove_account);
        builder.setMessage(R.string.msg_delete_account);
        builder.setNegativeButton(R.string.yes, this::deleteUser);
        builder.setPositiveButton(R.string.button_cancel, () -> getHelper().showProgress(this, false));
        builder.build().show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int id) {
        logout();
    }

    private static void dismissDialog(AlertDialog alert, DialogInterface dialog, int which) {
        alert.dismiss();
    }

    /**
     * Guests, or a missing stored user, get a three-button warning that their data will be lost,
     * offering log out, sign up or cancel; registered users get a yes/no confirmation whose yes
     * runs logout.
     */
    private void confirmLogout() {
        final User currentUser = localDataSource.getUser();
        if (currentUser == null || currentUser.isGuest()) {
            final AlertDialog alert = Dialogs.newDialogBuilder(getContext()).create();
            alert.setMessage(getString(R.string.msg_user_details_will_be_lost));
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.log_out), this::onLogoutConfirmed);
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.title_sign_up), this::onSignUpChosen);
            alert.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.button_cancel), (dialog, which) -> dismissDialog(alert, dialog, which));
            alert.show();
        } else {
            final MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
            builder.setMessage(R.string.msg_logout_confirm);
            builder.setNegativeButton(R.string.yes, this::logout);
            builder.setPositiveButton(R.string.no, null);
            builder.build().show();
        }
    }

    /**
     * Sign up sits on the negative button and opens SignUpActivity; cancel just closes the dialog.
     */
    private void showSignUpDialog() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_login_required);
        builder.setNegativeButton(R.string.title_sign_up, this::openSignUp);
        builder.setPositiveButton(R.string.button_cancel, null);
        builder.build().show();
    }

    /**
     * Updates the recovery phone text from the phoneNumber extra and shows txtRecoveryPhoneMissing
     * when it is empty or absent; the row's own visibility is not changed.
     */
    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if ("ZenbeDor.recoveryPhoneUpdated".equals(action)) {
            final String recoveryPhone = intent.getStringExtra("phoneNumber");
            binding.content.txtRecoveryPhone.setText(recoveryPhone);
            binding.content.txtRecoveryPhoneMissing.setVisibility(TextUtils.isEmpty(recoveryPhone) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dispatch order: ringtone (1, needs data), email reload (0), device admin (8), then
     * successful attachment results, then any other successful result to callbackManager.
     * Attachment requests are tested before that forward, so picked images never reach the
     * Facebook callback; unsuccessful results for other codes are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked URI's title query parameter names the sound when present, otherwise the
        // default label. A null URI, which the picker returns for silence, stores empty strings,
        // which openRingtonePicker later reads as silent.
        if (requestCode == 1 && data != null) {
            final Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                String title = getString(R.string.default_sound);
                if (uri.getQueryParameterNames().contains("title")) {
                    title = uri.getQueryParameter("title");
                }
                RingtoneSettings.setRingtone(getContext(), uri.toString(), title);
                binding.content.txtNotificationSound.setText(title);
            } else {
                RingtoneSettings.setRingtone(getContext(), "", "");
                binding.content.txtNotificationSound.setText("");
            }
            // Android fixes a channel's sound when the channel is created, so all channels are
            // deleted and rebuilt, with a fresh random UUID string passed in.
            NotificationUtils.deleteAllChannels(getContext());
            NotificationUtils.createAllChannels(getContext(), UUID.randomUUID().toString());
        } else if (requestCode == 0) {
            loadEmails();
        } else if (requestCode == 8) {
            // On refusal the switch is unchecked, which runs onCheckedChanged with false: device
            // admin is removed and auto-lock stored as false.
            if (resultCode == Activity.RESULT_OK) {
                SettingStore.setAutoLockEnabled(true);
            } else {
                binding.content.switchEnabAutoLock.setChecked(false);
            }
        } else if (resultCode == Activity.RESULT_OK && AttachmentUtils.isAttachRequest(requestCode)) {
            // Only the first attachment is used; an empty result gives a null attach, which is
            // still uploaded, while one with an invalid path or URI shows a toast and stops.
            final List<Attach> attaches = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
            final Attach attach = attaches != null && !attaches.isEmpty() ? attaches.get(0) : null;
            if (attach != null && !attach.isPathOrUriValid()) {
                Toast.makeText(getApplicationContext(), R.string.error_msg_unable_to_pick_image, Toast.LENGTH_LONG).show();
                return;
            }
            uploadProfilePicture(attach);
        } else if (resultCode == Activity.RESULT_OK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Preselects the saved sound: nothing saved leaves the system default notification URI, an
     * empty saved string preselects silence (null), and anything else is parsed as a URI.
     */
    private void openRingtonePicker() {
        final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
        final String savedRingtone = RingtoneSettings.getRingtone(getContext());
        if (savedRingtone != null) {
            if (savedRingtone.length() == 0) {
                uri = null;
            } else {
                uri = Uri.parse(savedRingtone);
            }
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * Cancels the current adapter's pending work before pausing.
     */
    @Override
    public void onPause() {
        if (emailAdapter != null) {
            emailAdapter.cancelPending();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disposes every tracked request so none of their handlers runs after the views are gone.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Email load errors are dropped and the list stays as it was.
     */
    private static void ignoreError(Throwable ignored) {

    }

    /**
     * Selections are handled by each picker's setSelectedItem override; these SelectorField
     * listener callbacks do nothing.
     */
    @Override
    public void onActionSelected(SelectorField selector, View view, String id) {

    }

    @Override
    public void onActionText(SelectorField selector, View view, String text) {

    }

    @Override
    public void onActionClick(SelectorField selector, View view) {

    }

    @Override
    public void onActionToggled(SelectorField selector, View view, boolean selected, String id) {

    }

    /**
     * The activity itself watches the name field; only onTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * The save button shows only for a name that is not blank once trimmed, differs from the
     * stored name and is at most 128 chars. For example, with stored "Ana", typing "Ana " shows it
     * because trailing spaces count as a change, "   " hides it, and 129 chars hide it.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String changedName = DateUtils.nullToEmpty(binding.content.editName.getText());
        String name = preferences.getName();
        if (!TextUtils.isEmpty(changedName.trim()) && !changedName.equals(name) && changedName.length() <= 128 && changedName.length() != 0) {
            binding.content.btnSaveName.setVisibility(View.VISIBLE);
        } else {
            binding.content.btnSaveName.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Package-level bridges let EmailListAdapter reach the private email methods.
     */
    static void deleteSelectedEmails(SettingsActivity activity, List<Email> emails) {
        activity.deleteEmails(emails);
    }

    static void setEmailDefaultFromAdapter(SettingsActivity activity, int emailId, int position) {
        activity.setDefaultEmail(emailId, position);
    }

    /**
     * Called for each bound email row. Same error chain as changeName, except that the error
     * becomes a newly constructed ResponseBean, which onDefaultEmailResult checks with isEmpty.
     */
    private void setDefaultEmail(final int emailId, final int position) {
        showDefaultMessage();
        disposables.add(dataRepository.makeEmailDefault(emailId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .onErrorResumeNext(SettingsActivity::emitErrorCompletion)
                .onErrorReturn(SettingsActivity::returnEmptyResponseOnError)
                .doOnError(this::onDefaultEmailError)
                .subscribe(
                        response -> onDefaultEmailResult(emailId, response),
                        this::onSetDefaultEmailError
                )
        );
    }

    private static void emitErrorCompletion(Observer<? super ResponseBean> observer) {
        observer.onError(new Throwable("error"));
        observer.onComplete();
    }

    private void deleteEmails(List<Email> emails) {
        showDefaultMessage();
        disposables.add(dataRepository.deleteEmails(emails)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        this::onEmailsDeleted,
                        this::onDeleteEmailsError
                )
        );
    }

    /**
     * Prints the error and hands back a newly constructed ResponseBean in place of a reply.
     */
    private static ResponseBean returnEmptyResponseOnError(Throwable e) {
        e.printStackTrace();
        return new ResponseBean();
    }

    /**
     * Shows the throwable's own message rather than one built by ErrorHandler.
     */
    private void onDefaultEmailError(Throwable e) {
        clearCache();
        showToast(e.getMessage());
    }

    /**
     * Walks adapter positions from getHeaderCount() to getLastNonFooterPosition() inclusive, maps
     * each to an item index, and marks only the email with emailId as default before redrawing.
     * With one header and last non-footer position 3, positions 1 to 3 cover three emails.
     */
    private void onDefaultEmailResult(final int emailId, ResponseBean response) {
        clearCache();
        if (response.isEmpty()) {
            showToast(getString(R.string.msg_an_error_occurred));
        } else if (response.getMessage().equals("invalid")) {
            showToast(response.getDescription());
        } else {
            if (emailAdapter != null) {
                for (int i = emailAdapter.getHeaderCount(); i <= emailAdapter.getLastNonFooterPosition(); ++i) {
                    final Email email = (Email) emailAdapter.getItem(emailAdapter.toItemIndex(i));
                    if (email.getId() == emailId) {
                        email.setIsDefault(true);
                    } else {
                        email.setIsDefault(false);
                    }
                }
                emailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onSetDefaultEmailError(Throwable e) {
        clearCache();
        try {
            final ResponseBean responseBean = ErrorHandler.toResponseBean(e);
            showToast(responseBean.getDescription());
        } catch (Exception ex) {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }

    /**
     * Success reloads the list, which builds a new adapter and runs its load and bind hooks again.
     */
    private void onEmailsDeleted(DeleteEmailsResponse response) {
        clearCache();
        if (response.isEmpty()) {
            showToast(getString(R.string.msg_an_error_occurred));
        } else if (response.isMessageInvalid()) {
            showToast(response.getDescription());
        } else {
            loadEmails();
        }
    }

    private void onDeleteEmailsError(Throwable e) {
        clearCache();
        try {
            final ResponseBean responseBean = ErrorHandler.toResponseBean(e);
            showToast(responseBean.getDescription());
        } catch (Exception ex) {
            showToast(getString(R.string.msg_an_error_occurred));
        }
    }
}
