package app.notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.RemoteInput;

import java.util.List;

import model.ReplyAction;
import app.util2.Logger;

public abstract class NotificationExtractor {
    private static final String EMPTY_STRING;


    private static final String[] REPLY_KEYS;
    private static final CharSequence REPLY_KEY;
    private static final CharSequence INPUT_KEY;

    static {
        EMPTY_STRING = "";
        REPLY_KEYS = new String[]{"reply", "android.intent.extra.text"};
        REPLY_KEY = "reply";
        INPUT_KEY = "input";
    }


    public static String getNotificationKey(StatusBarNotification sbn) {

        String notificationKey;
        if (ApiCompat.supportsNotificationKey()) {
            notificationKey = sbn.getKey();
        } else {
            notificationKey = String.valueOf(sbn.getId());
        }
        return notificationKey;
    }

    public static String getMessageText(Bundle extras) {

        Logger.debug(EMPTY_STRING, "Getting message from extras..");
        Logger.debug("Text", "" + extras.getCharSequence(Notification.EXTRA_TEXT));
        Logger.debug("", "" + extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        Logger.debug("Title Big", "" + extras.getCharSequence(Notification.EXTRA_TITLE_BIG));
        Logger.debug("Info text", "" + extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
        Logger.debug("Info text", "" + extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
        Logger.debug("Subtext", "" + extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        Logger.debug("Summary", "" + extras.getString(Notification.EXTRA_SUMMARY_TEXT));

        CharSequence title = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (!TextUtils.isEmpty(title)) {

            return title.toString();
        } else {

            String summary = extras.getString(Notification.EXTRA_SUMMARY_TEXT);
            if (!TextUtils.isEmpty(summary)) {
                return summary.toString();
            }
        }
        return null;
    }



    /**
     * Gets the capability to reply to a notification.
     *
     * @param notification  notification to check
     * @param notificationKey key of the notification
     * @return reply action for the notification or null if not replyable
     */
    public static ReplyAction getReplyAction(Notification notification, String notificationKey) {
        Action action = findRemoteInputAction(notification);

        if (null == action) {
            action = findWearableReplyAction(notification);
        }

        if (null == action) return null;

        return new ReplyAction(action, notificationKey, true);
    }

    /**
     * Gets a RemoteInput action from a notification. This is used to inject text into a notification
     * reply.
     *
     * @param notification the notification to check
     * @return action or null if one was not found
     */
    private static Action findRemoteInputAction(Notification notification) {
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            Action action = NotificationCompat.getAction(notification, i);

            if (action.getRemoteInputs() == null) {
                continue;
            }

            for (int j = 0; j < action.getRemoteInputs().length; j++) {
                if (isReplyKey(action.getRemoteInputs()[j].getResultKey())) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Gets the title of the conversation from the notification extras. For Instagram the
     * part of the title after the first colon is used.
     *
     * @param extras the bundle from the notification
     * @param packageName package of the app that posted the notification
     * @return the conversation title
     */
    public static String getTitle(Bundle extras, String packageName) {

        Logger.debug(EMPTY_STRING, "Getting title from extras..");
        CharSequence title = null;


        if ("com.instagram.android".equals(packageName)) {
            title = extras.getCharSequence(Notification.EXTRA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                try {
                    title = title.toString().split(":")[1];
                } catch (Exception e) {
                    Logger.error(EMPTY_STRING, e.getMessage());
                }
            }

        } else {

            if (hasConversationTitle(extras)) {
                title = extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE);
            } else {
                title = extras.getCharSequence(Notification.EXTRA_TITLE);
            }
            if (null == title) {
                title = extras.getCharSequence(Notification.EXTRA_TITLE);
            }
        }

        Logger.debug("Title Big", "" + extras.getCharSequence(Notification.EXTRA_TITLE_BIG));


        return null == title ? null : title.toString();
    }

    /**
     * Gets a RemoteInput action from the wearable extender of a notification. This is used to
     * inject text into a notification reply.
     *
     * @param notification the notification to check
     * @return action or null if one was not found
     */
    private static Action findWearableReplyAction(Notification notification) {
        List<Action> actionList = new NotificationCompat.WearableExtender(notification).getActions();

        for (Action action : actionList) {

            if (action.getRemoteInputs() == null) {
                continue;
            }

            for (int j = 0; j < action.getRemoteInputs().length; j++) {

                RemoteInput remoteInputs = action.getRemoteInputs()[j];

                if (isReplyKey(remoteInputs.getResultKey())) {
                    return action;
                }

                if (remoteInputs.getResultKey().toLowerCase().contains(INPUT_KEY)) {
                    return action;
                }
            }

        }
        return null;
    }






    public static boolean hasConversationTitle(Bundle extras) {
        return extras.getString(Notification.EXTRA_CONVERSATION_TITLE) != null;
    }

    private static boolean isReplyKey(String key) {

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        key = key.toLowerCase();

        for (String key1 : REPLY_KEYS) {
            if (key.contains(key1)) {
                return true;
            }
        }

        return false;
    }

}
