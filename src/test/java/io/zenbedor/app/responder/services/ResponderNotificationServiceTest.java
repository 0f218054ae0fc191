package io.zenbedor.app.responder.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SettingStore;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

/**
 * The auto-reply listener as the system drives it: WhatsApp posts a message notification with a
 * reply action, and the listener answers through that action with the matching rule's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponderNotificationServiceTest {

    private static final String REPLY = "test.REPLY";

    private Context context;
    private ResponderNotificationService service;
    private int ids;

    @Before
    public void setUp() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        context = MyApplication.getInstance();
        SettingStore.setResponderEnabled(true);
        service = Robolectric.setupService(ResponderNotificationService.class);
    }

    @Test
    public void repliesThroughTheReplyActionAndHoldsTheSameSenderBackForTheDelay() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("responder_auto_reply_messages_delay", 5).commit();
        addRule("Busy, I will call back", null, 0, 0);

        long when = System.currentTimeMillis();
        post("Ana", "Are you there?", when);
        assertEquals(Arrays.asList("Ana: Busy, I will call back"), awaitReplies(1));

        // Ana again within five minutes: no reply; Ben, after her, is answered.
        post("Ana", "Hello?", when + 1000);
        post("Ben", "Hi", when + 2000);
        assertEquals(Arrays.asList("Ana: Busy, I will call back", "Ben: Busy, I will call back"), awaitReplies(2));
    }

    @Test
    public void aMatchingMessageFilterWinsOverTheRuleWithoutFilter() {
        addRule("Default answer", null, 0, 0);
        addRule("The price list follows", "price", 1, 1);
        addRule("Not a greeting", "hi", 1, 2);

        long when = System.currentTimeMillis();
        post("Cleo", "what is the  PRICE today", when);
        post("Dan", "hi there", when + 1000);
        // option 2 (no word may be a filter text) takes a message without "hi"
        post("Eve", "good morning", when + 2000);

        List<String> replies = awaitReplies(3);
        assertEquals(Arrays.asList("Cleo: The price list follows", "Dan: Default answer", "Eve: Not a greeting"), replies);
    }

    private void addRule(String message, String filter, int filterType, int filterOption) {
        ResponderRule rule = new ResponderRule();
        rule.setTitle(message);
        rule.setMessage(message);
        rule.setServiceType(4);
        rule.setContactType(1);
        rule.setEnabled(true);
        if (filter != null) {
            rule.setFilterTypeId(filterType);
            rule.setFilterOptionId(filterOption);
            rule.setFilterTexts(new ArrayList<>(Arrays.asList(filter)));
        }
        MyApplication.getInstance().getAppComponent().getLocalDataSource().addResponderRule(rule);
    }

    /** A WhatsApp message notification from sender, with a reply action that answers to sender. */
    private void post(String sender, String text, long when) {
        int id = ++ids;
        PendingIntent replyIntent = PendingIntent.getBroadcast(context, id,
                new Intent(REPLY).putExtra("to", sender), PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Action reply = new NotificationCompat.Action.Builder(0, "Reply", replyIntent)
                .addRemoteInput(new RemoteInput.Builder("extra_reply_text").build())
                .build();
        Notification notification = new NotificationCompat.Builder(context, "messages")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(sender)
                .setContentText(text)
                .setWhen(when)
                .addAction(reply)
                .build();
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", id, null,
                10123, 0, 0, notification, Process.myUserHandle(), when));
    }

    /** The replies sent ("sender: text", sorted), once there are count of them and no more came. */
    private List<String> awaitReplies(int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (replies().size() < count && System.currentTimeMillis() < end) sleep(20);
        sleep(300);
        return replies();
    }

    private List<String> replies() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> replies = new ArrayList<>();
        List<Intent> sent;
        while (true) {
            // replies are sent from the listener's own threads while this reads
            try {
                sent = new ArrayList<>(shadowOf(MyApplication.getInstance()).getBroadcastIntents());
                break;
            } catch (java.util.ConcurrentModificationException e) {
                sleep(5);
            }
        }
        for (Intent intent : sent) {
            Bundle results = REPLY.equals(intent.getAction()) ? RemoteInput.getResultsFromIntent(intent) : null;
            if (results != null)
                replies.add(intent.getStringExtra("to") + ": " + results.getCharSequence("extra_reply_text"));
        }
        Collections.sort(replies);
        return replies;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
