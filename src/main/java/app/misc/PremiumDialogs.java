/*
 * Shows upgrade-prompt alert dialogs for the app's feature limits. Each dialog's title, message
 * and button text depend on the subscription state read from SubscriptionManager2. A show method
 * first asks syncPremiumStatus whether to skip, then builds the dialog from getTitle,
 * getLimitMessage and getSubtitle, and wires the button to a handler that opens PremiumActivity
 * and dismisses the dialog. Many show methods just forward to showDefaultLimitDialog. One shared
 * instance holds the context weakly, and getInstance swaps that instance out when it is given
 * another context.
 */
package app.misc;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog.Builder;

import app.billing2.FeatureFlags;

import app.prefs.SubscriptionManager2;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.ui.subscription.PremiumActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PremiumDialogs {

    /**
     * Shared instance; it is replaced rather than reused whenever getInstance is given a context
     * other than the one this instance still holds.
     */
    private static PremiumDialogs instance;
    /**
     * Held weakly so the shared instance does not keep an activity alive; once the referent is
     * collected, getContext returns null.
     */
    private final WeakReference contextRef;

    private PremiumDialogs(Context context) {
        this.contextRef = new WeakReference(context);
    }

    public static PremiumDialogs getInstance(Context context) {
        PremiumDialogs instance = PremiumDialogs.instance;
        // This is an identity comparison, so passing the same context object again returns the
        // existing instance. A collected context makes getContext return null, which differs from
        // any non-null argument, so a fresh instance is built.
        if (instance == null || context != instance.getContext()) {
            PremiumDialogs.instance = new PremiumDialogs(context);
        }
        return PremiumDialogs.instance;
    }

    public void showAttachmentLimitDialog() {
        // Every dialog method that builds its own dialog checks syncPremiumStatus first, and a
        // true result would skip the dialog.
        if (syncPremiumStatus()) return;
        // Any exception while building or showing the dialog is swallowed. For example, if the
        // context has been collected, getLocalizedString dereferences null and the dialog is
        // simply not shown.
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            // Limit type 7 selects a fixed string with no count argument.
            builder.setTitle(getTitle()).setMessage(getLimitMessage(7)).setPositiveButton(getSubtitle(), (dialog, wh) -> onAttachmentUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showRecipientLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showAttachmentLimitAlert() {
        if (syncPremiumStatus()) return;
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            // Type 2 picks the attachment-limit message with the max_number_attachment flag as its
            // count; the button opens PremiumActivity and then dismisses.
            builder.setTitle(getTitle()).setMessage(getLimitMessage(2)).setPositiveButton(getSubtitle(), (dialog, wh) -> onRecipientUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showTagLimitDialog() {
        showDefaultLimitDialog(true);
    }

    public void showExtraLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showDripTemplateLimitDialog() {
        if (syncPremiumStatus()) return;
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            // Unlike the other dialogs, this one's only button uses a fixed string resource and
            // just dismisses; it does not open PremiumActivity.
            builder.setTitle(getTitle()).setMessage(getLimitMessage(5)).setPositiveButton(2131952865, (dialog, wh) -> onDismissStatic(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showDefaultLimitDialog() {
        showDefaultLimitDialog(false);
    }

    public void showRecipientLimitDialogOnce() {
        if (syncPremiumStatus()) return;
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            // Type 1 formats the max_number_recipient flag, default 1, into the message.
            builder.setTitle(getTitle())
                    .setMessage(getLimitMessage(1))
                    .setPositiveButton(getSubtitle(), (dialog, wh) -> onSpecialUpgradeClick(dialog, wh))
                    .show();
        } catch (Exception e) {
        }
    }

    public void showSenderLimitDialog() {
        if (syncPremiumStatus()) return;
        try {
            Context context = getContext();
            Builder builder = Dialogs.newDialogBuilder(context);

            // The message is two resource strings joined by one space instead of coming from a
            // getLimitMessage type.
            builder.setTitle(getTitle()).setMessage(joinWithSpace(getLocalizedString(2131952712), getLocalizedString(2131952748))).setPositiveButton(getSubtitle(), (dialog, wh) -> onSenderUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showFallbackLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showDefaultLimitDialog(boolean showOnce) {
        if (syncPremiumStatus()) return;
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            // Type 0 falls through every branch in getLimitMessage to the offer message or the
            // subscription-based default message.
            builder.setTitle(getTitle()).setMessage(getLimitMessage(0)).setPositiveButton(getSubtitle(), (dialog, wh) -> onDefaultUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showRuleLimitDialog() {
        if (syncPremiumStatus()) return;
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            String title = getTitle();
            builder.setTitle(title).setMessage(getLimitMessage(8)).setPositiveButton(getSubtitle(), (dialog, wh) -> onTemplateUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showDefaultLimitDialogAgain() {
        showDefaultLimitDialog(true);
    }

    public void showListLimitDialog() {
        if (syncPremiumStatus()) return;
        try {
            Context context = getContext();
            Builder builder = Dialogs.newDialogBuilder(context);
            builder.setTitle(getTitle()).setMessage(getLimitMessage(6)).setPositiveButton(getSubtitle(), (dialog, wh) -> onListUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    public void showSegmentLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showLabelLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showCampaignLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showRecipientLimitDialogAgain() {
        showDefaultLimitDialog();
    }

    public void showFolderLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showContactLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showChatSupportLimitDialog() {
        showDefaultLimitDialog();
    }

    public void showUpgradeDialog() {
        showDefaultLimitDialog();
    }

    public void showTemplateLimitDialog() {
        showDefaultLimitDialog(true);
    }

    public void showAutoReplyLimitDialog() {
        if (syncPremiumStatus()) return;
        try {
            Context context = getContext();
            String subtitle = getSubtitle();
            Builder builder = Dialogs.newDialogBuilder(context);
            // Type 9 formats the auto_reply_rule_max flag, default 100, into the message.
            builder.setTitle(getTitle()).setMessage(getLimitMessage(9));
            // getSubtitle returns null for an active plan that is neither pro nor pro plus; in
            // that case only the negative button is added.
            if (subtitle != null) {
                builder.setPositiveButton(subtitle, (dialog, wh) -> onAutoReplyUpgradeClick(dialog, wh));
            }
            // The negative button only dismisses, and its text is a fixed string resource.
            builder.setNegativeButton(2131951752, (dialog, wh) -> onDismissClick(dialog, wh));
            builder.show();
        } catch (Exception e) {
        }
    }

    public void showElementLimitDialog() {
        if (syncPremiumStatus()) return;
        try {
            Builder builder = Dialogs.newDialogBuilder(getContext());
            // Type 4 formats max_list_recipient, default 1, with the same resource pair as type 1.
            builder.setTitle(getTitle()).setMessage(getLimitMessage(4)).setPositiveButton(getSubtitle(), (dialog, wh) -> onDripUpgradeClick(dialog, wh)).show();
        } catch (Exception e) {
        }
    }

    /**
     * Each upgrade handler opens PremiumActivity with the weakly held context and then dismisses;
     * the button index is ignored.
     */
    private void onAttachmentUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    private void onListUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    /**
     * Maps a limit type code to a localized message. Types 1 to 4 choose between two resources by
     * whether the subscription is active; all except 3 pass a remote flag as the format argument,
     * defaulting to 1. Types 5 to 9 each use one fixed resource. Any other code, such as 0, yields
     * the offer message when an offer is active, and otherwise a resource chosen by subscription
     * state. Example: type 2 with an inactive subscription and max_number_attachment set to 3
     * formats the first attachment resource with 3.
     */
    private String getLimitMessage(int type) {
        if (type == 4) {
            int id = !SubscriptionManager2.getInstance().isActive() ? 2131952661 : 2131952662;
            return getLocalizedString(id, FeatureFlags.getInstance().getInt("max_list_recipient", 1));
        }
        if (type == 1) {
            int id = !SubscriptionManager2.getInstance().isActive() ? 2131952661 : 2131952662;
            return getLocalizedString(id, FeatureFlags.getInstance().getInt("max_number_recipient", 1));
        }
        if (type == 2) {
            int id = !SubscriptionManager2.getInstance().isActive() ? 2131952651 : 2131952652;
            return getLocalizedString(id, FeatureFlags.getInstance().getInt("max_number_attachment", 1));
        }
        if (type == 3) {
            int id = !SubscriptionManager2.getInstance().isActive() ? 2131952712 : 2131952713;
            return getLocalizedString(id);
        }
        if (type == 5) {
            // With no max_drip_template_elements flag, the count defaults to Integer.MAX_VALUE.
            return getLocalizedString(2131952681, FeatureFlags.getInstance().getInt("max_drip_template_elements", Integer.MAX_VALUE));
        }
        if (type == 6) {
            return getLocalizedString(2131952745);
        }
        if (type == 7) {
            return getLocalizedString(2131952747);
        }
        if (type == 8) {
            return getLocalizedString(2131952746);
        }
        if (type == 9) {
            return getLocalizedString(2131952654, FeatureFlags.getInstance().getInt("auto_reply_rule_max", 100));
        }
        // The offer check comes before the subscription check, so an active offer decides the
        // message whatever the subscription state.
        if (MyApplication.isOfferActive()) {
            return getLocalizedString(2131952755);
        }

        int id = !SubscriptionManager2.getInstance().isActive() ?
                2131952754 :
                2131952756;

        return getLocalizedString(id);
    }

    /**
     * Formats the resource with the given arguments through Context.getString; with no arguments,
     * the varargs array is empty. It throws if the context has been collected.
     */
    private String getLocalizedString(int id, Object... paramVars) {
        return getContext().getString(id, paramVars);
    }

    private void onSenderUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(
                getContext()
        );
        d.dismiss();
    }

    private void onDripUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    /**
     * Static because it needs no context; only the drip template dialog uses it.
     */
    private static void onDismissStatic(DialogInterface d, int n) {
        d.dismiss();
    }

    private void onAutoReplyUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    private static void onDismissClick(DialogInterface d, int n) {
        d.dismiss();
    }

    private void onRecipientUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(
                getContext()
        );
        d.dismiss();
    }

    private void onDefaultUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    private void onTemplateUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    private void onSpecialUpgradeClick(DialogInterface d, int n) {
        PremiumActivity.start(getContext());
        d.dismiss();
    }

    private String joinWithSpace(String s1, String s2) {
        // The fixed locale keeps the join independent of the device's default locale.
        return String.format(Locale.US, "%s %s", s1, s2);
    }

    // Always returns false, so the dialogs are never suppressed here.
    private boolean syncPremiumStatus() {
        // The result of hasPendingPurchase is not used, and the call is made only while the
        // subscription is active.
        if (SubscriptionManager2.getInstance().isActive()) {
            SubscriptionManager2.getInstance().hasPendingPurchase();
        }
        return false;
    }

    /**
     * Three outcomes: an inactive subscription gets one button string, an active pro or pro plus
     * plan gets another, and any other active plan gets null.
     */
    public String getSubtitle() {
        if (!SubscriptionManager2.getInstance().isActive()) {
            return getLocalizedString(2131951656);
        } else if (SubscriptionManager2.getInstance().isProPlan() || SubscriptionManager2.getInstance().isProPlusPlan()) {
            return getLocalizedString(2131951655);
        }
        return null;
    }

    /**
     * Mirrors getSubtitle's three cases with title strings, so an active plan outside pro and pro
     * plus gets a null title.
     */
    public String getTitle() {
        if (!SubscriptionManager2.getInstance().isActive()) {
            return getLocalizedString(2131953257);
        } else if (SubscriptionManager2.getInstance().isProPlan() || SubscriptionManager2.getInstance().isProPlusPlan()) {
            return getLocalizedString(2131953258);
        }
        return null;
    }

    private Context getContext() {
        // Returns null once the referent has been collected.
        return (Context) this.contextRef.get();
    }

}
