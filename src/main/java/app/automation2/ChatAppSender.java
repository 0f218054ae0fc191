package app.automation2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import app.analytics.CrashReporter;
import app.compose.attach.AttachmentListener;
import app.compose.attach.MessageAttachments;
import app.compose.attach.SelectionState;
import app.logging.ActionLogger;
import app.util2.PermissionUtils2;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.base.AutomationService;
import sending.AttachmentCallback;
import sending.AttachmentHandler;

/**
 * Sends posts through a chat app the way InstagramHelper does through Instagram: SendPostService
 * with the app's action, then the accessibility service, in the app's mode (its service type),
 * shares the message to each recipient chat. telegram.TelegramSender and messenger.MessengerSender
 * each hold one.
 */
public final class ChatAppSender {
    private final String packageName;
    private final String action;
    private final int mode;
    private final int notInstalledMessage;

    public ChatAppSender(String packageName, String action, int mode, int notInstalledMessage) {
        this.packageName = packageName;
        this.action = action;
        this.mode = mode;
        this.notInstalledMessage = notInstalledMessage;
    }

    public boolean isInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Returns {versionCode, versionName}, or two empty strings when the app is missing.
     */
    public String[] getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new String[]{String.valueOf(info.versionCode), info.versionName};
        } catch (Exception e) {
            return new String[]{"", ""};
        }
    }

    /**
     * Starts SendPostService in the foreground with the app's action; failed recipients to send
     * again go in the "failed_recipients" extra.
     */
    public void startSendPostService(Context context, int postId, int sendingSource, boolean isRequestFromUI,
                                     long scheduleTime, List failedRecipients, boolean showEnableAccessibilityPopup) {
        Intent intent = new Intent(context, SendPostService.class);
        intent.setAction(action);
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
     * the service sends the message (logged under the session when one is given) and the listener
     * gets the outcome.
     */
    public void send(MessageAttachments message, AttachmentHandler session, AttachmentListener listener) {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(message.getContext())) {
            listener.onSelected(9);
            return;
        }
        if (!isInstalled(message.getContext())) {
            listener.onSelected(25);
            return;
        }
        ContactMessageSender sender = new ContactMessageSender(AutomationService.getInstance(), packageName);
        if (session != null) {
            message.setHandler(session);
        }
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

    public void setAccessibilityEnabled(boolean enabled, Activity activity) {
        AutomationService service = AutomationService.getInstance();
        service.setMode(mode);
        service.startAutomation(enabled, activity);
    }

    /**
     * Turns the accessibility service on for the app and opens it, so its chats can be collected
     * as contacts.
     */
    public void startContactSelection(Activity activity) {
        if (!isInstalled(activity)) {
            PermissionUtils2.showToast(activity, notInstalledMessage);
            return;
        }
        try {
            setAccessibilityEnabled(true, activity);
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            CrashReporter.recordException(e);
            PermissionUtils2.showToast(activity, e.getMessage());
            if (PermissionUtils2.isAccessibilityServiceEnabled(activity)) {
                setAccessibilityEnabled(false, null);
            }
        }
    }

    /**
     * The chats the accessibility service collected, as contacts named after them
     */
    public ArrayList getContacts() {
        ArrayList contacts = new ArrayList();
        ArrayList identifiers = AutomationService.getInstance().getOrCreateContacts();
        if (identifiers != null) {
            for (Object identifier : identifiers) {
                contacts.add(createContact((String) identifier));
            }
        }
        return contacts;
    }

    public static Contact createContact(String identifier) {
        Contact contact = new Contact();
        contact.setContactName(identifier);
        contact.setPhoneNumber(identifier);
        return contact;
    }
}
