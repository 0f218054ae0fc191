/*
 * Filters posted notifications and delays them before passing them to a subclass's reply logic. A
 * post that passes shouldIgnoreNotification and isResponderEnabled is queued for 50 ms on a
 * single-thread scheduler. The delayed task records the post's hash and key sender, then calls
 * handlePostedNotification. onNotificationRemoved drops the posted hash and remembers the removed
 * hash per sender, so a repost of the same notification counts as a duplicate. The scheduler task
 * and the listener callbacks lock this service's monitor whenever they touch the hash lists and
 * the key-sender map.
 */
package io.zenbedor.app.responder.services;

import model.PendingNotification;

import constants.SupportedPackages;

import app.notification.NotificationExtractor;
import app.notification.TextCleaner;
import app.util.DateUtils;
import logging.DebugLog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseResponderService extends NotificationListenerService {

    /**
     * Package names from SupportedPackages, filled in onCreate; only these take part in the
     * duplicate, echo and sender checks.
     */
    private final ArrayList<String> monitoredPackages = new ArrayList<>();
    /**
     * Notifications waiting for their delayed run or already run; handled entries are pruned only
     * on the next schedule call.
     */
    private final ArrayList<PendingNotification> pendingNotifications = new ArrayList<>();
    protected final String tag = getClass().getSimpleName();
    protected final String postedEventName = "onNotificationPosted";
    protected final Handler handler = new Handler();

    /**
     * First sender seen for each notification key; a later post under the same key from another
     * sender is ignored.
     */
    private final HashMap<String, String> keySenders = new HashMap<>();

    private final Map<String, Long> lastWhenByPackage = new HashMap<>();
    /**
     * Hashes of notifications that passed the delay; a hash may occur more than once, and a
     * removal drops only its first occurrence.
     */
    private final List<Integer> postedHashes = new ArrayList<>();
    /**
     * Maps a sender-title hash to the hash of that sender's last removed notification, kept in
     * insertion order and capped at five entries.
     */
    private final Map<Integer, Integer> removedHashBySender = new LinkedHashMap<>();
    private String lastReply;
    private ScheduledExecutorService scheduler;
    // hash over the notification key, its 'when' time and its package
    private int computeNotificationHash(StatusBarNotification sbnNotification) {
        String hashSource = (NotificationCompat.getExtras(sbnNotification.getNotification()) != null ? NotificationExtractor.getNotificationKey(sbnNotification) : "") +
                "|" + sbnNotification.getNotification().when +
                "|" + sbnNotification.getPackageName();
        return hashSource.hashCode();
    }

    private String extractKey(StatusBarNotification sbnNotification) {
        return NotificationCompat.getExtras(sbnNotification.getNotification()) != null ? NotificationExtractor.getNotificationKey(sbnNotification) : "";
    }

    private String extractText(StatusBarNotification sbnNotification) {
        Bundle extras = NotificationCompat.getExtras(sbnNotification.getNotification());
        return (extras != null ? NotificationExtractor.getMessageText(extras) : "");
    }
    /**
     * The sender is the title; when a conversation title is present it goes through
     * TextCleaner.stripTrailingParens, the same rule used when notification info is built.
     */
    private String extractSender(StatusBarNotification sbnNotification) {
        Bundle extras = NotificationCompat.getExtras(sbnNotification.getNotification());

        String title = extras != null ? NotificationExtractor.getTitle(extras, sbnNotification.getPackageName()) : "";
        if (NotificationExtractor.hasConversationTitle(extras))
            title = TextCleaner.stripTrailingParens(title);
        return title;
    }

    private void handleNotification(StatusBarNotification sbnNotification) {
        scheduleNotification(sbnNotification);
    }

    private void loadSupportedPackages() {
        for (int i = 0; i < SupportedPackages.packages.size(); i++)
            monitoredPackages.add(SupportedPackages.packages.valueAt(i));
    }

    protected abstract boolean isResponderEnabled(StatusBarNotification sbnNotification);

    private void clearLastReply() {
        lastReply = null;
    }

    protected abstract void handlePostedNotification(StatusBarNotification sbnNotification, String tag);
    /**
     * Prunes handled entries, cancelling their futures, then schedules the new one to run after 50
     * ms. The scan runs backward so that removing index i leaves the unvisited lower indices in
     * place.
     */
    synchronized private void scheduleNotification(StatusBarNotification sbnNotification) {

        final PendingNotification pendingNotification = new PendingNotification(sbnNotification);

        for (int i = pendingNotifications.size() - 1; i >= 0; i--) {
            PendingNotification check = pendingNotifications.get(i);
            if (check.isHandled()) {
                check.getFuture().cancel(true);
                pendingNotifications.remove(i);
            }
        }

        pendingNotification.setFuture(
                scheduler.schedule(
                        new DelayedPostRunnable(pendingNotification),
                        50,
                        TimeUnit.MILLISECONDS
                )
        );

        pendingNotifications.add(pendingNotification);
    }

    class DelayedPostRunnable implements Runnable {

        private final PendingNotification pendingNotification;

        public DelayedPostRunnable(PendingNotification pendingNotification) {
            this.pendingNotification = pendingNotification;
        }

        @Override
        public void run() {
            if (pendingNotification == null)
                return;
            // Takes the same monitor as the synchronized methods, so the hash and sender records
            // never change in the middle of a duplicate check or a removal.
            synchronized (BaseResponderService.this) {
            // only notifications of supported packages are tracked for duplicate detection
            if (monitoredPackages.contains(pendingNotification.getNotification().getPackageName())) {
                postedHashes.add(computeNotificationHash(pendingNotification.getNotification()));
                // Only the first sender for a key is stored; later posts keep it.
                if(!keySenders.containsKey(extractKey(pendingNotification.getNotification()))) {
                    keySenders.put(extractKey(pendingNotification.getNotification()), extractSender(pendingNotification.getNotification()));
                }
            }
            }

            // Called after the lock is released, so subclass reply work does not block the
            // listener callbacks; handled is set only once this returns, so the entry is pruned
            // after that.
            handlePostedNotification(pendingNotification.getNotification(), pendingNotification.getTag());
            pendingNotification.setHandled(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadSupportedPackages();
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onDestroy() {
        // Interrupts running work and drops delayed posts that have not run yet.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (shouldIgnoreNotification(sbn))
            return;
        if (isResponderEnabled(sbn))
            handleNotification(sbn);
    }

    @Override
    public synchronized void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(sbn, rankingMap, reason);
        if (sbn != null && monitoredPackages.contains(sbn.getPackageName())) {
            int hash = computeNotificationHash(sbn);
            int index = postedHashes.indexOf(hash);
            if (index > -1) {

            /*
                If the notification was dismissed by the user, forget the sender of its key
             */
                switch (reason) {
                    case REASON_CANCEL:
                    case REASON_CLICK:
                    case REASON_CANCEL_ALL:
                        keySenders.remove(extractKey(sbn));
                }

                // index is an int, so this removes by position, not by value.
                postedHashes.remove(index);

                // An empty sender means nothing is remembered for this removal.
                String sender = extractSender(sbn);
                if (TextUtils.isEmpty(sender))
                    return;

                // remember the hash of the removed notification per sender
                int senderHash = sender.hashCode();
                // A new sender is added only after the oldest inserted one is evicted, once five
                // are held; an existing sender just gets its hash replaced and keeps its place.
                // Example: with senders A to E stored, a removal from F evicts A.
                if (!removedHashBySender.containsKey(senderHash)) {
                    if (removedHashBySender.size() >= 5) {
                        removedHashBySender.remove(removedHashBySender.keySet().iterator().next());
                    }
                }
                removedHashBySender.put(senderHash, hash);

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Restarts a 1000 ms timer that clears the stored text; removeCallbacksAndMessages(null) drops
     * any earlier pending clear, so each new reply gets a full second.
     */
    public synchronized void setLastReply(String lastReply) {
        this.lastReply = lastReply;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::clearLastReply, 1000);
    }

    /**
     * Returns true to drop a post. Checks run in this order: group summaries; posts whose 'when'
     * lies a second or more before the package's last accepted one; then, for monitored packages
     * only, repeated hashes, text equal to the last reply, and a sender that differs from the one
     * stored for the key.
     */
    protected synchronized boolean shouldIgnoreNotification(StatusBarNotification sbnNotification) {
        String key = NotificationExtractor.getNotificationKey(sbnNotification);

        if (NotificationCompat.isGroupSummary(sbnNotification.getNotification())) {
            DebugLog.d(tag, "onNotificationPosted\nkey: ["
                    + key
                    + "] "
                    + sbnNotification.getPackageName()
                    + " ==> ignored >> FLAG_GROUP_SUMMARY");
            return true;
        }


        // d0 is zero for a package's first post. Example: a stored 10000 and a new when of 8500
        // give d0 = -1500, so the post is ignored and the stored value is left alone; a new when
        // of 9500 gives -500, so the post is accepted and 9500 becomes the stored time.
        long d0 = lastWhenByPackage.get(sbnNotification.getPackageName()) != null ? (sbnNotification.getNotification().when - lastWhenByPackage.get(sbnNotification.getPackageName())) : 0;

        if (d0 <= -1000) {
            DebugLog.d(tag, "onNotificationPosted\nkey: ["
                    + key
                    + "] "
                    + sbnNotification.getPackageName()
                    + " ==> ignored >> NOTIFICATION 'WHEN' IN PAST (d0: " + d0 + "ms)");
            return true;
        }

        lastWhenByPackage.put(sbnNotification.getPackageName(), sbnNotification.getNotification().when);

        if (monitoredPackages.contains(sbnNotification.getPackageName())) {
            int hash = computeNotificationHash(sbnNotification);

            // Matches a hash that is still posted or one recently removed for any of the last five
            // senders.
            boolean isDuplicate = postedHashes.contains(hash) || removedHashBySender.containsValue(hash);

            if (isDuplicate) {
                DebugLog.d(tag, "onNotificationPosted\nkey: ["
                        + key
                        + "] "
                        + sbnNotification.getPackageName()
                        + " ==> ignored >> DUPLICATE NOTIFICATION");
                return true;
            }

            // Drops a post whose text equals the reply just sent, within a second of setLastReply.
            if (lastReply != null && lastReply.equals(extractText(sbnNotification))) {
                DebugLog.d(tag, "onNotificationPosted\nkey: ["
                        + key
                        + "] "
                        + sbnNotification.getPackageName()
                        + " ==> ignored >> AUTO RESPONDER MSG");

                return true;
            }
            if(keySenders.containsKey(key)) {

                if(!DateUtils.nullToEmpty(keySenders.get(key)).equals(extractSender(sbnNotification))) {
                    DebugLog.d(tag, "onNotificationPosted\nkey: ["
                            + key
                            + "] "
                            + sbnNotification.getPackageName()
                            + " ==> ignored >> DIFFERENT SENDER SAME KEY");
                    return true;

                }
            }
            return false;
        }

        return false;
    }
}
