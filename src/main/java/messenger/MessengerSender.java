package messenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import app.analytics.CrashReporter;
import app.automation2.ContactMessageSender;
import app.compose.attach.AttachmentListener;
import app.compose.attach.MessageAttachments;
import app.compose.attach.SelectionState;
import app.logging.ActionLogger;
import app.util2.PermissionUtils2;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.base.AutomationService;
import sending.AttachmentCallback;

/**
 * Sends posts through Messenger the way InstagramHelper does through Instagram: SendPostService
 * with the "PostMessenger" action, then the accessibility service shares the message to each recipient
 * chat (com.facebook.orca, service type 9).
 */
public abstract class MessengerSender {
    private static final String PACKAGE = "com.facebook.orca";

    public static boolean isInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(PACKAGE) != null;
    }

    public static boolean isAppInstalled(Context context) {
        return isInstalled(context);
    }

    public static void openMessenger(Activity activity) {
        openContactPicker(activity);
    }

    public static void setPickPending(boolean enabled) {
        setAccessibilityEnabled(enabled);
    }

    public static ArrayList getLastPickRequest() {
        return getContacts();
    }

    /**
     * True once the accessibility service has collected chats to pick from
     */
    public static boolean isDirectPickEnabled() {
        return !getContacts().isEmpty();
    }

    /**
     * The chat names the accessibility service collected
     */
    public static ArrayList getAccounts() {
        ArrayList identifiers = AutomationService.getInstance().getOrCreateContacts();
        return identifiers == null ? new ArrayList() : new ArrayList(identifiers);
    }

    /**
     * Returns {versionCode, versionName}, or two empty strings when the app is missing.
     */
    public static String[] getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return new String[]{String.valueOf(info.versionCode), info.versionName};
        } catch (Exception e) {
            return new String[]{"", ""};
        }
    }

    public static void startSendPost(Context context, int postId, int sendingSource, boolean isRequestFromUI,
                                     long scheduleTime, boolean showEnableAccessibilityPopup) {
        startSendPostService(context, postId, sendingSource, isRequestFromUI, scheduleTime, null, showEnableAccessibilityPopup);
    }

    /**
     * Starts SendPostService in the foreground with the "PostMessenger" action; failed recipients to
     * send again go in the "failed_recipients" extra.
     */
    public static void startSendPostService(Context context, int postId, int sendingSource, boolean isRequestFromUI,
                                            long scheduleTime, List failedRecipients, boolean showEnableAccessibilityPopup) {
        Intent intent = new Intent(context, SendPostService.class);
        intent.setAction("PostMessenger");
        intent.putExtra("postId", postId);
        intent.putExtra("is_request_from_UI", isRequestFromUI);
        intent.putExtra("sendingSource", sendingSource);
        intent.putExtra("scheduleTime", scheduleTime);
        if (failedRecipients != null) {
            intent.putParcelableArrayListExtra("failed_recipients", new ArrayList<>(failedRecipients));
        }
        intent.putExtra("show_enable_accessibility_popup", showEnableAccessibilityPopup);
        androidx.core.content.ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Reports 9 when the accessibility service is off and 25 when the app is missing; otherwise
     * the service sends the message and the listener gets the outcome.
     */
    public static void send(MessageAttachments message, AttachmentListener listener) {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(message.getContext())) {
            listener.onSelected(9);
            return;
        }
        if (!isInstalled(message.getContext())) {
            listener.onSelected(25);
            return;
        }
        ContactMessageSender sender = new ContactMessageSender(AutomationService.getInstance(), PACKAGE);
        message.resolvePlaceholders();
        AttachmentCallback callback = ActionLogger.createCallback(message.getHandler(), System.currentTimeMillis(),
                message.getRecipients().size());
        message.setCallback(callback);
        sender.send(message, state -> onSent(callback, sender, listener, state));
    }

    private static void onSent(AttachmentCallback callback, ContactMessageSender sender, AttachmentListener listener,
                               SelectionState state) {
        if (state.enabled) {
            ActionLogger.logResult(callback, System.currentTimeMillis(), state.total, false, -1, null);
            sender.release();
            listener.onCancel();
        } else {
            ActionLogger.logResult(callback, System.currentTimeMillis(), state.total, true, state.selectedIndex, null);
            sender.release();
            listener.onSelected(state.selectedIndex);
        }
    }

    /**
     * The app is never driven directly for sending: recipients are shown by name.
     */
    public static boolean isSendingEnabled() {
        return false;
    }

    public static void setAccessibilityEnabled(boolean enabled) {
        setAccessibilityEnabledFor(enabled, null);
    }

    private static void setAccessibilityEnabledFor(boolean enabled, Activity activity) {
        AutomationService service = AutomationService.getInstance();
        service.setMode(9);
        service.startAutomation(enabled, activity);
    }

    /**
     * Turns the accessibility service on for the app and opens it, so its chats can be collected
     * as contacts.
     */
    public static void openContactPicker(Activity activity) {
        if (!isInstalled(activity)) {
            PermissionUtils2.showToast(activity, io.zenbedor.app.R.string.error_messenger_not_installed);
            return;
        }
        try {
            setAccessibilityEnabledFor(true, activity);
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(PACKAGE));
        } catch (Exception e) {
            CrashReporter.recordException(e);
            PermissionUtils2.showToast(activity, e.getMessage());
            if (PermissionUtils2.isAccessibilityServiceEnabled(activity)) {
                setAccessibilityEnabled(false);
            }
        }
    }

    /**
     * The chats the accessibility service collected, as contacts named after them
     */
    public static ArrayList getContacts() {
        ArrayList contacts = new ArrayList();
        ArrayList identifiers = AutomationService.getInstance().getOrCreateContacts();
        if (identifiers != null) {
            for (Object identifier : identifiers) {
                contacts.add(contactForAccount((String) identifier));
            }
        }
        return contacts;
    }

    public static Contact contactForAccount(String identifier) {
        Contact contact = new Contact();
        contact.setContactName(identifier);
        contact.setPhoneNumber(identifier);
        return contact;
    }
}
