/*
 * Sends one SMS text to a list of recipients, one recipient at a time, and records a single
 * overall success or failure for the post. The constructor stores the job, registers sentReceiver
 * and sends to the first recipient. Each sent broadcast from the telephony service then drives the
 * next step, so sendPart and the receiver work as a small state machine over sentCount, partsLeft
 * and partCount. finish records post history, analytics, a notification and a toast, and
 * unregisters the receiver.
 */
package app.util2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.recipients.ContactEntry;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class SmsSender {
    private static final String LOG_TAG = "Y";

    private String sentAction = "SMS_SENT";
    private String deliveredAction = "SMS_DELIVERED";

    private Context context;
    private int postId;
    private String body;
    /**
     * Raw list whose elements are cast to ContactEntry wherever a number is read.
     */
    private List recipients;

    /**
     * Set to the number of recipients; the run is complete when sentCount reaches it.
     */
    private int partCount;
    /**
     * Index of the recipient currently being sent to, which equals the count of recipients already
     * fully sent.
     */
    private int sentCount;
    /**
     * Sent broadcasts still expected for the current recipient: the number of parts for a
     * multipart message, otherwise 1.
     */
    private int partsLeft;
    private long statusTime;

    private int simSlot;
    private int sendOptions;

    private DataRepository dataRepository;
    private PreferencesHelper preferences;

    public SmsSender(Context context, List recipients, String body, int postId, DataRepository dataRepository, PreferencesHelper preferences, int simSlot, int sendOptions, long statusTime) {
        String listNum = StringUtils.joinWithComma (
                (List<String>) ((List<ContactEntry>) recipients).stream().map(ContactEntry::getNumber).collect(Collectors.toList())
        );
        // Logs every number and the full message body.
        Logger.log(LOG_TAG, String.format(Locale.US, "Sending SMS with data: numbers=%s, message=%s, postId=%d, simSlot=%d", listNum, body, postId, simSlot));

        this.context = context;
        partCount = recipients.size( );
        this.recipients = recipients;
        // Stored aliases are converted to emoji characters here, so every send and the length test
        // in sendPart start from the converted text.
        this.body = StringUtils.aliasesToEmojis(body);
        this.postId = postId;
        this.dataRepository = dataRepository;
        this.preferences = preferences;
        this.simSlot = simSlot;
        this.sendOptions = sendOptions;
        this.statusTime = statusTime;

        // The receiver is registered before the first send so the first sent broadcast is not
        // missed. Any exception from the first send ends the run as a failure, including the index
        // error raised when the recipient list is empty.
        registerSentReceiver();
        this.sentCount = 0;
        try {
            sendPart(simSlot);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.recordException(e);
            finish(false);
        }
    }

    private void registerSentReceiver() {
        IntentFilter intentFilter = new IntentFilter(sentAction);
        ContextCompat.registerReceiver( context, sentReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED );
    }

    // Sends the message to the recipient at index sentCount
    private void sendPart(int simSlot) {
        // Both PendingIntents are package-scoped broadcasts with request code 0, so the same
        // intents serve every part and every recipient. The receiver cannot tell parts apart and
        // relies on counting alone.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(sentAction).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent deliveryIntent = PendingIntent.getBroadcast(context, 0, new Intent(deliveredAction).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        ArrayList<PendingIntent> deliveryIntents = new ArrayList<>();
        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
        ArrayList<String> divideMessage = new ArrayList<>();

        // messages that need more than one SMS are sent as multipart
        boolean isMultiPart = false;
        // The length test uses the escaped body, while divideMessage splits the stored body. Up to
        // 70 characters fit one SMS in any encoding. Every part carries the same sent and delivery
        // intent, one entry per part.
        if (StringUtils.emojisToAliases(body).length() > 70) {
            SmsManager smsManagerNew = SmsManager.getDefault();
            divideMessage = smsManagerNew.divideMessage(body);

            for (int i = 0; i < divideMessage.size(); i++) {
                sentIntents.add(sentIntent);
                deliveryIntents.add(deliveryIntent);
            }
            isMultiPart = divideMessage.size() > 1;
        }
        Logger.log(LOG_TAG, String.format(Locale.US, "Is escaped message multipart=%b with total messages=%d", isMultiPart, divideMessage.size()));
        // For example, a body that divideMessage splits into 3 parts expects 3 sent broadcasts
        // before the next recipient; a short body expects 1.
        partsLeft = isMultiPart ? divideMessage.size() : 1;

        if (preferences.getIsDualSim()) {
            SmsManager smsManager2;
            List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            int subscriptionId;

            try {
                // On a dual-SIM setup simSlot indexes the active subscription list. If the list is
                // null or too short, the catch falls back to the default SmsManager instead of
                // failing the send.
                subscriptionId = subscriptionInfos.get(simSlot).getSubscriptionId();
                smsManager2 = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
            } catch (Exception e) {
                smsManager2 = SmsManager.getDefault();
            }

            if (isMultiPart) {
                smsManager2.sendMultipartTextMessage(((ContactEntry) recipients.get(sentCount)).getNumber(), null, divideMessage, sentIntents, deliveryIntents);
            } else {
                smsManager2.sendTextMessage(((ContactEntry) recipients.get(sentCount)).getNumber(), null, body, sentIntent, deliveryIntent);
            }

        } else {
            SmsManager smsManager;
            smsManager = SmsManager.getDefault();
            if (isMultiPart) {
                smsManager.sendMultipartTextMessage(((ContactEntry) recipients.get(sentCount)).getNumber(), null, divideMessage, sentIntents, deliveryIntents);
            } else {
                smsManager.sendTextMessage(((ContactEntry) recipients.get(sentCount)).getNumber(), null, body, sentIntent, deliveryIntent);
            }
        }
    }

    /**
     * Ends the run by unregistering sentReceiver, so it must run once per run and no later
     * broadcasts are handled. Post type 3 is passed to analytics and the notification, matching
     * the SMS code in ScheduleIntents.
     */
    private void finish(boolean success) {
        dataRepository.addPostHistoryStatus(postId, statusTime, success);
        AnalyticsLogger.logSent(3, success, null, 1);
        NotificationUtils.showPostNotification(context, success, postId, 3, 1, null, null, null);
        context.unregisterReceiver(sentReceiver);

        String message = NotificationUtils.buildPostTitle(context, success, 3, 1);
        PermissionUtils2.showToast(context, message);
    }


    BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(LOG_TAG, "SMS sending result code=" + getResultCode());
            Logger.log(LOG_TAG, "SMS sending result data=" + getResultData());
            Logger.log(LOG_TAG, "SMS sending result extras=" + getResultExtras(false));

            // Every non-OK code is reported and ends the run.
            if (getResultCode() != Activity.RESULT_OK) {
                CrashReporter.recordException(new Throwable("SMS sending failed with result code=" + getResultCode()));
            }

            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // Example with 2 recipients and a 3-part body: three OK broadcasts bring
                    // partsLeft to 0 and sentCount to 1. sendPart then resets partsLeft to 3 for
                    // the second recipient, and three more broadcasts bring sentCount to 2, equal
                    // to partCount, which calls finish(true).
                    if (--partsLeft > 0) {
                        break;
                    }
                    sentCount++;

                    if (sentCount < partCount) {
                        try {
                            sendPart(simSlot);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReporter.recordException(e);
                            finish(false);
                        }
                    } else if (sentCount == partCount) {
                        finish(true);
                    }
                    break;

                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                case SmsManager.RESULT_ERROR_NULL_PDU:
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                // A failure on any part of any recipient finishes the run at once as failed, and
                // the remaining recipients are not sent to.
                default:
                    finish(false);
                    break;
            }
        }
    };

    /**
     * Delivery reports count only after the last recipient is sent: OK finishes as success,
     * RESULT_CANCELED as failure, and other codes are ignored.
     */
    BroadcastReceiver deliveredReceiver = new BroadcastReceiver( ) {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode( )) {
                case Activity.RESULT_OK:
                    if (sentCount == partCount) {
                        finish(true);
                    }
                    break;

                case Activity.RESULT_CANCELED:
                    if (sentCount == partCount) {
                        finish(false);
                    }
                    break;
            }
        }
    };
}
