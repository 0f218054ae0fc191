package app.guide;

import android.content.Context;
import android.content.Intent;

import app.util2.NotificationUtils;
import app.util2.PermissionUtils2;
import device.PowerSaverHelper;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import settings.DeviceRequirements;

/**
 * The help steps of one device guide, and the rows of the requirements checklist
 * (RequirementActivity, RequirementItemView), requirements 0 to 9: 0 accessibility service, 1 battery
 * optimization, 2 auto-start, 3 drawing over other apps, 4 notifications, 5 screen lock password,
 * 6 power saver, 7 other permissions, 8 profile, 9 lock screen pop-ups. Rows 0 to 6 are the
 * requirement's own (title, text and the button its type runs), shown on the devices its check and
 * action apply to, and carry the links of the guide's step in their slot (intro 0, first to sixth
 * 1 to 6). Rows 7 and 8 are the guide's extra and special steps where the guide sets them; 9 gets
 * none, as nothing names a device or text for it.
 */
public class Guide {
    private GuideStep introStep;
    private GuideStep firstStep;
    private GuideStep secondStep;
    private GuideStep thirdStep;
    private GuideStep fourthStep;
    private GuideStep fifthStep;
    private GuideStep sixthStep;
    private GuideStep extraStep;
    private GuideStep specialStep;

    public void setIntroStep(GuideStep step) {
        introStep = step;
    }

    public void setFirstStep(GuideStep step) {
        firstStep = step;
    }

    public void setSecondStep(GuideStep step) {
        secondStep = step;
    }

    public void setThirdStep(GuideStep step) {
        thirdStep = step;
    }

    public void setFourthStep(GuideStep step) {
        fourthStep = step;
    }

    public void setFifthStep(GuideStep step) {
        fifthStep = step;
    }

    public void setSixthStep(GuideStep step) {
        sixthStep = step;
    }

    public void setExtraStep(GuideStep step) {
        extraStep = step;
    }

    public void setSpecialStep(GuideStep step) {
        specialStep = step;
    }

    private static GuideStep requirement(GuideStep slot, int titleRes, int textRes, int buttonRes) {
        GuideStep step = new GuideStep();
        step.setTitleRes(titleRes);
        step.setTextRes(textRes);
        step.setButtonRes(buttonRes);
        if (slot != null) {
            step.setLink(slot.getFirstLink());
            step.setExtraTitleRes(slot.getAction2TextRes());
            step.setExtraLink(slot.getSecondLink());
        }
        return step;
    }

    public GuideStep getMainStep() {
        return requirement(introStep, R.string.permission_accessibility_title, R.string.permission_accessibility_summary, R.string.openSettings);
    }

    public GuideStep getBatteryStep() {
        return requirement(firstStep, R.string.permission_battery_title, R.string.permission_battery_summary, R.string.allow);
    }

    /**
     * Only on the makers whose own screen must allow auto-start; elsewhere the row would repeat the
     * battery check.
     */
    public GuideStep getAutoStartStep() {
        return PowerSaverHelper.isAutoStartNeeded()
                ? requirement(secondStep, R.string.permission_auto_start_title, R.string.permission_auto_start_summary, R.string.openSettings) : null;
    }

    public GuideStep getOverlayStep() {
        return DeviceRequirements.needsOverlayPermission()
                ? requirement(thirdStep, R.string.permission_appear_on_top_title, R.string.permission_appear_on_top_description, R.string.openSettings) : null;
    }

    public GuideStep getNotificationStep() {
        return requirement(fourthStep, R.string.permission_notification_title, R.string.permission_notification_summary, R.string.allow);
    }

    /**
     * The main button asks for the password and stores it; the third opens the lock settings.
     */
    public GuideStep getPasswordStep() {
        GuideStep step = requirement(fifthStep, R.string.requirement_screen_lock_title, R.string.requirement_screen_lock_text, R.string.requirement_screen_lock_button);
        step.setAction3TextRes(R.string.open_lock_settings);
        return step;
    }

    public GuideStep getPowerSaverStep() {
        return oem.PowerSaverHelper.isPowerSaverSupported()
                ? requirement(sixthStep, R.string.requirement_power_saver_title, R.string.requirement_power_saver_text, R.string.openSettings) : null;
    }

    public GuideStep getOtherPermissionsStep() {
        return extraStep;
    }

    public GuideStep getProfileStep() {
        return specialStep;
    }

    public GuideStep getLockPopStep() {
        return null;
    }

    public GuideStep getRequirement0() {
        return getMainStep();
    }

    public GuideStep getRequirement1() {
        return getBatteryStep();
    }

    public GuideStep getRequirement2() {
        return getAutoStartStep();
    }

    public GuideStep getRequirement3() {
        return getOverlayStep();
    }

    public GuideStep getRequirement4() {
        return getNotificationStep();
    }

    public GuideStep getRequirement5() {
        return getPasswordStep();
    }

    public GuideStep getRequirement6() {
        return getPowerSaverStep();
    }

    public GuideStep getRequirement7() {
        return getOtherPermissionsStep();
    }

    public GuideStep getRequirement8() {
        return getProfileStep();
    }

    public GuideStep getRequirement9() {
        return getLockPopStep();
    }

    /**
     * Whether a requirement for sending is still unmet: the accessibility service always; with
     * "ask me before sending" on (alertOn) the notifications, otherwise the battery optimization and
     * a secure screen lock without a stored password, as the forms' task checklist shows them.
     */
    public boolean hasPendingRequirements(Context context, boolean alertOn) {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(context)) {
            return true;
        }
        if (alertOn) {
            return !NotificationUtils.areNotificationsEnabled2(context);
        }
        return PermissionUtils2.isBatteryOptimizationEnabled(context)
                || (PermissionUtils2.isKeyguardSecure(context) && !PermissionUtils2.hasStoredToken());
    }

    /**
     * Opens the requirements checklist when a requirement is unmet. Returns whether it was opened.
     */
    public boolean show(Context context, boolean alertOn) {
        if (!hasPendingRequirements(context, alertOn)) {
            return false;
        }
        context.startActivity(new Intent(context, RequirementActivity.class));
        return true;
    }
}
