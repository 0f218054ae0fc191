/*
 * Gathers static helpers that check and request the device permissions and settings the automation
 * features rely on, such as the accessibility service, device admin, overlays, exact alarms,
 * battery optimization and the keyguard, plus the confirmation dialogs, toasts and snackbars shown
 * around them. Most opener methods build a settings Intent and start it only when resolveActivity
 * finds a handler, falling back to the shared toast from showErrorToast. The checkbox dialogs
 * inflate a small layout, and their private button handlers write the checkbox state into
 * SettingStore before passing the click to the caller's listener, so those stored flags decide
 * whether some dialogs come back. The only mutable field is the last wake lock kept by
 * acquireWakeLock and read by isWakeLockHeld.
 */
package app.util2;

import app.misc.Dialogs;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.snackbar.Snackbar;

import io.zenbedor.app.R;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import io.zenbedor.app.utils.device.DeviceAdmin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.chooser.ChooserIndexProvider;
import device.DeviceCheck;
import rom.PopupPermissionChecker;
import rom.RomSettingsActions;

import app.guide.GuideProvider;
import app.prefs.SettingStore;

/**
 * Every member is static, so the class is used through its name and is declared abstract so it is
 * not instantiated.
 */
public abstract class PermissionUtils2 {

    /**
     * Lists every activity that handles a plain http VIEW intent, then keeps only those whose
     * package also exposes a custom tabs service. The result is a raw list of ResolveInfo entries,
     * and an empty list makes hasCustomTabSupport false, which sends openUrl to a plain browser
     * intent.
     */
    private static ArrayList getCustomTabPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com")), 0);
        ArrayList arrayList = new ArrayList();
        for (ResolveInfo resolveInfo : activities) {
            Intent intent = new Intent();
            intent.setAction("android.support.customtabs.action.CustomTabsService");
            intent.setPackage(resolveInfo.activityInfo.packageName);
            // resolveService returns null when the package declares no such service, so that
            // browser is left out of the list.
            if (packageManager.resolveService(intent, 0) != null) {
                arrayList.add(resolveInfo);
            }
        }
        return arrayList;
    }

    /**
     * Shorthand for the cancelable notification help dialog with no extra dialog callback.
     */
    public static void showHelpDialog(Activity activity) {
        showHelpDialog(activity, true, null);
    }

    /**
     * Builds a plain-text block of device and app fields framed by dashed lines and ending in a
     * blank line. The app version name and code are fixed strings here, not read from the package
     * manager.
     */
    public static String getDeviceInfo() {
        String deviceInfo = "-------User Device Info-------";
        try {
            // The name is taken by position among the fields of VERSION_CODES: SDK_INT 33 reads
            // the field at index 33. Any lookup failure, such as an index out of range, just
            // leaves this line out.
            deviceInfo += "\n OS Version Name: Android "
                    + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        } catch (Exception e) {
            // The version name is left out when it cannot be looked up
        }
        deviceInfo += "\n App Version Name: 3.2.2.0";
        deviceInfo += "\n App Version Code: 540";
        deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
        deviceInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
        deviceInfo += "\n Device: " + Build.DEVICE;
        deviceInfo += "\n Brand: " + Build.BRAND;
        deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
        deviceInfo += "\n Model: " + Build.MODEL;
        deviceInfo += "\n Product: " + Build.PRODUCT;
        deviceInfo += "\n---------------------------------------\n\n";

        return deviceInfo;
    }

    /**
     * The positive button opens this app's notification settings when NotificationUtils reports
     * channels, and otherwise asks for the post-notification permission. The negative button opens
     * the help page through openUrl, which prefers a custom tab. cancelable and dialogCallback go
     * straight to Dialogs.
     */
    public static void showHelpDialog(Activity activity, boolean cancelable, Dialogs.DialogCallback dialogCallback) {
        Dialogs.showResDialogWithCallbacks(activity, R.string.upgradeyourAndroid, R.string.upgradeyourAndroidDescription, R.string.openSettings, R.string.help, cancelable, new Dialogs.ChoiceCallback() {
            @Override
            public void onPositive() {
                if (NotificationUtils.hasChannels(activity)) {
                    PermissionUtils2.openNotificationSettings(activity);
                } else {
                    NotificationUtils.requestPostPermission(activity);
                }
            }

            @Override
            public void onNegative() {
                PermissionUtils2.openUrl(activity, "https://support.example/hc/articles/360014688579");
            }
        }, dialogCallback);
    }

    /**
     * Maps a messenger index to the package that showChatAppDialog checks for a dual copy. Only 4,
     * 6, 8, 9 and 10 have packages; every other index returns null. showChatAppDialog gives 4 and
     * 6 their own handling, so these numbers must stay in step with it.
     */
    public static String getMessengerPackageName(int index) {
        if (index == 4) {
            return "com.whatsapp";
        }
        if (index == 6) {
            return "com.whatsapp.w4b";
        }

        switch (index) {
            case 8:
                return "org.telegram.messenger";
            case 9:
                return "com.facebook.orca";
            case 10:
                return "com.instagram.android";
            default:
                return null;
        }
    }

    /**
     * Does nothing when the context is an Activity that is already finishing, so no dialog is
     * attached to a closing window. Any other context is used as it is, and the single button
     * leads to the overlay permission screen.
     */
    public static void showOverlayPermissionDialog(final Context context) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        Dialogs.showOneButtonDialog(context, R.string.info, R.string.dailog_overlay_permission_messages, R.string.ok, true, () -> openOverlaySettingsInternal(context));
    }

    /**
     * The accessibility service is running, so sends can be automated.
     */
    public static boolean isReady() {
        // Only checks that the service singleton exists; isAccessibilityServiceEnabled adds the
        // check against the system's enabled list.
        return AutomationService.getInstance() != null;
    }

    /**
     * Needs both a live service instance and a matching entry in the system's enabled list. The
     * first check short-circuits, so a service that is switched on in settings but not yet running
     * still reads false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        if (AutomationService.getInstance() == null)
            return false;

        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The short component form, the package then the class relative to it, which is the form
        // getId reports.
        String accessibilityServiceName = "io.zenbedor.app/.scheduler.base.AutomationService";
        boolean isAccessibilityServiceEnabled = false;

        // Only services that report FEEDBACK_GENERIC are returned, so the match depends on the
        // service declaring that feedback type.
        List<AccessibilityServiceInfo> enabledAccessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);

        for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServices) {
            if (accessibilityServiceInfo.getId().equals(accessibilityServiceName)) {
                isAccessibilityServiceEnabled = true;
                break;
            }
        }

        return isAccessibilityServiceEnabled;
    }

    public static void showExactAlarmDialog(final Activity activity) {
        showExactAlarmDialog(activity, true);
    }

    /**
     * True when either of the two device checks called here matches.
     */
    public static boolean isSpecialOemDevice() {
        return DeviceCheck.isPixel() || DeviceCheck.isOnePlus();
    }

    /**
     * The same string resource serves as both title and message. The button goes through
     * openExactAlarmSettingsInternal to requestExactAlarmPermission.
     */
    public static void showExactAlarmDialog(final Activity activity, boolean cancelable) {
        Dialogs.showOneButtonDialog(activity, R.string.allowAlarmsToWorkReliably, R.string.allowAlarmsToWorkReliably, R.string.openSettings, cancelable, () -> openExactAlarmSettingsInternal(activity));
    }

    /**
     * True means the app is still subject to battery optimization. A missing PowerManager yields
     * false, the same answer given for an app that is already exempt.
     */
    public static boolean isBatteryOptimizationEnabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return (powerManager != null) && (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName()));
    }

    public static void showErrorToast(Context context) {
        showToast(context, R.string.somethingWentWrong);
    }

    /**
     * The admin is looked up by the DeviceAdmin receiver component in this package; the same
     * component is used by lockDevice, removeDeviceAdmin and requestDeviceAdmin.
     */
    public static boolean isDeviceAdminActive(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context, DeviceAdmin.class);
        return devicePolicyManager.isAdminActive(componentName);
    }

    /**
     * A null context is ignored and a finishing Activity gets no toast. The toast is posted to the
     * main looper, so this may be called from any thread, and the toast shows once the main thread
     * reaches it.
     */
    public static void showToast(final Context context, final int messageResId) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            new Handler(Looper.getMainLooper()).post(() -> showToastResource(context, messageResId));
        }
    }

    /**
     * True when SettingStore holds a non-empty device lock password; both null and the empty
     * string count as absent.
     */
    public static boolean hasStoredToken() {
        String deviceLockPassword = SettingStore.getDeviceLockPassword();
        return !TextUtils.isEmpty(deviceLockPassword);
    }

    /**
     * Same guards and main-looper posting as the resource overload, for a ready-made message.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            new Handler(Looper.getMainLooper()).post(() -> showToastMessage(context, message));
        }
    }

    /**
     * False when the KeyguardManager is unavailable, otherwise whether the lock screen is
     * protected by a PIN, pattern or password, or a locked SIM.
     */
    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * Both buttons first store the checkbox state through setMessengerSelectionWindowVisible. Only
     * OK forwards the click to onClickListener; Cancel just closes the dialog.
     */
    public static void showConfirmWithCheckbox(final Context context, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_checkbox_confirm, null);
        AppCompatCheckBox checkBox = dialogView.findViewById(R.id.checkbox);
        ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.thisActionIsIrreversible);
        builder.setView(dialogView);
        builder.setTitle(R.string.doYouWantToContinue);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onPositiveWithCheckboxListener(checkBox, onClickListener, dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onNegativeWithCheckboxSimple(checkBox, dialogInterface, i));
        builder.show();
    }

    /**
     * False when the KeyguardManager is unavailable, otherwise whether the lock screen is showing
     * right now.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Default form: tries the device guide first, with the alert switch on and no cancel listener.
     */
    public static boolean showPermissionDialog(Context context) {
        return showPermissionDialog(context, true, null);
    }

    public static boolean canDrawOverlays(Context context) {
        if (!Settings.canDrawOverlays(context)) {
            return false;
        }
        return true;
    }

    /**
     * Always tries the guide first. No positive listener is passed, so the Grant button opens
     * RequirementActivity.
     */
    public static boolean showPermissionDialog(Context context, boolean alertOn, DialogInterface.OnCancelListener onCancelListener) {
        return showPermissionDialog(context, true, alertOn, null, onCancelListener);
    }

    /**
     * The prompt the chat forms show before a save, only while a requirement is pending (the
     * device guide's hasPendingRequirements, with the form's alert switch). Returns whether it was
     * shown. Every way of closing it runs onDismiss, so the save goes on; "Grant permissions" also
     * opens the requirements checklist.
     */
    public static boolean showAlertRequirementsIfNeeded(Context context, boolean alertOn, DialogInterface.OnCancelListener onDismiss) {
        // The && shows the dialog only while a requirement is pending. tryGuide is false, so
        // showPermissionDialog always shows its dialog and returns true. When nothing is pending
        // the result is false and onDismiss is not called, so the caller has to go on with the
        // save itself.
        return GuideProvider.forDevice().hasPendingRequirements(context, alertOn)
                && showPermissionDialog(context, false, alertOn, (dialogInterface, i) -> {
                    // A null listener makes onRequirementPositive start RequirementActivity.
                    // onDismiss is then called by hand, because a positive button dismisses the
                    // dialog without cancelling it and would not reach the cancel listener.
                    onRequirementPositive(null, context, dialogInterface, i);
                    onDismiss.onCancel(dialogInterface);
                }, onDismiss);
    }

    /**
     * OK handler for showConfirmDialogWithCheckbox: saves the checkbox to the broadcast-lists
     * flag, then forwards the click when a listener was given.
     */
    private static void onConfirmWithCheckbox(AppCompatCheckBox cb, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        SettingStore.setWhatsappBroadcastListsSelectionWindowVisible(cb.isChecked());
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }

    /**
     * Returns false when the device guide took over and nothing else was shown, and true when this
     * dialog was shown. When tryGuide is false the guide is skipped.
     */
    public static boolean showPermissionDialog(Context context, boolean tryGuide, boolean alertOn, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        // Returns false early when the guide handled the request, so no second dialog is stacked
        // on top of it.
        if (tryGuide && GuideProvider.forDevice().show(context, alertOn)) {
            return false;
        }
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_checkbox_confirm_empty, null);
        TextView textView = dialogView.findViewById(R.id.message);
        // The shared layout carries a checkbox this dialog does not use, so it is hidden.
        dialogView.findViewById(R.id.checkbox).setVisibility(View.GONE);
        builder.setView(dialogView);
        builder.setTitle(R.string.grantPermissions);
        textView.setText(context.getString(R.string.someTasksRequireXPermissions));
        // The caller's listener gets the click if one was given; otherwise the requirements
        // checklist opens.
        builder.setPositiveButton(R.string.grantPermissions, (dialogInterface, i) -> onRequirementPositive(onClickListener, context, dialogInterface, i));
        // Close calls cancel rather than dismiss, so the OnCancelListener set below runs for this
        // button as well as for back and outside taps.
        builder.setNegativeButton(R.string.close, (dialogInterface, i) -> onCancelClick(dialogInterface, i));
        builder.setOnCancelListener(onCancelListener);
        builder.show();
        return true;
    }

    /**
     * Cancel handler for showConfirmDialogWithCheckbox; it saves the checkbox state and forwards
     * nothing.
     */
    private static void onCancelWithCheckbox(AppCompatCheckBox cb, DialogInterface dialogInterface, int i) {
        SettingStore.setWhatsappBroadcastListsSelectionWindowVisible(cb.isChecked());
    }

    /**
     * Both buttons store the checkbox state through setWhatsappSelectionWindowVisible; only OK
     * forwards the click to onClickListener.
     */
    public static void showCheckboxConfirmDialog(final Context context, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_checkbox_confirm_empty, null);
        TextView textView = dialogView.findViewById(R.id.message);
        AppCompatCheckBox checkBox = dialogView.findViewById(R.id.checkbox);
        builder.setView(dialogView);
        builder.setTitle(R.string.authorizationToWriteSettings);
        textView.setText(R.string.byClickingOnOk);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onPositiveCheckboxB(checkBox, onClickListener, dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onNegativeCheckboxB(checkBox, dialogInterface, i));
        builder.show();
    }

    private static void openOverlaySettingsInternal(Context context) {
        openOverlayPermissionSettings(context);
    }

    /**
     * Not cancelable, so only the two buttons close it. OK records consent and marks the popup as
     * shown, while the neutral Cancel records no consent and calls onClickListener2.
     */
    public static void showDoubleConfirmDialog(Context context, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnClickListener onClickListener2) {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        builder.setCancelable(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_checkbox_confirm_dangerous, null);
        AppCompatCheckBox checkBox = dialogView.findViewById(R.id.confirmCheckBox);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onDoubleConfirmPositive(checkBox, onClickListener, dialogInterface, i));
        builder.setNeutralButton(R.string.cancel, (dialogInterface, i) -> onDoubleConfirmNegative(onClickListener2, dialogInterface, i));
        AlertDialog dialog = builder.show();
        // Buttons exist only after show(), so OK is disabled on the returned dialog and not on the
        // builder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // Unticking disables OK again, so OK can only be pressed while the box is ticked.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChangedEnableButton(dialog, buttonView, isChecked));
    }

    /**
     * Lambda target for the exact alarm dialog button.
     */
    private static void openExactAlarmSettingsInternal(Activity activity) {
        requestExactAlarmPermission(activity);
    }

    /**
     * Asks whether a messenger with a dual copy should use unified or separate chats. It returns
     * false when it skipped the dialog and called onClickListener with a null dialog and which set
     * to 0, and true when the dialog was shown. For example, index 8 with no dual copy and a
     * listener skips; index 4 whose choice was already made and hidden also skips.
     */
    public static boolean showChatAppDialog(final Context context, final int messengerIndex, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {
        boolean isWhatsapp = messengerIndex == 4;
        boolean isWhatsappBusiness = messengerIndex == 6;

        // Without a listener the dialog is shown anyway
        if (!ChooserIndexProvider.isDualAppInstalled(context, getMessengerPackageName(messengerIndex))) {
            if (onClickListener != null) {
                onClickListener.onClick(null, 0);
                return false;
            }
        } else if ((isWhatsapp && SettingStore.isDualWhatsappCopySelectionWindowHidden())) {
            if (onClickListener != null) {
                onClickListener.onClick(null, 0);
                return false;
            }
        } else if (isWhatsappBusiness && SettingStore.isDualWhatsappBusinessCopySelectionWindowHidden() && onClickListener != null) {
            onClickListener.onClick(null, 0);
            return false;
        }

        // Titles and messages exist only for indexes 4 and 6; for any other index both stay null
        // and the dialog shows no title or text.
        String title = null;
        String message = null;
        if (isWhatsapp) {
            title = context.getString(R.string.whatsappLabel);
            message = context.getString(R.string.chooseWhatsappCopies);
        } else if (isWhatsappBusiness) {
            title = context.getString(R.string.businessWhatsappLabel);
            message = context.getString(R.string.chooseWhatsappBusinessCopies);
        }

        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_checkbox_confirm_empty, null);
        TextView textView = dialogView.findViewById(R.id.message);
        dialogView.findViewById(R.id.checkbox).setVisibility(View.GONE);
        builder.setView(dialogView);
        builder.setTitle(title);
        textView.setText(message);

        // Unified stores copy 0 and Separate stores copy 1 for the matching messenger, then both
        // forward the click and dismiss.
        builder.setPositiveButton(R.string.unifiedChats, (dialogInterface, which) -> onChatAppPositive(isWhatsapp, isWhatsappBusiness, onClickListener, dialogInterface, which));
        builder.setNegativeButton(R.string.separateChats, (dialogInterface, which) -> onChatAppNegative(isWhatsapp, isWhatsappBusiness, onClickListener, dialogInterface, which));

        // Cancel calls cancel so the caller's OnCancelListener runs.
        builder.setNeutralButton(R.string.cancel, (dialogInterface, which) -> onChatAppCancel(dialogInterface, which));
        builder.setOnCancelListener(onCancelListener);
        // The dismiss listener runs after every way of closing, including Cancel and back, so the
        // window is marked hidden even when no copy was stored.
        builder.setOnDismissListener(dialogInterface -> onChatAppDismiss(isWhatsapp, isWhatsappBusiness, dialogInterface));
        builder.show();

        return true;
    }

    /**
     * Runs on the main looper via showToast; uses the long toast duration.
     */
    private static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Long snackbar anchored to the given view, with no action.
     */
    public static void showSnackbar(View view, int textId) {
        Snackbar.make(view, textId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Runs on the main looper via showToast; uses the long toast duration.
     */
    private static void showToastResource(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
    }

    /**
     * Long snackbar whose action runs onClickListener.
     */
    public static void showSnackbarWithAction(View view, int textId, String actionText, View.OnClickListener onClickListener) {
        Snackbar.make(view, textId, Snackbar.LENGTH_LONG).setAction(actionText, onClickListener).show();
    }

    /**
     * OK handler for showConfirmWithCheckbox: stores the checkbox state, then forwards the click
     * when a listener exists.
     */
    private static void onPositiveWithCheckboxListener(AppCompatCheckBox cb, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        SettingStore.setMessengerSelectionWindowVisible(cb.isChecked());
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }

    /**
     * Uses the KeyguardLock API to disable the keyguard; the lock object is local, so this method
     * keeps no handle to it.
     */
    public static void disableKeyguard2(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock newKeyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
        newKeyguardLock.disableKeyguard();
    }

    /**
     * Cancel handler for showConfirmWithCheckbox; it only stores the checkbox state.
     */
    private static void onNegativeWithCheckboxSimple(AppCompatCheckBox cb, DialogInterface dialogInterface, int i) {
        SettingStore.setMessengerSelectionWindowVisible(cb.isChecked());
    }

    /**
     * A caller's listener takes over the positive click; without one the requirements checklist
     * opens from this context.
     */
    private static void onRequirementPositive(DialogInterface.OnClickListener onClickListener, Context context, DialogInterface dialogInterface, int i) {
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        } else {
            context.startActivity(new Intent(context, RequirementActivity.class));
        }
    }

    /**
     * cancel rather than dismiss, so the dialog's cancel listener also runs.
     */
    private static void onCancelClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * OK handler for showCheckboxConfirmDialog: stores the checkbox state, then forwards the click
     * when a listener exists.
     */
    private static void onPositiveCheckboxB(AppCompatCheckBox cb, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        SettingStore.setWhatsappSelectionWindowVisible(cb.isChecked());
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }

    /**
     * Cancel handler for showCheckboxConfirmDialog; it only stores the checkbox state.
     */
    private static void onNegativeCheckboxB(AppCompatCheckBox cb, DialogInterface dialogInterface, int i) {
        SettingStore.setWhatsappSelectionWindowVisible(cb.isChecked());
    }

    /**
     * The accepted flag takes the checkbox state, which is true here because OK is enabled only
     * while the box is ticked; the visible flag is set to true either way.
     */
    private static void onDoubleConfirmPositive(AppCompatCheckBox cb, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        SettingStore.setSmsUserConsentPopupAccepted(cb.isChecked());
        SettingStore.setSmsUserConsentPopupVisible(true);
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }

    /**
     * Clears consent without touching the visible flag, then forwards to the second listener when
     * one exists.
     */
    private static void onDoubleConfirmNegative(DialogInterface.OnClickListener onClickListener2, DialogInterface dialogInterface, int i) {
        SettingStore.setSmsUserConsentPopupAccepted(false);
        if (onClickListener2 != null) {
            onClickListener2.onClick(dialogInterface, i);
        }
    }

    /**
     * Keeps OK enabled exactly while the checkbox is ticked.
     */
    private static void onCheckChangedEnableButton(AlertDialog alertDialog, CompoundButton compoundButton, boolean isChecked) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked);
    }

    /**
     * Copy 0 is stored for unified chats on index 4 or 6; other indexes store nothing but still
     * forward the click.
     */
    private static void onChatAppPositive(boolean isWhatsapp, boolean isWhatsappBusiness, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        if (isWhatsapp) {
            SettingStore.setDualWhatsappCopy(0);
        } else if (isWhatsappBusiness) {
            SettingStore.setDualWhatsappBusinessCopy(0);
        }
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
        // dismiss also fires the dismiss listener, which hides the window for next time.
        dialogInterface.dismiss();
    }

    /**
     * Copy 1 is stored for separate chats on index 4 or 6; other indexes store nothing but still
     * forward the click.
     */
    private static void onChatAppNegative(boolean isWhatsapp, boolean isWhatsappBusiness, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        if (isWhatsapp) {
            SettingStore.setDualWhatsappCopy(1);
        } else if (isWhatsappBusiness) {
            SettingStore.setDualWhatsappBusinessCopy(1);
        }
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
        dialogInterface.dismiss();
    }

    /**
     * cancel rather than dismiss, so the caller's cancel listener runs before the dismiss
     * listener.
     */
    private static void onChatAppCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Sets the hidden flag that showChatAppDialog checks to skip this dialog when a listener is
     * given.
     */
    private static void onChatAppDismiss(boolean isWhatsapp, boolean isWhatsappBusiness, DialogInterface dialogInterface) {
        if (isWhatsapp) {
            SettingStore.setDualWhatsappCopySelectionWindowHidden(true);
        } else if (isWhatsappBusiness) {
            SettingStore.setDualWhatsappBusinessCopySelectionWindowHidden(true);
        }
    }

    /**
     * Locks the screen only while DeviceAdmin is active; otherwise nothing happens and nothing is
     * reported.
     */
    public static void lockDevice(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context, DeviceAdmin.class);
        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.lockNow();
        }
    }

    /**
     * Opens the system accessibility list, or shows the error toast when no activity handles it.
     */
    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showErrorToast(context);
        }
    }

    /**
     * Returns true only when the details screen was started. showErrorOnFailure decides whether a
     * failure also shows the error toast.
     */
    public static boolean openAppDetailsSettings(Context context, boolean showErrorOnFailure) {
        // The package URI makes the settings screen open on this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        } else if (!showErrorOnFailure) {
            return false;
        } else {
            showErrorToast(context);
            return false;
        }
    }

    /**
     * The package is set through the standard extra and through the app_package and app_uid
     * extras, so settings screens that read either form open on this app.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showErrorToast(context);
        }
    }

    /**
     * When the ROM-specific popup screen opens, pref_app_popup_windows is stored as true right
     * away, before the user acts on that screen. A false result and any exception both end in the
     * error toast.
     */
    public static void requestPopupPermission(Context context) {
        try {
            boolean opened = PopupPermissionChecker.openPopupSettings(context);
            if (opened) {
                Prefs.setBooleanPref(context, "pref_app_popup_windows", true);
            } else {
                showErrorToast(context);
            }
        } catch (Exception e) {
            showErrorToast(context);
            e.printStackTrace();
        }
    }

    /**
     * On the device families tested here the general settings screen opens directly. Elsewhere the
     * set-new-password screen is used when it resolves, else the general settings; the final check
     * covers a device where even that has no handler.
     */
    public static void openPasswordSettings(Context context) {
        Intent intent;
        if (DeviceCheck.isPixel() || DeviceCheck.hidesPasswordScreen() || DeviceCheck.isSamsung() || DeviceCheck.lacksPasswordScreen()) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            Intent setPasswordIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            intent = setPasswordIntent.resolveActivity(context.getPackageManager()) == null ? new Intent(Settings.ACTION_SETTINGS) : setPasswordIntent;
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showErrorToast(context);
        }
    }

    /**
     * Opens the top-level settings screen, or shows the error toast when nothing handles it.
     */
    public static void openSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showErrorToast(context);
        }
    }

    /**
     * Uses a custom tab when at least one installed browser supports them, else a plain VIEW
     * intent.
     */
    public static void openUrl(Context context, String url) {
        if (hasCustomTabSupport(context)) {
            openUrlInCustomTab(context, url);
        } else {
            openUrlInBrowser(context, url);
        }
    }

    /**
     * Any exception from startActivity, such as no activity for the URL, ends in the error toast.
     */
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showErrorToast(context);
        }
    }

    private static void openUrlInCustomTab(Context context, String url) {
        new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url));
    }

    /**
     * Opens a vendor settings activity by explicit class name and returns true only when it
     * resolved and started. A failed resolve and any exception both show the error toast and
     * return false. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static boolean openLockPopSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.transsion.ossettingsext", "com.transsion.ossettingsext.lock.pop.LockPopActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            } else {
                showErrorToast(context);
            }
        } catch (Exception e) {
            showErrorToast(context);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as openAppDetailsSettings, for the manage-applications screen: true only when
     * started, toast only when showErrorOnFailure.
     */
    public static boolean openAppManagementSettings(Context context, boolean showErrorOnFailure) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        } else if (!showErrorOnFailure) {
            return false;
        } else {
            showErrorToast(context);
            return false;
        }
    }

    /**
     * From API 31 opens this app's exact alarm screen. Below 31 exact alarms need no grant, and
     * the app details page opens with no toast if it cannot be resolved.
     */
    public static void requestExactAlarmPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                showErrorToast(context);
            }
        } else {
            openAppDetailsSettings(context, false);
        }
    }

    /**
     * Opens the system list of battery optimization settings, or shows the error toast.
     */
    public static void openBatteryOptimizationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showErrorToast(context);
        }
    }

    /**
     * Same as requestPopupPermission but returns whether the screen opened and stores no
     * preference.
     */
    public static boolean checkPopupPermission(Context context) {
        try {
            boolean opened = PopupPermissionChecker.openPopupSettings(context);
            if (opened) {
                return true;
            } else {
                showErrorToast(context);
            }
        } catch (Exception e) {
            showErrorToast(context);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call makes a new full wake lock that also turns the screen on and keeps it on briefly
     * after release. The 60000 ms timeout, one minute, releases it even if no caller does. The new
     * lock replaces the stored one, so isWakeLockHeld reflects only the latest call.
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context) {
        PowerManager.WakeLock newWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE
                , "CommonWakeLock");
        // With reference counting each acquire needs its own release before the lock drops, apart
        // from the timeout.
        newWakeLock.setReferenceCounted(true);
        newWakeLock.acquire(60000L);
        wakeLock = newWakeLock;
        return newWakeLock;
    }

    /**
     * Last lock made by acquireWakeLock; null until the first call.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * False before any acquire, and after the latest lock timed out or was released.
     */
    static boolean isWakeLockHeld() {
        return wakeLock != null && wakeLock.isHeld();
    }

    /**
     * Starts the system exemption request and returns true only when the app is not already
     * ignoring optimizations; false means it is already exempt and nothing was started.
     */
    public static boolean requestBatteryOptimizationExemption(Context context) {
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        if (!((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * True when getCustomTabPackages found at least one browser with a custom tabs service.
     */
    private static boolean hasCustomTabSupport(Context context) {
        return !getCustomTabPackages(context).isEmpty();
    }

    /**
     * Non-forced form, which skips the two force-only branches below.
     */
    public static void requestPermissionFlow(Context context) {
        requestPermissionFlowWithOptions(context, false);
    }

    /**
     * Maps true to 1 and false to 0.
     */
    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Picks one settings screen by device family, checked in order. With force,
     * restricted-settings devices get the general settings and the two ROM families tested next
     * get their power settings; then one family always gets the app details page. A third group
     * tries its vendor battery screen, then the exemption request; any other device gets the
     * exemption request.
     */
    public static void requestPermissionFlowWithOptions(Context context, boolean force) {
        if (force && DeviceCheck.isRestrictedSettingsDevice()) {
            openSystemSettings(context);
            return;
        }

        if (force && (DeviceCheck.isXiaomi() || DeviceCheck.isRedmi())) {
            RomSettingsActions.openPowerSettings(context);
            return;
        }

        if (DeviceCheck.isSamsung() || DeviceCheck.isSamsungOneUi()) {
            openAppDetailsSettings(context, false);
            return;
        }

        if (DeviceCheck.isOnePlus() || DeviceCheck.isPixel() || DeviceCheck.isNokia()) {
            if (!PopupPermissionChecker.openBatterySettings(context) && !requestBatteryOptimizationExemption(context)) {
                // Reached only when the vendor screen did not open and the app is already exempt,
                // so the donotShowDirectAppLink toast is shown before the list opens.
                showToast(context, R.string.donotShowDirectAppLink);
                openBatteryOptimizationSettings(context);
            }
            return;
        }

        // false means the app is already exempt, so the toast and the battery optimization list
        // are used instead.
        if (!requestBatteryOptimizationExemption(context)) {
            showToast(context, R.string.donotShowDirectAppLink);
            openBatteryOptimizationSettings(context);
        }
    }

    /**
     * Below API 31 exact alarms need no grant, so the answer is true without asking AlarmManager.
     */
    public static boolean canScheduleExactAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 31) {
            return alarmManager.canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * Opens the overlay permission screen with no package URI, so it is not narrowed to this app.
     */
    public static boolean openOverlayPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        context.startActivity(intent);
        return false;
    }

    /**
     * Removes the DeviceAdmin component only when it is active; otherwise nothing happens.
     */
    public static void removeDeviceAdmin(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context, DeviceAdmin.class);
        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.removeActiveAdmin(componentName);
        }
    }

    /**
     * Both buttons store the checkbox through the broadcast-lists flag; only OK forwards the click
     * to onClickListener.
     */
    public static void showConfirmDialogWithCheckbox(final Context context, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_checkbox_confirm_empty, null);
        TextView textView = dialogView.findViewById(R.id.message);
        AppCompatCheckBox checkBox = dialogView.findViewById(R.id.checkbox);
        builder.setView(dialogView);
        builder.setTitle(R.string.whatsappSelectionConfirmTitle);
        textView.setText(R.string.whatsappSelectionConfirmMessage);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onConfirmWithCheckbox(checkBox, onClickListener, dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onCancelWithCheckbox(checkBox, dialogInterface, i));
        builder.show();
    }

    /**
     * Returns true when admin is already active. Otherwise it starts the request and returns
     * false; the outcome comes back through onActivityResult with requestCode.
     */
    public static boolean requestDeviceAdmin(Activity activity, int requestCode) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(activity, DeviceAdmin.class);
        if (devicePolicyManager.isAdminActive(componentName)) {
            return true;
        }
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
        // The explanation text is shown on the system's admin activation screen.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.noteFailureCannotCompleteActionAdminState));
        activity.startActivityForResult(intent, requestCode);
        return false;
    }

    /**
     * Overload resolution is by static type: an argument typed as Activity picks the notification
     * help dialog, while one typed as Context lands here on the accessibility one.
     */
    public static void showHelpDialog(Context context) {
        showHelpDialogWithCallbacks(context, true, null);
    }

    /**
     * Calendar numbering, 1 for Sunday through 7 for Saturday, in the default time zone.
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Skipped for a finishing Activity. The message depends on
     * SettingStore.isAccessibilityServicePopupEnabled, and opening settings clears that flag, so
     * later calls show the other message.
     */
    public static void showHelpDialogWithCallbacks(final Context context, boolean cancelable, Dialogs.DialogCallback dialogCallback) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        Dialogs.showResDialogWithCallbacks(context, R.string.info, SettingStore.isAccessibilityServicePopupEnabled() ? R.string.accessibilityServicePopupEnabledMessage : R.string.accessibilityServicePopupDisabledMessage, R.string.openSettings, R.string.help, cancelable, new Dialogs.ChoiceCallback() {
            @Override
            public void onPositive() {
                PermissionUtils2.openAccessibilitySettings(context);
                // Cleared after starting settings, so the flag is false even when
                // openAccessibilitySettings could only show the error toast.
                SettingStore.setAccessibilityServicePopupFlag(false);
            }

            @Override
            public void onNegative() {
                PermissionUtils2.openUrl(context, "https://support.example/hc/articles/360014688579");
            }
        }, dialogCallback);
    }

}
