/*
 * Turns a request to send a stored post into an asynchronous send through one of five messaging
 * app paths. `enqueue` packs the post id, source, schedule time, result receiver and optional
 * failed recipients into an intent. `onHandleIntent` loads the post, builds the caption and
 * dispatches on the action to a prepare method. That method starts an `ActionLogger` session in
 * `sendingSession` and hands the message to a sender together with `sendingCallback`. The
 * callback, or a "forceStopSendingProcess" broadcast, ends the session, broadcasts
 * "ZenbeDor.postSendingFinished" with the post id, reports to the result receiver and unregisters
 * the stop listener.
 */
package io.zenbedor.app.scheduler;

import app.broadcast.BroadcastHelper;
import app.compose.attach.AttachmentListener;
import app.compose.attach.MessageAttachments;
import app.recipients.ContactEntry;
import app.forwarding.MessageForwarder;
import app.forwarding.PostItem;
import app.instagram.InstagramHelper;
import app.logging.ActionLogger;
import sending.AttachmentHandler;
import messenger.MessengerSender;
import app.prefs.DataStore;
import app.scheduler4.SchedulerProvider;
import telegram.TelegramSender;
import app.util2.PermissionUtils2;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.text.TextUtils;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.PollOption;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.placeholders.Placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Implements `BroadcastListener` so that `stopReceiver` can deliver the stop broadcast to
 * `onBroadcast`.
 */
public class SendPostIntentService extends IntentService implements BroadcastHelper.BroadcastListener {

    @Inject
    DataRepository dataRepository;

    @Inject
    LocalDataSource localDataSource;
    @Inject
    RemoteDataSource remoteDataSource;
    @Inject
    PreferencesHelper preferencesHelper;

    @Inject
    SchedulerProvider tracker;

    /**
     * Obtained in `onCreate` and released in `onDestroy`; `releaseWakeLock` checks both null and
     * `isHeld`, so a second release call does nothing.
     */
    PowerManager.WakeLock wakeLock;

    private static final String TAG = SendPostService.class.getSimpleName();

    /**
     * These fields are overwritten at the start of each handled intent and read later by the
     * callbacks, which report whatever values are current when they fire.
     */
    private String action;
    private int recipientType;
    private String captionPrefix;
    private int sendingSource;
    private int postId;
    private long scheduleTime;
    private ResultReceiver resultReceiver;
    /**
     * When non-null, it replaces the post's contacts, so the send targets only these recipients.
     */
    private List failedRecipients;

    private Post post;

    private boolean withWhatsappStatus;
    private boolean sendTextAsCaption;

    /**
     * Non-null only between a prepare method starting a send and one of the terminal paths
     * clearing it; `onDestroy` uses this to decide whether to unregister the stop listener.
     */
    private AttachmentHandler sendingSession;

    protected BroadcastHelper stopReceiver;

    public SendPostIntentService() {
        super(SendPostIntentService.class.getSimpleName());
    }

    /**
     * Shared by all five senders. Both paths end the session, broadcast the finished post id,
     * report to the receiver if one was given, then clear the session and unregister the stop
     * listener.
     */
    private final AttachmentListener sendingCallback = new AttachmentListener() {
        @Override
        public void onCancel() {
            if (sendingSession != null) {
                ActionLogger.endSession(sendingSession, System.currentTimeMillis(), false, false, -1, null);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("postId", postId);
            BroadcastHelper.sendWithExtras(getApplicationContext(), bundle, "ZenbeDor.postSendingFinished");
            if (resultReceiver != null) {
                Bundle resultData = new Bundle();
                resultData.putBoolean("RESULT_SUCCESS", true);
                resultData.putLong("scheduleTime", scheduleTime);
                resultData.putInt("sendingSource", sendingSource);
                resultReceiver.send(Activity.RESULT_OK, resultData);
            }
            sendingSession = null;
            if (stopReceiver != null) {
                stopReceiver.unregisterAll();
            }
        }

        @Override
        public void onSelected(int errorCode) {
            if (sendingSession != null) {
                ActionLogger.endSession(sendingSession, System.currentTimeMillis(), false, true, errorCode, null);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("postId", postId);
            BroadcastHelper.sendWithExtras(getApplicationContext(), bundle, "ZenbeDor.postSendingFinished");
            if (resultReceiver != null) {
                Bundle resultData = new Bundle();
                resultData.putBoolean("RESULT_SUCCESS", false);
                resultData.putLong("scheduleTime", scheduleTime);
                resultData.putInt("sendingSource", sendingSource);
                resultData.putInt("RESULT_ERROR_CODE", errorCode);
                resultReceiver.send(Activity.RESULT_OK, resultData);
            }
            // Clearing before unregistering lets a later `onDestroy` see that no send is still
            // running.
            sendingSession = null;
            if (stopReceiver != null) {
                stopReceiver.unregisterAll();
            }
        }
    };



    /**
     * Every prepare method builds the caption the same way. Location placeholders are replaced
     * first, then `captionPrefix` is joined with a newline.
     */
    private void prepareInstagramPost() {
            String caption = post.getCaption();
            if (post.containsLocationSpecificPlaceholder()) {
                caption = Placeholders.replaceLocationPlaceholders(this, caption);
            }
            if (captionPrefix != null) {
                // For example, prefix "P" with caption "hi" gives "P\nhi", while an empty or null
                // caption gives just "P".
                caption = captionPrefix + (TextUtils.isEmpty(caption) ? "" : "\n" + caption);
            }
            List<Attach> attachs = post.getAttachments();
            List<ContactEntry> recipients = post.getRecipients(InstagramHelper.isSendingEnabled(), true);
            MessageAttachments message = new MessageAttachments(getApplicationContext(), caption, recipientType, recipients, attachs);
            // The same enabled flag that selects recipients is recorded in the session.
            sendingSession = ActionLogger.startSession(postId, post.getScheduleDate(), System.currentTimeMillis(), sendingSource, InstagramHelper.isSendingEnabled());
            message.setHandler(sendingSession);
            InstagramHelper.sendViaAccessibility(message, sendingCallback);
    }

    private void prepareMessengerPost() {
            String caption = post.getCaption();
            if (post.containsLocationSpecificPlaceholder()) {
                caption = Placeholders.replaceLocationPlaceholders(this, caption);
            }
            if (captionPrefix != null) {
                caption = captionPrefix + (TextUtils.isEmpty(caption) ? "" : "\n" + caption);
            }
            List<Attach> attachs = post.getAttachments();
            List<ContactEntry> recipients = post.getRecipients(MessengerSender.isSendingEnabled(), true);
            MessageAttachments message = new MessageAttachments(getApplicationContext(), caption, recipientType, recipients, attachs);
            sendingSession = ActionLogger.startSession(postId, post.getScheduleDate(), System.currentTimeMillis(), sendingSource, MessengerSender.isSendingEnabled());
            message.setHandler(sendingSession);
            MessengerSender.send(message, sendingCallback);
    }

    private void prepareTelegramPost() {
            String caption = post.getCaption();
            if (post.containsLocationSpecificPlaceholder()) {
                caption = Placeholders.replaceLocationPlaceholders(this, caption);
            }
            if (captionPrefix != null) {
                caption = captionPrefix + (TextUtils.isEmpty(caption) ? "" : "\n" + caption);
            }
            List<Attach> attachs = post.getAttachments();
            List<ContactEntry> recipients = post.getRecipients(TelegramSender.isSendingEnabled(), true);
            MessageAttachments message = new MessageAttachments(getApplicationContext(), caption, recipientType, recipients, attachs);
            sendingSession = ActionLogger.startSession(postId, post.getScheduleDate(), System.currentTimeMillis(), sendingSource, TelegramSender.isSendingEnabled());
            message.setHandler(sendingSession);
            // Unlike the other senders, Telegram also receives the session directly, besides the
            // copy set on the message.
            TelegramSender.send(message, sendingSession, sendingCallback);
    }

    /**
     * Reads `whatsAppType`, so `onHandleIntent` must assign it before calling this method.
     */
    private void prepareWhatsAppPost() {
            String caption = post.getCaption();
            if (post.containsLocationSpecificPlaceholder()) {
                caption = Placeholders.replaceLocationPlaceholders(this, caption);
            }
            if (captionPrefix != null) {
                caption = captionPrefix + (TextUtils.isEmpty(caption) ? "" : "\n" + caption);
            }
            List<Attach> attachs = post.getAttachments();
            List<ContactEntry> recipients = post.getRecipients(MessageForwarder.isSingleModeSending(), MessageForwarder.isIgnoreWhatsappRecipientLink(), true);
            // Only the text of each poll option is passed on; the option objects are dropped.
            List pollOptions = post.getPollOptions().stream().map(PollOption::getText).collect(Collectors.toList());
            boolean pollMultipleAnswers = post.isPollMultipleAnswers();
            // Converts the 4 or 6 chosen in `onHandleIntent` through
            // `Post.getWhatsAppTypeFromServiceType`.
            PostItem postItem = new PostItem(getApplicationContext(), caption, recipientType, withWhatsappStatus, sendTextAsCaption, recipients, attachs, pollOptions, pollMultipleAnswers, Post.getWhatsAppTypeFromServiceType(whatsAppType));
            sendingSession = ActionLogger.startSession(postId, post.getScheduleDate(), System.currentTimeMillis(), sendingSource, MessageForwarder.isSingleModeSending());
            postItem.setHandler(sendingSession);
            MessageForwarder.forwardMessage(postItem, false, sendingCallback);
    }

    private int whatsAppType;

    /**
     * Starts the service with `startService`, not as a foreground service, and leaves the extra
     * out when `failedRecipients` is null.
     */
    public static void enqueue(Context context, String action, int postId, long scheduleTime, List failedRecipients, int sendingSource, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, SendPostIntentService.class);
        intent.setAction(action);
        intent.putExtra("postId", postId);
        intent.putExtra("sendingSource", sendingSource);
        intent.putExtra("scheduleTime", scheduleTime);
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        if (failedRecipients != null) {
            // Copies the list because `putParcelableArrayListExtra` needs an `ArrayList`; its
            // elements must be `Parcelable`.
            intent.putParcelableArrayListExtra("failed_recipients", new ArrayList(failedRecipients));
        }
        context.startService(intent);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
         if ("forceStopSendingProcess".equals(action)) {
            if (sendingSession != null) {
                ActionLogger.endSession(sendingSession, System.currentTimeMillis(), true, false, -1, null);
            }
            if(resultReceiver != null) {
                Bundle resultData = new Bundle();
                resultData.putBoolean("RESULT_SUCCESS", false);
                resultData.putLong("scheduleTime", scheduleTime);
                resultData.putInt("sendingSource", sendingSource);
                resultData.putInt("RESULT_ERROR_CODE", -1);
                resultReceiver.send(Activity.RESULT_OK, resultData);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("postId", postId);
            BroadcastHelper.sendWithExtras(getApplicationContext(), bundle, "ZenbeDor.postSendingFinished");

            sendingSession = null;

            if (stopReceiver != null) {
                stopReceiver.unregisterAll();
            }
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before `super.onCreate`, so the data sources are set before any intent
        // reaches `onHandleIntent`.
        MyApplication.fromContext(this).getAppComponent().inject(this);
        super.onCreate();
        wakeLock = PermissionUtils2.acquireWakeLock(this);
        // The stop listener is registered here and again for each intent, as a finished send
        // unregisters it.
        stopReceiver = BroadcastHelper.create(this, this);
        stopReceiver.registerAction("forceStopSendingProcess");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A send still running after the last intent keeps the listener; its callback unregisters it.
        if (stopReceiver != null && sendingSession == null) {
            stopReceiver.unregisterAll();
        }
        releaseWakeLock();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (stopReceiver != null) {
                // Unregistering first keeps the action from being registered twice when the
                // previous send has not yet removed its listener.
                stopReceiver.unregisterAll();
                stopReceiver.registerAction("forceStopSendingProcess");
            }
            action = intent.getAction();
            // A missing id defaults to 0, which is then looked up like any other id.
            postId = intent.getIntExtra("postId", 0);
            sendingSource = intent.getIntExtra("sendingSource", 0);
            scheduleTime = intent.getLongExtra("scheduleTime", 0L);
            failedRecipients = intent.getParcelableArrayListExtra("failed_recipients");
            resultReceiver = intent.getParcelableExtra("RESULT_RECEIVER");

            // `blockingFirst` waits for the data source to emit; this is acceptable because
            // `onHandleIntent` runs on the service's worker thread.
            post = localDataSource.getPost(postId).blockingFirst();
            if(post == null) {
                // Returning here starts no session, so no finished broadcast and no receiver
                // result are sent for this intent.
                return;
            }

            recipientType = post.getRecipientType();
            withWhatsappStatus = post.isWithWhatsappStatus();
            sendTextAsCaption = post.getSendTextAsCaption();

            if(failedRecipients != null) {
                post.setContacts(failedRecipients);
            }
            // Prefix the caption with a map link to the current location when one is known
            captionPrefix = null;
            if(post.isIncludesLocation()) {
                float currentLat = DataStore.getLatitude();
                float currentLng = DataStore.getLongitude();
                // A coordinate of exactly 0 is taken as unknown, so either one being 0 drops the
                // prefix.
                if (currentLat != 0 && currentLng != 0) {
                    // `Locale.US` keeps a dot as the decimal separator. `%f` writes six decimals,
                    // so latitude 52.5 appears as "52.500000".
                    captionPrefix = String.format(Locale.US, "\ud83d\udccd https://www.google.com/maps/place/%f+%f/@%f,%f,15z", currentLat, currentLng, currentLat, currentLng);
                }
            }
            // An unrecognised action starts nothing, leaving `sendingSession` null.
            if ("PostWhatsapp".equals(action)) {
                whatsAppType = 4;
                prepareWhatsAppPost();
            } else if ("PostWhatsAppBusiness".equals(action)) {
                whatsAppType = 6;
                prepareWhatsAppPost();
            } else if ("PostTelegram".equals(action)) {
                prepareTelegramPost();
            } else if ("PostMessenger".equals(action)) {
                prepareMessengerPost();
            } else if ("PostInstagram".equals(action)) {
                prepareInstagramPost();
            }
        }
    }
}
