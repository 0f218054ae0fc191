/*
 * Shows one onboarding page for a single permission. readArguments maps the page position to a
 * PermissionType, onViewReady fills the texts and icon for it, and handlePermission dispatches to
 * that type's check. The proceed button calls it in prompting mode, and onResume calls it in
 * check-only mode, so a permission granted in system settings moves the pager on when the user
 * returns. Runtime request results come back through onRequestPermissionsResult and
 * onActivityResult. Success paths end in advanceToNextStep, and the contacts step first stores a
 * country in SettingStore.
 */
package io.zenbedor.app.ui.onboarding.fragments;

import app.misc.Dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.help.HelpContent;
import app.help.HelpContentProvider;
import app.onboarding.DeviceBrand;
import app.onboarding.PermissionType;
import app.option.OptionTextProvider;
import app.prefs.SettingStore;
import app.ui.picker.ItemPickerField;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;
import app.util2.Prefs;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.entities.Country;
import io.zenbedor.app.ui.onboarding.OnBoardingActivity;

import device.DeviceCheck;
import device.PowerSaverHelper;

import ui.listeners.ContentEventListener;

import helpers.LocationPermissions;

public class PermissionFragment extends BaseFragment {
    @BindView(R.id.image_view)
    AppCompatImageView mImageView;
    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.text_view)
    AppCompatTextView mTextView;
    @BindView(R.id.hint_view)
    AppCompatTextView mHintView;
    @BindView(R.id.button_action)
    AppCompatButton mProceedButton;
    @BindView(R.id.learn_more_button)
    AppCompatButton mLearnMoreButton;
    /**
     * Set from the page position in readArguments. When it is null, onViewReady returns early and
     * handlePermission matches no branch.
     */
    private PermissionType permissionType;
    /**
     * The page index this fragment was created for; onResume compares it with the pager's current
     * page.
     */
    private int position;
    /**
     * Built on first use by showCountryDialog and kept for later calls.
     */
    private ItemPickerField countryDialog;

    // justCheck: only advance when already granted, never prompt the user
    private void handlePermission(boolean justCheck) {
        // Storage, contacts and location have no check-only branch: with justCheck they do nothing
        // even when granted. They move on only through the runtime permission callbacks or the
        // proceed button. The other five types advance on resume once satisfied.
        if (permissionType == PermissionType.STORAGE_PERMISSION) {
            if (!justCheck) checkStorage();
        } else if (permissionType == PermissionType.NOTIFICATION_PERMISSION) {
            checkNotification(justCheck);
        } else if (permissionType == PermissionType.ACCESSIBILITY_PERMISSION) {
            checkAccessibility(justCheck);
        } else if (permissionType == PermissionType.APPEAR_ON_TOP_PERMISSION) {
            checkOverlay(justCheck);
        } else if (permissionType == PermissionType.CONTACTS_PERMISSION) {
            if (!justCheck) checkContacts();
        } else if (permissionType == PermissionType.LOCATION_PERMISSION) {
            if (!justCheck) checkLocation();
        } else if (permissionType == PermissionType.BATTERY_OPTIMIZATION) {
            checkBatteryOptimization(justCheck);
        } else if (permissionType == PermissionType.AUTO_START_PERMISSION) {
            checkAutoStart(justCheck);
        }
    }

    /**
     * Ends the contacts step. A stored non-empty country code advances directly; otherwise the
     * user confirms the detected country or picks one.
     */
    private void requireCountry() {
        if (!TextUtils.isEmpty(SettingStore.getUserCountryCode())) {
            advanceToNextStep();
        } else {
            Country currentCountry = PhoneNumbers.getCurrentCountry();
            // The dialog depends on detection. With a detected country, the positive button (yes)
            // saves it and the negative (select) opens the picker on it. With none, the positive
            // (ok) opens an empty picker and the negative (cancel) does nothing.
            Dialogs.showSimpleDialog(requireContext(), currentCountry == null ? getString(R.string.country_not_detected) :
                            currentCountry.getDisplayText(requireContext()),
                    getString(R.string.select_your_country),
                    getString(currentCountry == null ? R.string.ok : R.string.yes),
                    getString(currentCountry == null ? R.string.cancel : R.string.select), false,
                    new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            if (currentCountry == null) {
                                showCountryDialog(null);
                                return;
                            }
                            SettingStore.setUserCountryCode(currentCountry.getCode());
                            advanceToNextStep();

                        }

                        @Override
                        public void onNegative() {
                            if (currentCountry != null) {
                                showCountryDialog(currentCountry);
                            }
                        }
                    });
        }
    }

    /**
     * A true result means the app is still optimized. That is the state that needs the request
     * flow; otherwise the step is already done.
     */
    private void checkBatteryOptimization(boolean justCheck) {
        if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
            if (!justCheck) PermissionUtils2.requestPermissionFlow(requireContext());
        } else {
            advanceToNextStep();
        }
    }

    private void checkAccessibility(boolean justCheck) {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
            if (!justCheck) PermissionUtils2.openAccessibilitySettings(requireContext());
        } else {
            advanceToNextStep();
        }
    }

    /**
     * Granted contacts lead to the country step rather than straight to the next page. Request
     * code 102 lets onRequestPermissionsResult recognize the answer.
     */
    private void checkContacts() {
        if (!PermissionUtils.hasReadContactsPermission(requireContext())) {
            PermissionUtils.requestReadContactsFragment(this, 102);
        } else {
            requireCountry();
        }
    }

    private void checkOverlay(boolean justCheck) {
        if (!PermissionUtils2.canDrawOverlays(requireContext())) {
            if (!justCheck) PermissionUtils2.openOverlayPermissionSettings(requireContext());
        } else {
            advanceToNextStep();
        }
    }

    /**
     * Foreground location is asked first, and background location only once foreground is held.
     * Each answer returns through the result callbacks, which continue the chain.
     */
    private void checkLocation() {
        if (!LocationPermissions.hasLocationPermission(requireContext())) {
            LocationPermissions.requestLocationPermission(getActivity(), this);
        } else if (!LocationPermissions.hasBackgroundLocationPermission(requireContext())) {
            LocationPermissions.requestBackgroundLocation(getActivity(), this);
        } else {
            advanceToNextStep();
        }
    }

    private void checkNotification(boolean justCheck) {
        if (!NotificationUtils.areNotificationsEnabled2(requireContext())) {
            if (!justCheck) NotificationUtils.requestPostPermission(requireActivity());
        } else {
            advanceToNextStep();
        }
    }

    /**
     * Request code 101 lets onRequestPermissionsResult recognize the storage answer.
     */
    private void checkStorage() {
        if (!PermissionUtils.isGranted(requireActivity())) {
            PermissionUtils.requestStoragePermissionsFragment(this, 101);
        } else {
            advanceToNextStep();
        }
    }

    /**
     * The page position travels in the arguments Bundle under EXTRA_POSITION, the key
     * readArguments reads back.
     */
    public static PermissionFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_POSITION", position);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static void goNextPage(OnBoardingActivity activity) {
        activity.goToNextPage(true);
    }

    /**
     * Advancing happens only inside OnBoardingActivity. The activity is captured now, and the page
     * change is posted with a delay of 100 through postRunnableDelayed. goToNextPage finishes
     * onboarding if this was the last page.
     */
    private void advanceToNextStep() {
        if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
            OnBoardingActivity activity = (OnBoardingActivity) getActivity();
            postRunnableDelayed(() -> goNextPage(activity), 100L);
        }
    }

    /**
     * The picker is created once and later calls reopen the same instance, so selectedCountry
     * takes effect only on the first call.
     */
    private void showCountryDialog(Country selectedCountry) {
        if (countryDialog == null) {
            ContentEventListener listener = new ContentEventListener() {
                @Override
                public void onTextEntered(ItemPickerField itemPickerField, View view, String text) {
                    // Text typed into the picker's editor filters the country list.
                    itemPickerField.filter(text);
                }

                @Override
                public void onTextChanged3(ItemPickerField itemPickerField, View view, String text) {

                }

                @Override
                public void onPressed(ItemPickerField itemPickerField, View view) {

                }

                @Override
                public void onReleased(ItemPickerField itemPickerField, View view) {

                }

                @Override
                public void onToggled(ItemPickerField itemPickerField, View view, boolean toggled, String text) {

                }
            };
            countryDialog = new ItemPickerField(getActivity(), R.id.selectCountryDialog, listener) {
                @Override
                public void select(OptionTextProvider selectedOption) {
                    // Each selection goes to onCountrySelected, which keeps the superclass
                    // selection, saves the country code and advances.
                    onCountrySelected((Country) selectedOption);
                }

                public void onCountrySelected(Country selectedOption) {
                    super.select(selectedOption);
                    Country country = (Country) selectedOption;
                    SettingStore.setUserCountryCode(country.getCode());
                    advanceToNextStep();
                }
            };
            countryDialog.setShowCancelButton(false);
            countryDialog.setShowDoneButton(false);
            countryDialog.setEditorVisible(true);
            countryDialog.setItems(PhoneNumbers.loadCountries());
            countryDialog.setTitle(getString(R.string.choose_a_country));
            if (selectedCountry != null) {
                countryDialog.setSelectedItem(selectedCountry);
            }
        }
        countryDialog.open();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_instructions;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // With no resolved type there is nothing to show, so the views keep their layout defaults.
        if (permissionType == null) return;
        final HelpContent content = HelpContentProvider.forCurrentDevice();
        mTitleView.setText(PermissionType.getTitle(permissionType));
        mTextView.setText(PermissionType.getSummary(permissionType));
        mImageView.setImageResource(PermissionType.getIconRes(permissionType));
        // The hint combines the permission type with help content chosen for the current device.
        mHintView.setText(PermissionType.getDescription(permissionType, content));
        // Learn more appears only when the brand lookup returns a help URL.
        mLearnMoreButton.setVisibility(getManufacturerHelpUrl() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Success is read from the pref_app_auto_start flag. When the flag is false, a check-only call
     * does nothing, and a prompting call advances only if
     * PowerSaverHelper.canOpenAutoStartSettings returns true.
     */
    public void checkAutoStart(boolean justCheck) {
        if (!Prefs.getBooleanPref(requireContext(), "pref_app_auto_start", false)) {
            if (!justCheck) {
                if (PowerSaverHelper.canOpenAutoStartSettings(requireContext())) {
                    advanceToNextStep();
                }
            }
        } else {
            advanceToNextStep();
        }
    }

    /**
     * Uses the same brand order as OnBoardingActivity.getManufacturerHelpUrl, so this page's learn
     * more button and the activity's help item open the same URL. Returns null when no brand
     * matches.
     */
    public String getManufacturerHelpUrl() {
        final DeviceBrand deviceBrand;
        if (DeviceCheck.isOppo()) {
            deviceBrand = DeviceBrand.OPPO;
        } else if (DeviceCheck.isHuawei()) {
            deviceBrand = DeviceBrand.HUAWEI;
        } else if (DeviceCheck.isXiaomi()) {
            deviceBrand = DeviceBrand.XIAOMI;
        } else if (DeviceCheck.isPoco()) {
            deviceBrand = DeviceBrand.POCO;
        } else if (DeviceCheck.isOnePlus()) {
            deviceBrand = DeviceBrand.ONE_PLUS;
        } else if (DeviceCheck.isSamsung()) {
            deviceBrand = DeviceBrand.SAMSUNG;
        } else if (DeviceCheck.isMotorola()) {
            deviceBrand = DeviceBrand.MOTOROLA;
        } else if (DeviceCheck.isVivo()) {
            deviceBrand = DeviceBrand.VIVO;
        } else if (DeviceCheck.isPixel()) {
            deviceBrand = DeviceBrand.PIXEL;
        } else if (DeviceCheck.isRedmi()) {
            deviceBrand = DeviceBrand.REDMI;
        } else {
            deviceBrand = null;
        }
        return deviceBrand != null ? DeviceBrand.getVideoUrl(deviceBrand) : null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only on a true result: it requests foreground location again if it is still
        // missing, otherwise it advances. The null test comes first because unboxing a null
        // Boolean would throw.
        Boolean permissionResult = LocationPermissions.handleActivityResult(requireContext(), PermissionFragment.this, requestCode, resultCode, data);
        if (permissionResult != null && permissionResult) {
            if (!LocationPermissions.hasLocationPermission(requireContext())) {
                LocationPermissions.requestLocationPermission(requireContext(), this);
            } else {
                advanceToNextStep();
            }
        }
    }

    @OnClick(R.id.button_action)
    public void onProceedClick() {
        handlePermission(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback can arrive after the fragment is detached, when requireContext would throw,
        // so it is dropped.
        if (!isAdded()) {
            return;
        }
        // On a true result the location chain goes on to background location or advances.
        // Otherwise the storage (101) and contacts (102) request codes are tried. The null test
        // avoids unboxing a null Boolean.
        Boolean preliminaryResult = LocationPermissions.handlePermissionResult(requireContext(), PermissionFragment.this, requestCode, grantResults);
        if (preliminaryResult != null && preliminaryResult) {
            if (!LocationPermissions.hasBackgroundLocationPermission(requireContext())) {
                LocationPermissions.requestBackgroundLocation(getActivity(), this);
            } else advanceToNextStep();
        } else {
            // A denial leaves the page in place, and pressing proceed runs the check again.
            if (requestCode == 101) {
                if (PermissionUtils.isGranted(requireActivity())) {
                    advanceToNextStep();
                }
            } else if (requestCode == 102) {
                if (PermissionUtils.hasReadContactsPermission(requireActivity())) {
                    requireCountry();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check-only pass runs only for the page the pager is showing, so a neighbouring page
        // cannot advance it. Outside OnBoardingActivity the check always runs.
        if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
            if (((OnBoardingActivity) getActivity()).getCurrentPage() != position)
                return;
        }
        handlePermission(true);
    }

    @OnClick(R.id.learn_more_button)
    public void onSkipClick() {
        // Opens the help URL with ACTION_VIEW; nothing happens when the device brand is unknown.
        String url = getManufacturerHelpUrl();
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        position = bundle.getInt("EXTRA_POSITION");
        // fromIndex turns the pager position into the permission this page handles.
        permissionType = PermissionType.fromIndex(position);
    }
}
