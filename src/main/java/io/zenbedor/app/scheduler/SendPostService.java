/*
 * A started foreground service that sends one stored post through the platform named by the intent
 * action. onStartCommand reads the extras, shows an ongoing notification and loads the post from
 * the local repository. dispatchSend then maps the action to a platform code and takes one of
 * three paths. WhatsApp, Telegram, Messenger and Instagram sends go to SendPostIntentService,
 * which answers through resultReceiver. Facebook, SMS and email are sent by the server, and phone
 * posts start a call. Every outcome ends in stopSelf, and recorded outcomes also pass through
 * recordPostStatus, which notifies, stores history and runs the post queue.
 */
package io.zenbedor.app.scheduler;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.broadcast.BroadcastHelper;
import app.forwarding.MessageForwarder;
import app.instagram.InstagramHelper;
import app.misc.PostTextFormatter;
import app.prefs.RingtoneSettings;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;
import app.util2.Logger;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;

import messenger.MessengerSender;

import telegram.TelegramSender;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import app.recipients.ContactEntry;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.scheduler.queue.QueuePostService;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.ui.splash.SplashActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import events.RefreshPostsEvent;

/**
 * One post is handled per start command. A later command overwrites postId, action and the other
 * extras-based fields even while an earlier send is still waiting for its result.
 */
public class SendPostService extends Service {
    private static final String TAG = "SendPostService";
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Shared across instances through the static field. It is set just before a device-side send
     * is enqueued and cleared by a RESULT_OK result, onCreate and onDestroy. Each device-side send
     * method returns at once while it is true.
     */
    public static boolean isSending = false;
    /**
     * Id of the post handed to SendPostIntentService, or 0 when none. It always changes together
     * with isSending.
     */
    public static int sendingPostId = 0;
    /**
     * A postId of 0 means no post; onStartCommand stops when the extra is missing or 0.
     */
    private int simSlot, postId;
    /**
     * platform holds the numeric code chosen in dispatchSend, for example 4 for PostWhatsapp and 8
     * for PostTelegram; the is* helpers and analytics read it. recipientType is copied from the
     * loaded post.
     */
    private int platform, recipientType;
    private String action;
    /**
     * When set, dispatchSend copies this list over the post's contacts, and each enqueue call
     * passes it on as well.
     */
    private List failedRecipients;
    /**
     * Fetched on first use in updateNotification and reused after that.
     */
    private NotificationManager notificationManager;
    private Post post;
    /**
     * These dependencies are package-visible so SendPostServiceInjector can assign them, and
     * onCreate fills them in.
     */
    SchedulerProvider schedulerProvider;
    PreferencesHelper preferencesHelper;
    DataRepository dataRepository;
    RemoteDataSource remoteDataSource;
    LocalDataSource localDataSource;
    /**
     * Handler() is created during field initialisation, so it binds to the thread that constructs
     * the service and results arrive on that thread. Only Activity.RESULT_OK is handled; any
     * other code leaves the flags and the service untouched.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == Activity.RESULT_OK) {
                // A null bundle counts as a failure with status 0, schedule time 0 and source 0,
                // so it reaches showSendError, whose default case handles 0.
                boolean isSuccess = resultData != null && resultData.getBoolean("RESULT_SUCCESS");
                int statusCode = resultData != null ? resultData.getInt("RESULT_ERROR_CODE") : 0;
                long scheduleTime = resultData != null ? resultData.getLong("scheduleTime", 0) : 0;
                int sendingSource = resultData != null ? resultData.getInt("sendingSource", 0) : 0;
                if (isSuccess) {
                    // On success the stored label comes from the returned code, and the schedule
                    // time comes from the bundle rather than from getScheduleTime.
                    recordPostStatus(true, scheduleTime, PostTextFormatter.codeLabel(statusCode));
                    reportSendResult(true, null, recipientType);
                    scheduleAutoLock();
                } else {
                    // Status 9 with the popup extra set opens post details with the
                    // enableAccessibilityToSendPost action, carrying the schedule time and source
                    // along. On this branch no failure is recorded and auto lock is not scheduled.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                    // application context.
                    if (statusCode == 9 && showAccessibilityPopup) {
                        Intent intent = PostDetailsActivity.createIntentWithAction(SendPostService.this.getApplicationContext(), postId,
                                "enableAccessibilityToSendPost", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("scheduleTime", scheduleTime);
                        intent.putExtra("sendingSource", sendingSource);
                        getApplicationContext().startActivity(intent);
                    } else {
                        showSendError(statusCode, withWhatsappStatus);
                        scheduleAutoLock();
                    }
                }
                // Whichever branch ran, including the one that opens the details screen, a
                // RESULT_OK clears the shared flags and stops the service.
                isSending = false;
                sendingPostId = 0;
                stopSending();
            }
        }
    };
    /**
     * Set from is_request_from_UI. It skips the already-done check and keyguard handling, and it
     * turns on the result toast in recordPostStatus.
     */
    private boolean requestFromUi;
    private boolean withWhatsappStatus;
    private int sendingSource;
    /**
     * 0 means the extra was absent, and getScheduleTime then derives a value instead.
     */
    private long scheduleTime;
    private boolean showAccessibilityPopup;

    /**
     * 8 is the code dispatchSend assigns for PostTelegram.
     */
    private boolean isTelegram() {
        return platform == 8;
    }

    /**
     * Result of the second load, delivered on the main thread. A post found here goes straight to
     * sending, and a null result stops the service without another retry or any recorded status.
     */
    private void onPostLoaded(Post data) {
        this.post = data;
        if (data != null) {
            updateNotification(false);
            dispatchSend();
        } else {
            stopSending();
        }
    }

    /**
     * Error path of loadPost. It records the throwable, shows the ResponseBean description as a
     * short toast and stops without writing a failed status.
     */
    private void showLoadError(Throwable throwable) {
        throwable.printStackTrace();
        CrashReporter.recordException(throwable);
        ResponseBean error = ErrorHandler.toResponseBean(throwable);
        Toast.makeText(getApplicationContext(), error.getDescription(), Toast.LENGTH_SHORT).show();
        stopSending();
    }

    private void lockDevice() {
        PermissionUtils2.lockDevice(getApplicationContext());
    }

    /**
     * The response is ignored, so any finished log write only triggers a RefreshPostsEvent for
     * listeners.
     */
    private static void notifyPostsChanged(ResponseBean response) {
        EventBus.getDefault().post(new RefreshPostsEvent());
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
        CrashReporter.recordException(throwable);
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Dependencies are injected first, so dataRepository and schedulerProvider are set before
        // onStartCommand uses them.
        MyApplication.fromContext(this).getAppComponent().inject(this);
        super.onCreate();
        // A new instance starts with the shared flags cleared, whatever a previous instance left
        // behind.
        isSending = false;
        sendingPostId = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isSending = false;
        sendingPostId = 0;
        // stopSending runs here too, so stopForeground and stopSelf can run again after a stop
        // that this service itself started.
        stopSending();
        Logger.d(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored before the foreground notification is shown.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // The notification's stop action restarts this service with force_stop. That case is
        // handled before startForeground, so no new notification is posted, and the
        // forceStopSendingProcess broadcast tells other components to stop.
        boolean forceStop = intent.getBooleanExtra("force_stop", false);
        if (forceStop) {
            BroadcastHelper.send(this, "forceStopSendingProcess");
            stopSending();
            return START_NOT_STICKY;
        }
        // Foreground status starts before the action and postId checks, so even those early exits
        // show the notification briefly.
        startForegroundNotification();

        Logger.d(TAG, "onHandleIntent: intent=" + intent);
        action = intent.getAction();
        Logger.d(TAG, "onHandleIntent: action=" + action);
        if (action == null) {
            stopSending();
            return START_NOT_STICKY;
        }
        // Missing extras fall back to 0 or false; a postId of 0 is rejected below.
        postId = intent.getIntExtra("postId", 0);
        simSlot = intent.getIntExtra("simSlot", 0);
        requestFromUi = intent.getBooleanExtra("is_request_from_UI", false);
        sendingSource = intent.getIntExtra("sendingSource", 0);
        scheduleTime = intent.getLongExtra("scheduleTime", 0);
        showAccessibilityPopup = intent.getBooleanExtra("show_enable_accessibility_popup", false);

    /*
    Remove the older notification if the `postId` is not 0.
     */
        if (postId != 0) {
            NotificationUtils.cancelNotification(this, postId);
        }
        // When the extra is absent, failedRecipients is null and the post's own recipients are used.
        failedRecipients = intent.getParcelableArrayListExtra("failed_recipients");

        Logger.d(TAG, "onHandleIntent: postId=" + postId);

        // The zero check comes after the extras are stored and the notification cancel, but
        // nothing is loaded for a zero id.
        if (postId == 0) {
            stopSending();
            return START_NOT_STICKY;
        }
        // load post from database.
        Disposable disposable = dataRepository.loadLocalPost(postId).subscribe(this::onPostFetched);
        compositeDisposable.add(disposable);

        // START_NOT_STICKY on every path means the system does not recreate the service after
        // killing it unless new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Result of the first load. A null post switches the notification to the preparing text and
     * tries loadPost once more; a loaded post switches it to the sending text and dispatches.
     */
    private void onPostFetched(Post data) {
        this.post = data;
        if (data == null) {
            updateNotification(true);
            loadPost();
        } else {
            updateNotification(false);
            dispatchSend();
        }
    }

    /**
     * On the server path's success the lists are refreshed and the service stops; no history entry
     * or result notification is written here.
     */
    private void onSendScheduledSuccess(ResponseBean response) {
        EventBus.getDefault().post(new RefreshPostsEvent());
        stopSending();
    }

    /**
     * finishService(true) records the failure, which also shows the result notification and
     * processes the queue before stopping.
     */
    private void onSendScheduledError(Throwable throwable) {
        CrashReporter.recordException(throwable);
        finishService(true);
    }

    /**
     * When the setting is on, the device is locked 2000 ms later through the main looper, whatever
     * thread delivered the result.
     */
    private void scheduleAutoLock() {
        if (SettingStore.isAutoLockEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(this::lockDevice, 2000);
        }
    }

    /**
     * Outcomes go to the crash reporter as non-fatal Throwables whose message names the platform.
     * WhatsApp Business (6) is checked before WhatsApp (4). Codes outside the five checked, such
     * as 1 for Facebook or 3 for SMS, log nothing.
     */
    private void logSendResult(boolean isSuccess, String error) {
        if (isSuccess) {
            if (isWhatsAppBusiness()) {
                CrashReporter.recordException(new Throwable("WhatsApp Business message sent"));
            } else if (isWhatsApp()) {
                CrashReporter.recordException(new Throwable("WhatsApp message sent"));
            } else if (isTelegram()) {
                CrashReporter.recordException(new Throwable("Telegram message sent"));
            } else if (isMessenger()) {
                CrashReporter.recordException(new Throwable("Messenger message sent"));
            } else if (isInstagram()) {
                CrashReporter.recordException(new Throwable("Instagram message sent"));
            }
        } else {
            if (isWhatsAppBusiness()) {
                CrashReporter.recordException(new Throwable("WhatsApp Business message sending failed: " + error));
            } else if (isWhatsApp()) {
                CrashReporter.recordException(new Throwable("WhatsApp message sending failed: " + error));
            } else if (isTelegram()) {
                CrashReporter.recordException(new Throwable("Telegram message sending failed: " + error));
            } else if (isMessenger()) {
                CrashReporter.recordException(new Throwable("Messenger message sending failed: " + error));
            } else if (isInstagram()) {
                CrashReporter.recordException(new Throwable("Instagram message sending failed: " + error));
            }
        }
    }

    /**
     * Writes a log entry on the io scheduler. Success posts a refresh event and failure prints and
     * records the error. The postId parameter shadows the field.
     */
    private void logPostStatus(int postId, String eventName, String error) {
        compositeDisposable.add(dataRepository.postLogs(postId, eventName, error).subscribeOn(schedulerProvider.io()).subscribe(SendPostService::notifyPostsChanged, SendPostService::logError));
    }

    /**
     * Id 12345678 is the one startForeground used, so this replaces the ongoing foreground
     * notification instead of adding a second one.
     */
    private void updateNotification(boolean isForLoadingPost) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(12345678, buildNotification(isForLoadingPost));
    }

    /**
     * Sends the outcome to analytics with the platform code and recipient type, then to crash
     * reporting through logSendResult.
     */
    private void reportSendResult(boolean success, String error, int recipientType) {
        AnalyticsLogger.logSent(platform, success, error, recipientType);
        logSendResult(success, error);
    }

    /**
     * The four device-side send methods run the same checks and differ only in how recipients are
     * resolved. This one passes InstagramHelper's enabled flag.
     */
    private void sendInstagram() {
        // A send already in flight in any instance makes this a no-op. The service is not stopped
        // on this path, so it keeps running until a result arrives or it is force stopped.
        if (isSending) {
            return;
        }
        String caption = post.getCaption();
        List<Attach> attachments = post.getAttachments();
        List<ContactEntry> recipients = post.getRecipients(InstagramHelper.isSendingEnabled());
        // Stops as a failure when there are no recipients and no WhatsApp status, or when both
        // caption and attachments are empty. For example, a null recipient list still passes when
        // status posting is on. getAttachments must return a non-null list here.
        if ((recipients == null && !withWhatsappStatus) || (TextUtils.isEmpty(caption) && attachments.isEmpty())) {
            recordSendStatus(false);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Empty Recipients and/or Caption");
            stopSending();
            return;
        }
        // Storage permission is checked only when there are attachments, so a text-only post skips
        // it.
        if (!attachments.isEmpty() && !PermissionUtils.hasPermissionForType(getApplicationContext(), platform)) {
            recordSendStatus(false);
            PermissionUtils2.showToast(getApplicationContext(), R.string.storage_permission_not_granted);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Storage Permission missing");
            stopSending();
            return;
        }
        // The flags are set before enqueueing, so a second start during the send returns at the
        // isSending check. SendPostIntentService later reports back through resultReceiver.
        isSending = true;
        sendingPostId = postId;
        SendPostIntentService.enqueue(this, action, postId, getScheduleTime(), failedRecipients, sendingSource, resultReceiver);
    }

    /**
     * Same flow as sendInstagram, with recipients resolved using MessengerSender's enabled flag.
     */
    private void sendMessenger() {
        if (isSending) {
            return;
        }
        String caption = post.getCaption();
        List<Attach> attachments = post.getAttachments();
        List<ContactEntry> recipients = post.getRecipients(MessengerSender.isSendingEnabled());
        if ((recipients == null && !withWhatsappStatus) || (TextUtils.isEmpty(caption) && attachments.isEmpty())) {
            recordSendStatus(false);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Empty Recipients and/or Caption");
            stopSending();
            return;
        }
        if (!attachments.isEmpty() && !PermissionUtils.hasPermissionForType(getApplicationContext(), platform)) {
            recordSendStatus(false);
            PermissionUtils2.showToast(getApplicationContext(), R.string.storage_permission_not_granted);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Storage Permission missing");
            stopSending();
            return;
        }
        isSending = true;
        sendingPostId = postId;
        SendPostIntentService.enqueue(this, action, postId, getScheduleTime(), failedRecipients, sendingSource, resultReceiver);
    }

    /**
     * Facebook, SMS and email ask the server to send the stored post. The isSending flags are not
     * used on this path, and completion arrives through onSendScheduledSuccess or
     * onSendScheduledError.
     */
    private void sendViaServer() {
        compositeDisposable.add(dataRepository.sendScheduledPost(postId).subscribeOn(schedulerProvider.io())
                .subscribe(this::onSendScheduledSuccess, this::onSendScheduledError));
    }

    /**
     * Same flow as sendInstagram, with recipients resolved using TelegramSender's enabled flag.
     */
    private void sendTelegram() {
        if (isSending) {
            return;
        }
        String caption = post.getCaption();
        List<Attach> attachments = post.getAttachments();
        List<ContactEntry> recipients = post.getRecipients(TelegramSender.isSendingEnabled());
        if ((recipients == null && !withWhatsappStatus) || (TextUtils.isEmpty(caption) && attachments.isEmpty())) {
            recordSendStatus(false);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Empty Recipients and/or Caption");
            stopSending();
            return;
        }
        if (!attachments.isEmpty() && !PermissionUtils.hasPermissionForType(getApplicationContext(), platform)) {
            recordSendStatus(false);
            PermissionUtils2.showToast(getApplicationContext(), R.string.storage_permission_not_granted);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Storage Permission missing");
            stopSending();
            return;
        }
        isSending = true;
        sendingPostId = postId;
        SendPostIntentService.enqueue(this, action, postId, getScheduleTime(), failedRecipients, sendingSource, resultReceiver);
    }

    /**
     * Serves both WhatsApp and WhatsApp Business, which the platform value (4 or 6) already tells
     * apart. Recipients are resolved with the forwarder's single-mode and ignore-link settings.
     */
    private void sendWhatsApp() {
        if (isSending) {
            return;
        }
        String caption = post.getCaption();
        List<Attach> attachments = post.getAttachments();
        List<ContactEntry> recipients = post.getRecipients(MessageForwarder.isSingleModeSending(), MessageForwarder.isIgnoreWhatsappRecipientLink());
        if ((recipients == null && !withWhatsappStatus) || (TextUtils.isEmpty(caption) && attachments.isEmpty())) {
            recordSendStatus(false);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Empty Recipients and/or Caption");
            stopSending();
            return;
        }
        if (!attachments.isEmpty() && !PermissionUtils.hasPermissionForType(getApplicationContext(), platform)) {
            recordSendStatus(false);
            PermissionUtils2.showToast(getApplicationContext(), R.string.storage_permission_not_granted);
            String name = AnalyticsLogger.getSentEventName(false, platform, recipientType);
            logPostStatus(postId, name, "Storage Permission missing");
            stopSending();
            return;
        }
        isSending = true;
        sendingPostId = postId;

        SendPostIntentService.enqueue(this, action, postId, getScheduleTime(), failedRecipients, sendingSource, resultReceiver);
    }

    private void startForegroundNotification() {
        // From Android 14 on, this call passes a foreground service type, here the system-exempted
        // one; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(12345678, buildNotification(false), ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
        } else {
            startForeground(12345678, buildNotification(false));
        }
    }

    /**
     * Ends without recording an outcome. It is used both after recorded results and for early
     * exits.
     */
    private void stopSending() {
        finishService(false);
    }

    /**
     * With isError true, a failed status is recorded first, which requires post to be loaded.
     * stopForeground(true) removes the notification before stopSelf.
     */
    private void finishService(boolean isError) {
        if (isError) {
            recordSendStatus(false);
        }
        stopForeground(true);
        stopSelf();
    }

    private void recordSendStatus(boolean isSuccess) {
        recordPostStatus(isSuccess, getScheduleTime(), null);
    }

    /**
     * Shows the result notification, stores a history entry by post id and schedule time, and
     * shows a title toast for UI requests except phone posts (platform 5). It then lets
     * QueuePostService process the queue. post must be non-null.
     */
    private void recordPostStatus(boolean isSuccess, long scheduleTime, String error) {
        NotificationUtils.showPostNotification(this, isSuccess, post.getId(), post.getTypeId(), post.getRecipientType(), post.getBriefCaption(), post.getBriefRecipientsTitle(), error);
        dataRepository.addPostHistoryStatus(post.getId(), scheduleTime, isSuccess);
        if (platform != 5 && requestFromUi) {
            String title = NotificationUtils.buildPostTitle(getApplicationContext(), isSuccess, platform, recipientType);
            PermissionUtils2.showToast(getApplicationContext(), title);
        }
        QueuePostService.processQueue(this);
    }

    /**
     * Acts only while the keyguard is locked, and dispatchSend calls it only for requests that did
     * not come from the UI.
     */
    private void dismissPendingNotice() {
        if (PermissionUtils2.isKeyguardLocked(getApplicationContext())) {
            PermissionUtils2.disableKeyguard2(getApplicationContext());
        }
    }

    /**
     * Calls the first contact's number with ACTION_CALL. Missing CALL_PHONE permission, an empty
     * contact list or a null number each end as a recorded failure.
     */
    private void makePhoneCall() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            finishService(true);
            return;
        }

        List<Contact> contacts = post.getContacts();
        if (contacts.isEmpty()) {
            finishService(true);
            return;
        }

        String phoneNumber = contacts.get(0).getPhoneNumber();
        if (phoneNumber != null) {
            // Surrounding spaces are trimmed, so " 12345 " becomes "tel:12345".
            String uri = "tel:" + phoneNumber.trim();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Success is recorded before the call screen starts, so it marks that the call was
            // launched, not that it connected.
            recordSendStatus(true);
            startActivity(intent);
            stopSending();
        } else {
            finishService(true);
        }
    }

    /**
     * Order of preference: a non-zero scheduleTime extra, then the post's current schedule time,
     * then now. For example, an extra of 0 with no post loaded returns System.currentTimeMillis().
     */
    private long getScheduleTime() {
        if (scheduleTime != 0) {
            return scheduleTime;
        }
        return post != null ? Post.getCurrentScheduleTimeMillis(post, null) : System.currentTimeMillis();
    }

    /**
     * Runs only with a loaded post and a non-null action. It sets the recipient fields, applies
     * any failed-recipient list, clears old notifications and then picks the send path.
     */
    private void dispatchSend() {
        recipientType = post.getRecipientType();
        withWhatsappStatus = post.isWithWhatsappStatus();

        // The failed recipients replace the post's contacts in memory only, before any send method
        // reads them.
        if (failedRecipients != null) {
            post.setContacts(failedRecipients);
        }

        // check if the post is already sent.
        if (!requestFromUi && isPostDone(postId)) {
            stopSending();
            return;
        }

        // The broadcast closes open system dialogs. The try block keeps a rejected broadcast from
        // ending the send; the exception is only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!requestFromUi) {
            dismissPendingNotice();
        }

        // Removes this post's earlier notification and every notification of type 0 before
        // sending.
        NotificationUtils.cancelNotification(getApplicationContext(), postId);
        NotificationUtils.cancelNotificationType(getApplicationContext(), 0);

        // Action strings first map to a local type index and then to a platform code, and the two
        // numberings differ. For example, PostWhatsapp is type 7 and platform 4, and
        // PostWhatsAppBusiness is type 5 and platform 6.
        int type;
        switch (action) {
            case "PostFb":
                type = 0;
                break;
            case "PostMessenger":
                type = 1;
                break;
            case "PostTelegram":
                type = 2;
                break;
            case "SendSms":
                type = 3;
                break;
            case "PostInstagram":
                type = 4;
                break;
            case "PostWhatsAppBusiness":
                type = 5;
                break;
            case "Call":
                type = 6;
                break;
            case "PostWhatsapp":
                type = 7;
                break;
            case "SendEmail":
                type = 8;
                break;
            // An unknown action gives -1, which matches no case below. Nothing is sent and the
            // service is not stopped on that path.
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 1: // Messenger
                platform = 9;
                Logger.d(TAG, "onHandleIntent: sendMessenger");
                SendPostService.this.sendMessenger();
                break;
            case 0: // Facebook
                platform = 1;
                SendPostService.this.sendViaServer();
                break;
            case 2: // Telegram
                platform = 8;
                Logger.d(TAG, "onHandleIntent: sendTelegram");
                SendPostService.this.sendTelegram();
                break;
            case 3: // SMS
                platform = 3;
                SendPostService.this.sendViaServer();
                break;
            case 4: // Instagram
                platform = 10;
                Logger.d(TAG, "onHandleIntent: sendInstagram");
                SendPostService.this.sendInstagram();
                break;
            case 5: // WhatsApp Business
                platform = 6;
                Logger.d(TAG, "onHandleIntent: sendWhatsAppBusiness");
                SendPostService.this.sendWhatsApp();
                break;
            case 6: // Phone
                platform = 5;
                SendPostService.this.makePhoneCall();
                break;
            case 7: // WhatsApp
                platform = 4;
                Logger.d(TAG, "onHandleIntent: sendWhatsApp");
                SendPostService.this.sendWhatsApp();
                break;
            case 8: // Email
                platform = 2;
                SendPostService.this.sendViaServer();
                break;
            default:
                break;
        }
    }

    private boolean isInstagram() {
        return platform == 10;
    }

    private boolean isWhatsApp() {
        return platform == 4;
    }

    private boolean isWhatsAppBusiness() {
        return platform == 6;
    }

    private boolean isMessenger() {
        return platform == 9;
    }

    /**
     * Maps a status code to a string resource id and decides whether it counts as a failure. Code
     * 9 shows its message but records no failure. Code -1 records a failure with no message and no
     * analytics report. Unlisted codes, including 0, use the default message. The isWhatsappStatus
     * parameter does not change the result.
     */
    private void showSendError(int statusCode, boolean isWhatsappStatus) {
        int description = 0;
        boolean isError;
        switch (statusCode) {
            case -1:
                description = 0;
                isError = true;
                break;
            case 1:
                description = 2131951909;
                isError = true;
                break;
            case 2:
                description = 2131951928;
                isError = true;
                break;
            case 3:
                description = 2131951922;
                isError = true;
                break;
            case 4:
                description = 2131951929;
                isError = true;
                break;
            case 5:
                description = 2131951924;
                isError = true;
                break;
            case 6:
                description = 2131951930;
                isError = true;
                break;
            case 7:
                description = 2131951916;
                isError = true;
                break;
            case 8:
                description = 2131951912;
                isError = true;
                break;
            case 9:
                description = 2131951645;
                isError = false;
                break;
            case 10:
                description = 2131951908;
                isError = true;
                break;
            case 11:
                description = 2131951927;
                isError = true;
                break;
            case 12:
                description = 2131951915;
                isError = true;
                break;
            case 13:
                description = 2131951911;
                isError = true;
                break;
            case 14:
                description = 2131951914;
                isError = true;
                break;
            case 15:
                description = 2131951919;
                isError = true;
                break;
            case 16:
                description = 2131951923;
                isError = true;
                break;
            case 17:
                description = 2131951900;
                isError = true;
                break;
            case 18:
                description = 2131951932;
                isError = true;
                break;
            case 25:
                description = 2131951902;
                isError = true;
                break;
            case 26:
                description = 2131951913;
                isError = true;
                break;
            default:
                description = 2131951901;
                isError = true;
                break;
        }

        // A description of 0, which only code -1 produces, skips both the log line and the toast.
        if (description != 0) {
            Logger.d(TAG, getString(description));
            PermissionUtils2.showToast(getApplicationContext(), description);
        }
        // Failures go through recordSendStatus, so their history entry uses getScheduleTime, not
        // the schedule time from the result bundle that the success path uses.
        if (isError) {
            recordSendStatus(false);
            if (description != 0) {
                reportSendResult(false, getString(description), recipientType);
            }
        }
    }

    /**
     * Second load attempt: the query runs on the io scheduler and the result is delivered on the
     * main thread to onPostLoaded or showLoadError.
     */
    public void loadPost() {
        compositeDisposable.add(dataRepository.loadLocalPost(postId).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(this::onPostLoaded, this::showLoadError));
    }

    /**
     * Uses the loaded post when there is one; otherwise it blocks the calling thread on the
     * repository's first emission. A missing or empty post, or one with no status, counts as not
     * done. The check ignores case, so "DONE" also counts as done.
     */
    private boolean isPostDone(int postId) {
        Post postFromData = this.post;
        if (postFromData == null) {
            postFromData = dataRepository.loadLocalPost(postId).blockingFirst();
        }
        if (postFromData == null || postFromData.isEmpty() || postFromData.getStringStatus() == null) {
            return false;
        }
        String status = postFromData.getStringStatus();
        return status.equalsIgnoreCase("done");
    }

    /**
     * Builds the silent, ongoing notification with an indeterminate progress bar for this
     * foreground service. Its stop action restarts this service with force_stop, and tapping it
     * opens SplashActivity. Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so
     * each build refreshes the same pending intents instead of creating new ones.
     */
    private Notification buildNotification(boolean isForLoadingPost) {
        String channelSuffix = RingtoneSettings.getNotificationChannelSuffix(this);
        // The channel is created, using the suffix from the ringtone settings, before its id is
        // looked up.
        NotificationUtils.createSendPostChannel(this, channelSuffix);
        String channelId = NotificationUtils.getChannelIdFor(this, 10);
        Intent forceStopIntent = new Intent(this, SendPostService.class);
        forceStopIntent.putExtra("force_stop", true);
        int requestCode = 0;
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions, and the extras
        // here need no changes by the receiver.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent stopPendingIntent = PendingIntent.getService(this, requestCode, forceStopIntent, flags);
        String titleText = getString(isForLoadingPost ? R.string.preparing_post : R.string.sending_post);
        requestCode = 0;
        flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, splashIntent, flags);
        return new NotificationCompat.Builder(this, channelId)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.stop_sending), stopPendingIntent)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(titleText)
                .setTicker(titleText)
                .setOngoing(true)
                .setSilent(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(NotificationUtils.getSmallIcon())
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setProgress(0, 0, true)
                .setWhen(System.currentTimeMillis())
                .build();
    }
}
