package telegram;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.automation2.ChatAppSender;
import app.compose.attach.AttachmentListener;
import app.compose.attach.MessageAttachments;
import sending.AttachmentHandler;

/**
 * Sends posts through Telegram (org.telegram.messenger, service type 8, the "PostTelegram" action)
 * with ChatAppSender.
 */
public abstract class TelegramSender {
    private static final ChatAppSender APP = new ChatAppSender("org.telegram.messenger", "PostTelegram", 8,
            io.zenbedor.app.R.string.error_telegram_not_installed);

    public static boolean isInstalled(Context context) {
        return APP.isInstalled(context);
    }

    public static boolean isAppInstalled(Context context) {
        return isInstalled(context);
    }

    public static boolean isAvailable(Context context) {
        return isInstalled(context);
    }

    public static void openTelegram(Activity activity) {
        startContactSelection(activity);
    }

    public static void sendViaTelegram(Activity activity) {
        startContactSelection(activity);
    }

    public static void startAutomation(boolean enabled) {
        setAccessibilityEnabled(enabled);
    }

    public static void setAutoLoadContacts(boolean enabled) {
        setAccessibilityEnabled(enabled);
    }

    public static ArrayList loadContacts() {
        return getContacts();
    }

    public static ArrayList getLoadedContacts() {
        return getContacts();
    }

    /**
     * True once the accessibility service has collected chats to pick from
     */
    public static boolean isReady() {
        return !getContacts().isEmpty();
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
     * the service sends the message, logged under the session, and the listener gets the outcome.
     */
    public static void send(MessageAttachments message, AttachmentHandler session, AttachmentListener listener) {
        APP.send(message, session, listener);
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
     * Turns the accessibility service on for Telegram and opens it, so its chats can be collected
     * as contacts.
     */
    public static void startContactSelection(Activity activity) {
        APP.startContactSelection(activity);
    }
}
