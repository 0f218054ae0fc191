package model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

/**
 * A notification's reply action: sendReply puts the text into every RemoteInput of the action
 * and fires the action's intent, as the notification shade does when the user replies.
 */
public class ReplyAction {

    private final NotificationCompat.Action action;
    private final String notificationKey;
    private final boolean replyable;

    public ReplyAction(NotificationCompat.Action action, String notificationKey, boolean replyable) {
        this.action = action;
        this.notificationKey = notificationKey;
        this.replyable = replyable;
    }

    public String getNotificationKey() {
        return notificationKey;
    }

    public boolean sendReply(Context context, String text) throws PendingIntent.CanceledException {
        RemoteInput[] remoteInputs = action.getRemoteInputs();
        if (!replyable || remoteInputs == null || action.getActionIntent() == null)
            return false;
        Intent intent = new Intent();
        Bundle results = new Bundle();
        for (RemoteInput remoteInput : remoteInputs)
            results.putCharSequence(remoteInput.getResultKey(), text);
        RemoteInput.addResultsToIntent(remoteInputs, intent, results);
        action.getActionIntent().send(context, 0, intent);
        return true;
    }
}
