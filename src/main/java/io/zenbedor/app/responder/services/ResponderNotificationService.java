/*
 * Sends automatic replies to messages from supported apps, using stored responder rules. A post
 * passes only while the responder setting is on and its package is supported, and then only if it
 * clears the base filters. After the base class's delay, handlePostedNotification checks a
 * per-sender throttle in the local data source, finds the reply action and hands the work to a
 * five-thread executor. That task picks a rule, cancels the notification, records the reply text
 * with setLastReply so a matching repost is ignored, and sends the reply.
 */
package io.zenbedor.app.responder.services;

import model.NotificationInfo;
import model.ReplyAction;

import constants.SupportedPackages;

import app.analytics.AnalyticsLogger;
import app.notification.NotificationExtractor;
import app.notification.StringSimilarity;
import app.notification.TextCleaner;
import app.prefs.SettingStore;
import logging.DebugLog;
import app.util2.Logger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.model.reloaded.responder.ResponderMessage;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ResponderNotificationService extends BaseResponderService {

    /**
     * Set by injection in onCreate; every rule and throttle lookup reads it.
     */
    LocalDataSource localDataSource;
    ScheduledExecutorService executor;
    private final int initialValue = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplicationContext()).getAppComponent().inject(this);
        // Runs ReplyRunnable tasks away from the base class's single scheduler thread.
        executor = Executors.newScheduledThreadPool(5);
    }

    @Override
    public void onDestroy() {
        if (executor != null)
            executor.shutdown();
        super.onDestroy();
    }

    /**
     * Returns the first rule, in list order, whose message filter matches; otherwise the first
     * rule without a filter; otherwise null. A rule with dual version 0 applies to both profiles,
     * and any other value must equal the notification's. Example: rules [unfiltered R1, filtered
     * R2 that matches] give R2, and if R2 does not match they give R1.
     */
    private ResponderRule findMatchingRule(StatusBarNotification sbnNotification) {

        NotificationInfo notificationInfo = buildNotificationInfo(sbnNotification);
        if (notificationInfo == null)
            return null;

        List<ResponderRule> matching = localDataSource.getResponderRules(notificationInfo.serviceType, notificationInfo.sender, notificationInfo.message);

        if (!matching.isEmpty()) {
            ResponderRule broadMatchingResponderRule = null; //broad matching means the filter does not exist or matches all messages from this sender.
            ResponderRule conditionedMatchingResponderRule = null; //messages filters

            for (int i = 0; i < matching.size(); i++) {
                ResponderRule responderRule = matching.get(i);
                if (responderRule.getDualVersion() != 0 && responderRule.getDualVersion() != notificationInfo.dualVersion) {
                    //dual version does not match, skip this rule
                } else {
                    if (responderRule.hasMessageFilter()) {

                        // A filtered rule never matches an empty message.
                        if (!TextUtils.isEmpty(notificationInfo.message)) {

                            if (matchesFilter(responderRule, notificationInfo.sender, notificationInfo.message)) {
                                conditionedMatchingResponderRule = responderRule;
                                //if there is a filter match it directly
                                break;
                            }
                        }
                    } else {
                        if (!responderRule.hasMessageFilter()) {
                            if (broadMatchingResponderRule == null) {
                                broadMatchingResponderRule = responderRule;
                            }
                        }
                    }
                }

            }
            if (conditionedMatchingResponderRule != null) {
                return conditionedMatchingResponderRule;
            }
            return broadMatchingResponderRule;
        }
        return null;
    }

    private NotificationInfo buildNotificationInfo(StatusBarNotification statusNotification) {
        NotificationInfo notificationInfo = null;
        int dualValue;
        // A post under this process's own user handle counts as primary (1) and any other user as
        // secondary (2); rules compare this value with their dual version.
        boolean isPrimaryApp = statusNotification.getUser().equals(Process.myUserHandle());
        if (isPrimaryApp) {
            dualValue = 1;
            Logger.log(tag, "Notification from primary app: " + statusNotification.getPackageName());
        } else {
            dualValue = 2;
            Logger.log(tag, "Notification from secondary app: " + statusNotification.getPackageName());
        }

        String notificationKey = NotificationExtractor.getNotificationKey(statusNotification);
        int serviceType = getServiceType(statusNotification);
        Bundle extras = NotificationCompat.getExtras(statusNotification.getNotification());
        if (extras == null) {
            return null;
        } else {
            String title = NotificationExtractor.getTitle(extras, statusNotification.getPackageName());

            String message = NotificationExtractor.getMessageText(extras);

            if (NotificationExtractor.hasConversationTitle(extras))
                title = TextCleaner.stripTrailingParens(title);

            //REMEMBER convert when time to seconds
            long timeStamp = statusNotification.getNotification().when / 1000;

            if (timeStamp == 0) // no 'when' time set, use the current time
                timeStamp = System.currentTimeMillis() / 1000;
            notificationInfo = new NotificationInfo(serviceType, notificationKey, title, message, dualValue, timeStamp);
        }
        return notificationInfo;
    }

    /**
     * Returns the SupportedPackages key at the package's index, or 0 when the package is not
     * supported.
     */
    private int getServiceType(StatusBarNotification sbnNotification) {
        int index = indexOfSupportedPackage(sbnNotification);
        if (index < 0)
            return 0;
        else
            return SupportedPackages.packages.keyAt(index);
    }

    /**
     * Scans every entry without stopping, so if a package name appeared twice the last index would
     * be returned; -1 means unsupported and is logged.
     */
    private int indexOfSupportedPackage(StatusBarNotification sbnNotification) {
        String packageName = sbnNotification.getPackageName();
        int result = -1;
        for (int i = 0; i < SupportedPackages.packages.size(); i++) {

            if (SupportedPackages.packages.valueAt(i).equals(packageName))
                result = i;
        }
        if (result == -1) {
            String key = NotificationExtractor.getNotificationKey(sbnNotification);

            DebugLog.d(tag, "onNotificationPosted\nkey: ["
                    + key
                    + "] failure ==> package name not supported "
                    + sbnNotification.getPackageName());
        }


        return result;
    }

    /**
     * Throttles replies per service type and sender, using the delay preference in minutes
     * (default 0). A sender's first message creates a record and is always answered. A later
     * message is answered only when the current time in seconds is at least delay × 60 after the
     * stored time, and the stored time then moves to the notification's timestamp; unanswered
     * messages leave it unchanged. Example: delay 5, stored 10000 and now 10400 give 400 ≥ 300, so
     * a reply is sent.
     */
    private boolean shouldReplyNow(StatusBarNotification sbnNotification) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int delay = preferences.getInt("responder_auto_reply_messages_delay", 0);

        NotificationInfo notificationInfo = buildNotificationInfo(sbnNotification);
        if (notificationInfo == null)
            return false;

        long lastReceivedTime;
        ResponderMessage currentMessage = null;
        // Only the first returned record is used.
        List<ResponderMessage> responderMessages = localDataSource.getResponderMessageByServiceType(notificationInfo.serviceType, notificationInfo.sender);
        if (!responderMessages.isEmpty()) {
            currentMessage = responderMessages.get(0);
        }

        if (currentMessage == null) {
            currentMessage = new ResponderMessage(notificationInfo.serviceType, notificationInfo.sender, notificationInfo.timestamp);
            localDataSource.addResponderMessage(currentMessage);
            return true;
        } else {
            lastReceivedTime = currentMessage.getLastMsgReceivedTime();
        }

        long timestamp = Calendar.getInstance().getTimeInMillis();
        long timestampSecs = timestamp / 1000;
        long difference = timestampSecs - lastReceivedTime;

        // the delay preference is given in minutes
        if (difference >= delay * 60L) {
            currentMessage.setLastMsgReceivedTime(notificationInfo.timestamp);
            localDataSource.updateResponderMessage(currentMessage);
            return true;
        }
        return false;
    }

    @Override
    protected boolean isResponderEnabled(StatusBarNotification sbnNotification) {
        String key = NotificationExtractor.getNotificationKey(sbnNotification);
        // Reads only the global responder switch; the notification supplies just the key for the
        // log.
        if (SettingStore.isResponderEnabled()) {
            DebugLog.d(tag, "onNotificationPosted\nkey: [" + key + "] responder enabled");
            return true;
        } else {
            DebugLog.d(tag, "onNotificationPosted\nkey: [" + key + "] responder disabled");
            return false;
        }
    }

    /**
     * The message is trimmed, and both sides are compared lowercased with Locale.ROOT. Any type or
     * option not handled below gives false. Example: filters ["hi"] and message "Hi there" split
     * into "hi" and "there", so type 1 option 1 returns true and option 2 returns false; type 2
     * option 3 returns false because the whole text is not "hi".
     */
    private boolean matchesFilter(ResponderRule rule, String sender, String msgTxt) {

        ArrayList<String> filtersLowered = rule.getFilterTextsLoweredCase();

        String msgLowered = msgTxt.trim().toLowerCase(Locale.ROOT);

        // filter type 1: compare single words of the message
        if (rule.getFilterTypeId() == 1) {

            // Consecutive spaces yield empty strings, which the loop skips.
            String[] words = msgLowered.split(" ");

            // Starts true only for option 2, so option 1 returns false when no word hits.
            boolean matchAll = 2 == rule.getFilterOptionId();

            for (String word : words) {
                if (TextUtils.isEmpty(word))
                    continue;

                // option 1: any word is one of the filter texts
                if (rule.getFilterOptionId() == 1 && filtersLowered.contains(word))
                    return true;

                // option 2: no word may be one of the filter texts
                if (rule.getFilterOptionId() == 2)
                    matchAll = matchAll && !filtersLowered.contains(word);
            }

            return matchAll;

        // filter type 2: compare the whole message (option 3 exact, option 4 similar)
        } else if (rule.getFilterTypeId() == 2) {

            if (rule.getFilterOptionId() == 3 && filtersLowered.contains(msgLowered))
                return true;

            else if (rule.getFilterOptionId() == 4) {

                for (String filterLowered : filtersLowered) {
                    if (TextUtils.isEmpty(filterLowered))
                        continue;

                    if (StringSimilarity.similarity(filterLowered, msgLowered) > 0.5) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    @Override
    protected boolean shouldIgnoreNotification(StatusBarNotification sbnNotification) {
        // Unsupported packages never reach the base hashing or sender records.
        if (SettingStore.isResponderEnabled() && indexOfSupportedPackage(sbnNotification) >= 0)
            return super.shouldIgnoreNotification(sbnNotification);

        return true;
    }

    /**
     * Runs on the base class's scheduler thread after the delay. The throttle check comes first
     * and moves the stored time when it passes, so that time moves even if no reply action or rule
     * is found afterwards.
     */
    @Override
    protected void handlePostedNotification(StatusBarNotification sbnNotification, String tag) {
        if (!shouldReplyNow(sbnNotification))
            return;
        String key = NotificationExtractor.getNotificationKey(sbnNotification);

        ReplyAction replyAction =
                NotificationExtractor.getReplyAction(
                        sbnNotification.getNotification(),
                        getPackageName()
                );

        if (replyAction != null) {
            DebugLog.d(this.tag, "onNotificationPosted\nkey: [" + key + "] success ==> reply action found");
            // Rule lookup and sending run on the executor, which frees the scheduler thread for
            // the next delayed post.
            executor.execute(new ReplyRunnable(key, replyAction, sbnNotification));
        } else {
            DebugLog.d(this.tag, "onNotificationPosted\nkey: [" + key + "] failure ==> reply action not found");
        }

    }

    class ReplyRunnable implements Runnable {

        private final ReplyAction replyAction;
        private final String key;

        private final StatusBarNotification statusNotification;
        public ReplyRunnable(String key, ReplyAction replyAction, StatusBarNotification statusNotification) {
            this.key = key;
            this.replyAction = replyAction;
            this.statusNotification = statusNotification;
        }

        @Override
        public void run() {
            try {
                // Rules are looked up only after throttling and after a reply action was found, so
                // other messages never query them.
                ResponderRule matchingRule = findMatchingRule(statusNotification);
                // Cancel the notification before replying
                if (matchingRule != null) {
                    cancelNotification(NotificationExtractor.getNotificationKey(statusNotification));

                    // Stored before sending, with markdown removed, so that for the next second a
                    // post whose text equals it is ignored by the base filter; the raw message is
                    // what gets sent.
                    setLastReply("" + TextCleaner.removeMarkdown(matchingRule.getMessage()));
                    replyAction.sendReply(getApplicationContext(), "" + matchingRule.getMessage());
                    AnalyticsLogger.logServiceEvent("Auto_responder_reply_sent", matchingRule.getServiceType());
                } else {
                    DebugLog.d(tag, "onNotificationPosted\nkey: ["
                            + key
                            + "] failure ==> No rules found for this message");
                }
            } catch (Exception ex) {
                // Any exception from lookup, cancel or send is logged and reported here rather
                // than propagated.
                DebugLog.d(tag, "onNotificationPosted\nkey: ["
                        + key
                        + "] error ==> " + ex);
                AnalyticsLogger.logEventWithParam("Auto_responder_reply_failed", "error ==> " + ex);
            }
        }

    }
}
