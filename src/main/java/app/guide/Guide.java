package app.guide;

import android.content.Context;
import android.content.Intent;

import app.util2.NotificationUtils;
import app.util2.PermissionUtils2;
import io.zenbedor.app.ui.requirements.RequirementActivity;

/**
 * The steps of one device guide. The checklist (RequirementActivity) reads them as requirements
 * 0 to 9: the intro step is requirement 0 (accessibility), the first to sixth steps are 1 (battery),
 * 2 (auto-start), 3 (overlay), 4 (notifications), 5 (screen lock password) and 6 (power saver), the
 * extra step is 7 (other permissions) and the special step 8 (profile); no step is given for 9
 * (lock screen pop-ups).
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

    public GuideStep getMainStep() {
        return introStep;
    }

    public GuideStep getBatteryStep() {
        return firstStep;
    }

    public GuideStep getAutoStartStep() {
        return secondStep;
    }

    public GuideStep getOverlayStep() {
        return thirdStep;
    }

    public GuideStep getNotificationStep() {
        return fourthStep;
    }

    public GuideStep getPasswordStep() {
        return fifthStep;
    }

    public GuideStep getPowerSaverStep() {
        return sixthStep;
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
