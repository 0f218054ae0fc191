package messenger;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.automation2.ChatAppSender;
import app.compose.attach.AttachmentListener;
import app.compose.attach.MessageAttachments;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.scheduler.base.AutomationService;

/**
 * Sends posts through Messenger (com.facebook.orca, service type 9, the "PostMessenger" action)
 * with ChatAppSender.
 */
public abstract class MessengerSender {
    private static final ChatAppSender APP = new ChatAppSender("com.facebook.orca", "PostMessenger", 9,
            io.zenbedor.app.R.string.error_messenger_not_installed);

    public static boolean isInstalled(Context context) {
        return APP.isInstalled(context);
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
        return APP.getAppInfo(context);
    }

    public static void startSendPost(Context context, int postId, int sendingSource, boolean isRequestFromUI,
                                     long scheduleTime, boolean showEnableAccessibilityPopup) {
        startSendPostService(context, postId, sendingSource, isRequestFromUI, scheduleTime, null, showEnableAccessibilityPopup);
    }

    public static void startSendPostService(Context context, int postId, int sendingSource, boolean isRequestFromUI,
                                            long scheduleTime, List failedRecipients, boolean showEnableAccessibilityPopup) {
        APP.startSendPostService(context, postId, sendingSource, isRequestFromUI, scheduleTime, failedRecipients,
                showEnableAccessibilityPopup);
    }

    /**
     * Reports 9 when the accessibility service is off and 25 when the app is missing; otherwise
     * the service sends the message and the listener gets the outcome.
     */
    public static void send(MessageAttachments message, AttachmentListener listener) {
        APP.send(message, null, listener);
    }

    /**
     * The app is never driven directly for sending: recipients are shown by name.
     */
    public static boolean isSendingEnabled() {
        return false;
    }

    public static void setAccessibilityEnabled(boolean enabled) {
        APP.setAccessibilityEnabled(enabled, null);
    }

    /**
     * The chats the accessibility service collected, as contacts named after them
     */
    public static ArrayList getContacts() {
        return APP.getContacts();
    }

    /**
     * Turns the accessibility service on for Messenger and opens it, so its chats can be collected
     * as contacts.
     */
    public static void openContactPicker(Activity activity) {
        APP.startContactSelection(activity);
    }

    public static Contact contactForAccount(String identifier) {
        return ChatAppSender.createContact(identifier);
    }
}
