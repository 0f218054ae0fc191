/*
 * Handles a fired post alarm. It reloads the post on the io scheduler, then on the main thread
 * handlePost picks one outcome. The post may be skipped with a recorded failure (too late, pending
 * payment, not pending sending, paused, or a disabled SMS repeat). It may get an upcoming-post
 * notification with send, details and dismiss actions. Otherwise it is sent through a foreground
 * service, a countdown, a queue or a channel sender. Afterwards the next occurrence is re-armed
 * when the caller asks. The shared SendPostService.isSending flag and ProcessStore's in-progress
 * post decide when a send must wait. An optional SettableFuture lets a ListenableWorker wait for
 * the outcome.
 */
package app.schedule.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.SettableFuture;

import sending.AttachmentHandler;
import app.logging.ActionLogger;

import app.analytics.AnalyticsLogger;
import app.util.DateUtils;
import app.misc.PostTextFormatter;
import app.forwarding.MessageForwarder;
import app.instagram.InstagramHelper;
import messenger.MessengerSender;
import app.prefs.ProcessStore;
import app.prefs.SettingStore;
import app.scheduler4.SchedulerProvider;
import app.scheduler2.AlarmScheduler;
import telegram.TelegramSender;
import app.util2.Logger;
import app.util2.NotificationUtils;
import app.util2.ScheduleIntents;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.SimplifiedPost;
import io.zenbedor.app.scheduler.SendPostLauncher;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.queue.QueuePostService;
import io.zenbedor.app.ui.countdown.CountdownActivity;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.utils.CancelPostService;
import io.zenbedor.app.utils.NotificationDismissedReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * One instance carries the caller's tags, sending source, delay threshold and queue setting. Each
 * public entry point starts an Rx pipeline whose subscription is kept in disposables.
 */
public class PostAlarmHandler {
    private final String sourceTag;
    private final String logTag;
    /**
     * Passed as the sending source to SMS, email and channel sends, countdowns and log sessions.
     * The alarm notification's own intents use 2 instead.
     */
    private final int sendingSource;
    /**
     * Threshold in seconds for isDelayed. A post whose alarm fires this many seconds or more after
     * its scheduled time is recorded as failed and not sent.
     */
    private final int delaySeconds;
    /**
     * When true, a post that meets a send or countdown already in progress is handed to
     * QueuePostService instead of being recorded as failed.
     */
    private final boolean queueEnabled;

    @Inject
    Context context;
    @Inject
    DataRepository dataRepository;
    @Inject
    SchedulerProvider schedulers;

    /**
     * Collects every subscription started by handleAlarmWithCallback, updateStatus and
     * loadPostThen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PostAlarmHandler(Context context, String sourceTag, String logTag, boolean queueEnabled, Integer sendingSource, Integer delaySeconds) {
        ((MyApplication) context.getApplicationContext()).getAppComponent().inject(this);
        this.logTag = logTag;
        this.sourceTag = sourceTag;
        this.queueEnabled = queueEnabled;
        // A null delay becomes 10 * 60 = 600 seconds, and a null source becomes 4.
        this.delaySeconds = delaySeconds == null ? 10 * 60 : delaySeconds;
        this.sendingSource = sendingSource == null ? 4 : sendingSource;
    }

    /**
     * Picks the send route from the post's channel flags, tested in the order SMS, email,
     * WhatsApp, Telegram, Messenger, Instagram. Every channel but SMS goes through sendPost, which
     * tests the channel again itself.
     */
    private void sendByChannel(Context context, Post post, long scheduledTime) {
        // A null post is only logged under logTag, and no status or history entry is written.
        if (post == null) {
            PostLog.logWithTag(logTag, "ALARM :: Data ignored | no post found");
            return;
        }
        if (post.isSMS()) {
            // Exceptions from starting a send are caught and recorded as a failed send so handlePost
            // still reaches the reschedule step. A post matching no channel is dropped without any record.
            try {
                startSmsService(context, post, scheduledTime);
            } catch (Exception e) {
                updatePostSentStatus(post, scheduledTime, false, e.getMessage());
            }

        } else if (post.isEmail()) {
            try {
                sendPost(context, post, scheduledTime);
            } catch (Exception e) {
                updatePostSentStatus(post, scheduledTime, false, e.getMessage());
            }
        } else if (post.isWhatsapp()) {
            try {
                sendPost(context, post, scheduledTime);
            } catch (Exception e) {
                updatePostSentStatus(post, scheduledTime, false, e.getMessage());
            }
        } else if (post.isTelegram()) {
            try {
                sendPost(context, post, scheduledTime);
            } catch (Exception e) {
                updatePostSentStatus(post, scheduledTime, false, e.getMessage());
            }
        } else if (post.isMessenger()) {
            try {
                sendPost(context, post, scheduledTime);
            } catch (Exception e) {
                updatePostSentStatus(post, scheduledTime, false, e.getMessage());
            }
        } else if (post.isInstagram()) {
            try {
                sendPost(context, post, scheduledTime);
            } catch (Exception e) {
                updatePostSentStatus(post, scheduledTime, false, e.getMessage());
            }
        }
    }

    private void startSmsService(Context context, Post post, long scheduledTime) {
        // Only the post id, SIM slot, source and scheduled time travel in the intent; the Post
        // object itself is not passed.
        Intent service1 = new Intent(context, SendPostService.class);
        service1.setAction("SendSms");
        service1.putExtra("postId", post.getId());
        service1.putExtra("simSlot", post.getSimSlot());
        service1.putExtra("sendingSource", sendingSource);
        service1.putExtra("scheduleTime", scheduledTime);
        // startForegroundService is needed to start a service from the background on Android 8 and
        // later. The started service must then call startForeground promptly or the system stops
        // it.
        ContextCompat.startForegroundService(context, service1);
    }

    private void startCountdown(Context context, Post post, long scheduleTime) {
        ProcessStore.resetPostInProgress(post.getId());
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
        // context. CLEAR_TOP brings an existing instance forward and clears the activities above
        // it.
        CountdownActivity.startForSimplifiedPost(
                context, new SimplifiedPost(post), sendingSource, scheduleTime, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Convenience method for updating a post's status
     *
     * @param post      - the post to update its status
     * @param isSuccess - whether the after effect was successful or failed
     * @param customMsg - the current result message
     */
    private void updatePostSentStatus(Post post, long scheduleTime, boolean isSuccess, String customMsg) {
        // With a null post nothing is written: neither the notification nor the history entry.
        if (post == null) {
            return;
        }

        NotificationUtils.showPostNotification(
                context,
                isSuccess,
                post.getId(),
                post.getTypeId(),
                post.getRecipientType(),
                post.getBriefCaption(),
                post.getBriefRecipientsTitle(),
                customMsg
        );

        // The notification is shown first, then the history entry is added. scheduleTime is stored
        // with the outcome so the result is tied to this occurrence rather than to the post as a
        // whole.
        dataRepository.addPostHistoryStatus(post.getId(), scheduleTime, isSuccess);
    }

    private void showDelayedNotification(long postId, long postsScheduleTime) {
        // Opens a log session and ends it at once with code 19, so the session records the skip
        // with no send in between.
        ActionLogger.endSession(buildLogEntry(postId, postsScheduleTime), System.currentTimeMillis(), false, true, 19, null);
    }

    /**
     * Each call starts a fresh session stamped with the current time, this handler's sendingSource
     * and the forwarder's single-mode flag. Every caller in this class ends it in the same
     * statement.
     */
    private AttachmentHandler buildLogEntry(long postId, long postsScheduleTime) {
        return ActionLogger.startSession(postId, postsScheduleTime, System.currentTimeMillis(), sendingSource, MessageForwarder.isSingleModeSending());
    }

    private void showRepeatableNotification(long postId, long postsScheduleTime) {
        ActionLogger.endSession(buildLogEntry(postId, postsScheduleTime), System.currentTimeMillis(), false, true, 24, null);
    }

    private void showStatusNotification(long postId, long postsScheduleTime, String status) {
        // Code 23 is the fallback for a null or unlisted status, and the switch replaces it for
        // four known strings. For example, "done" gives 36, while "paused" stays 23.
        int notificationCode = 23;

        // Without this guard, a switch on a null String would throw NullPointerException.
        if (status != null)
            switch (status) {
                case "pending_payment":
                    notificationCode = 34;
                    break;
                case "failed":
                    notificationCode = 35;
                    break;
                case "done":
                    notificationCode = 36;
                    break;
                case "deleted":
                    notificationCode = 37;
                    break;
            }

        ActionLogger.endSession(buildLogEntry(postId, postsScheduleTime), System.currentTimeMillis(), false, true, notificationCode, null);
    }

    private void showPendingPaymentNotification(long postId, long postsScheduleTime) {
        ActionLogger.endSession(buildLogEntry(postId, postsScheduleTime), System.currentTimeMillis(), false, true, 20, null);
    }

    private void showPausedNotification(long postId, long postsScheduleTime) {
        ActionLogger.endSession(buildLogEntry(postId, postsScheduleTime), System.currentTimeMillis(), false, true, 38, null);
    }

    /**
     * Tests the post in a fixed order, and the first match wins. A post that is both delayed and
     * pending payment is therefore reported as delayed (code 19) and never reaches the payment
     * check. Each skip case records a failure whose message is the label for its code, then ends a
     * log session with that same code.
     */
    private void handlePost(@Nullable Post post, long postScheduleTime, boolean updateUpcomingSchedule) {
        if (post != null) {
            long postId = post.getId();

            // Lateness is measured against the time of the alarm that fired, not against the
            // post's stored schedule.
            if (isDelayed(post.getId(), postScheduleTime)) {
                updatePostSentStatus(post, postScheduleTime, false, PostTextFormatter.codeLabel(19));
                showDelayedNotification(postId, postScheduleTime);
            } else if (post.isPendingPayment()) {
                updatePostSentStatus(post, postScheduleTime, false, PostTextFormatter.codeLabel(20));
                showPendingPaymentNotification(postId, postScheduleTime);
            } else if (!post.isPendingSending()) {
                updatePostSentStatus(post, postScheduleTime, false, PostTextFormatter.codeLabel(23));
                showStatusNotification(postId, postScheduleTime, post.getStringStatus());
            } else if (post.isPaused()) {
                updatePostSentStatus(post, postScheduleTime, false, PostTextFormatter.codeLabel(38));
                showPausedNotification(postId, postScheduleTime);
            } else if (post.isSMS() && post.isRepeatable() && post.getScheduleInfo().getRepeatInfo().isDisabled()) {
                updatePostSentStatus(post, postScheduleTime, false, PostTextFormatter.codeLabel(24));
                showRepeatableNotification(postId, postScheduleTime);
            } else if (post.isAlertBefore()) {
                // Alert-before posts are not sent here and get no status entry. Sending, viewing
                // or dismissing happens later from the notification's actions.
                showAlarmNotification(context, post, postScheduleTime);
            } else {
                sendByChannel(context, post, postScheduleTime);
            }
            // Runs after every branch, the skipped ones included, so a repeating post keeps its
            // next alarm even when this occurrence failed. A null post skips this as well.
            updateUpcomingSchedule(post, postScheduleTime, updateUpcomingSchedule);
        }
    }

    private void showErrorNotification(Context context, String title, String body) {
        // The cast keeps the low 32 bits of the clock, so error notifications shown at different
        // milliseconds get different ids and do not replace one another.
        int randomNotificationId = (int) System.currentTimeMillis();
        NotificationUtils.NotificationData notificationData = new NotificationUtils.NotificationData.Builder(context, 3, body)
                .setTitle(title)
                .setNotificationId(randomNotificationId)
                .build();
        NotificationUtils.showNotificationData(notificationData);
    }

    private void loadPostThen(long postId, long scheduleTime, boolean updateUpcomingSchedule, @Nullable SettableFuture<ListenableWorker.Result> completer) {
        // Used only as the fallback after a failed reload. The loaded post is rescheduled but not
        // handled or sent.
        disposables.add(dataRepository.loadLocalPost(postId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        post -> onPostUpdated(scheduleTime, updateUpcomingSchedule, completer, post),
                        e -> notifyFailure(completer, e)
                ));
    }

    /**
     * Without a completer, the load error is not reported anywhere.
     */
    private static void notifyFailure(@Nullable SettableFuture<ListenableWorker.Result> completer, Throwable e) {
        if (completer != null) {
            completer.setException(e);
        }
    }

    /**
     * Re-arms the next occurrence, then reports success to the worker even though this occurrence
     * was not sent.
     */
    private void onPostUpdated(long scheduleTime, boolean updateUpcomingSchedule, @Nullable SettableFuture<ListenableWorker.Result> completer, Post post) {
        updateUpcomingSchedule(post, scheduleTime, updateUpcomingSchedule);
        if (completer != null) {
            completer.set(ListenableWorker.Result.success());
        }
    }

    private void updateStatusOnLoad(long postScheduleTime, String status, Post p) {
        // Always records a failed outcome, with status as the notification message.
        updatePostSentStatus(p, postScheduleTime, false, status);
    }

    private void onReloadError(long postId, long postScheduleTime, boolean updateUpcomingSchedule, @Nullable SettableFuture<ListenableWorker.Result> completer, Throwable e) {
        // A failed reload leads to a user-facing error notification, an error log line, and then
        // two independent pipelines: one for rescheduling and one for the failure record.
        showErrorNotification(context, "Error sending post: " + postId, e.getMessage());
        PostLog.logError(e.getMessage());
        // The completer is passed on, so a waiting worker finishes only when this second load
        // ends. It gets success after rescheduling, or the second load's error.
        loadPostThen(postId, postScheduleTime, updateUpcomingSchedule, completer);
        // This lookup runs on the io scheduler and its result is handled on the main thread.
        updateStatus(postId, postScheduleTime, PostTextFormatter.codeLabel(0));
    }

    /**
     * The completer reports success whichever branch handlePost took, because send failures are
     * recorded below it.
     */
    private void onReloadSuccess(long postScheduleTime, boolean updateUpcomingSchedule, @Nullable SettableFuture<ListenableWorker.Result> completer, Post post) {
        handlePost(post, postScheduleTime, updateUpcomingSchedule);
        if (completer != null) {
            completer.set(ListenableWorker.Result.success());
        }
    }

    /**
     * Does nothing unless the caller asked for it and the post allows a next occurrence. If the
     * computed next time equals the time just handled (for example, both 09:00), no alarm is set,
     * so the same occurrence is not scheduled again.
     */
    private void updateUpcomingSchedule(Post post, long currScheduleTime, boolean updateUpcomingSchedule) {
        if (updateUpcomingSchedule && post.canSetUpcomingSchedule()) {
            long newTime = Post.getUpcomingScheduleTimeMillis(post, currScheduleTime);

            if (currScheduleTime != newTime) {
                AlarmScheduler.scheduleAlarmFrom(sourceTag, context, post, newTime, false, dataRepository);
            }
        }
    }

    /**
     * Chooses how a non-SMS post is sent. Email always starts SendPostService directly. For other
     * channels, the shared SendPostService.isSending flag is checked first. Then, when countdown
     * is enabled or the post needs location, the in-progress post marker is checked. A busy state
     * queues the post when queueEnabled is set and otherwise records a failure with a null
     * message. Only when nothing is busy and no countdown is needed does the channel's own sender
     * start.
     */
    private void sendPost(Context context, Post post, long scheduledTime) {
        Logger.log(PostLog.TAG, String.format("sendMessage - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
        // Email is tested before any busy check, so it is never queued or blocked by a send
        // already running.
        if (post.isEmail()) {

            Intent service1 = new Intent(this.context, SendPostService.class);
            service1.setAction("SendEmail");
            service1.putExtra("postId", post.getId());
            service1.putExtra("is_request_from_UI", false);
            service1.putExtra("sendingSource", sendingSource);
            service1.putExtra("scheduleTime", scheduledTime);
            service1.putExtra("show_enable_accessibility_popup", false);
            ContextCompat.startForegroundService(context, service1);
            Logger.log(PostLog.TAG, String.format("isEmail = true - sendEmail - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

        } else if (SendPostService.isSending) {
            Logger.log(PostLog.TAG, String.format("SENDING_IN_PROGRESS = true - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
            if (queueEnabled) {
                QueuePostService.enqueuePost(context, post.getId(), scheduledTime);
                Logger.log(PostLog.TAG, String.format("QUEUE_POST_ENABLED = true - addQueuedPost - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
            } else {
                updatePostSentStatus(post, scheduledTime, false, null);
                Logger.log(PostLog.TAG, String.format("QUEUE_POST_ENABLED = false - updatePostSentStatus = failed - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
            }
        } else {
            if (SettingStore.isCountdownEnabled()) {
                Logger.log(PostLog.TAG, String.format("isCountdownEnabled = true - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

                // A nonzero in-progress post id means a countdown is already active. This post is
                // then queued or failed instead of opening a second countdown.
                if (ProcessStore.getPostInProgress() != 0) {
                    Logger.log(PostLog.TAG, String.format("isCountdownActive = true - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

                    if (queueEnabled) {
                        QueuePostService.enqueuePost(context, post.getId(), scheduledTime);
                        Logger.log(PostLog.TAG, String.format("QUEUE_POST_ENABLED = true - addQueuedPost - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                    } else {
                        updatePostSentStatus(post, scheduledTime, false, null);
                        Logger.log(PostLog.TAG, String.format("QUEUE_POST_ENABLED = false - updatePostSentStatus = failed - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                    }
                } else {
                    startCountdown(context, post, scheduledTime);
                    Logger.log(PostLog.TAG, String.format("isCountdownActive = false - startCountdown - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

                }

            } else {
                // Even with the countdown setting off, posts that include location or a
                // location-specific placeholder take the countdown path, with the same in-progress
                // check.
                if (post.isIncludesLocation() || post.containsLocationSpecificPlaceholder()) {
                    Logger.log(PostLog.TAG, String.format("isIncludesLocation || containsLocationSpecificPlaceholder = true - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

                    if (ProcessStore.getPostInProgress() != 0) {
                        Logger.log(PostLog.TAG, String.format("isCountdownActive = true - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

                        if (queueEnabled) {
                            QueuePostService.enqueuePost(context, post.getId(), scheduledTime);
                            Logger.log(PostLog.TAG, String.format("QUEUE_POST_ENABLED = true - addQueuedPost - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                        } else {
                            updatePostSentStatus(post, scheduledTime, false, null);
                            Logger.log(PostLog.TAG, String.format("QUEUE_POST_ENABLED = false - updatePostSentStatus = failed - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                        }
                    } else {
                        startCountdown(context, post, scheduledTime);
                        Logger.log(PostLog.TAG, String.format("isCountdownActive = false - startCountdown - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                    }

                } else {
                    // Nothing is busy and no countdown is needed, so the channel sender starts at
                    // once. The WhatsApp variant is derived from the post's type id. A post
                    // matching none of these four flags does nothing here and records nothing.
                    if (post.isWhatsapp()) {
                        MessageForwarder.startSendPost(context, post.getId(), sendingSource, Post.getWhatsAppTypeFromServiceType(post.getTypeId()), false, scheduledTime, true);
                        Logger.log(PostLog.TAG, String.format("isWhatsapp = true - WhatsappUtils.startSendPostService - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                    } else if (post.isTelegram()) {
                        TelegramSender.startSendPost(context, post.getId(), sendingSource, false, scheduledTime, true);
                        Logger.log(PostLog.TAG, String.format("isTelegram = true - WhatsappUtils.startSendPostService - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));

                    } else if (post.isMessenger()) {
                        MessengerSender.startSendPost(context, post.getId(), sendingSource, false, scheduledTime, true);
                        Logger.log(PostLog.TAG, String.format("isMessenger = true - WhatsappUtils.startSendPostService - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                    } else if (post.isInstagram()) {
                        InstagramHelper.startSendPostServiceWithoutRecipients(context, post.getId(), sendingSource, false, scheduledTime, true);
                        Logger.log(PostLog.TAG, String.format("isInstagram = true - WhatsappUtils.startSendPostService - postId: {%s} @ %s", DateUtils.nullToEmpty(post.getId()), DateUtils.formatMillis(scheduledTime, "dd-MM-yyyy HH:mm:ss")));
                    }
                }
            }
        }


    }

    /**
     * Builds the upcoming-post notification. The notification id and every PendingIntent request
     * code are the post id. A newer alert for the same post therefore replaces the notification,
     * and with FLAG_UPDATE_CURRENT it refreshes the extras of matching pending intents. All of its
     * intents carry sendingSource 2 rather than this handler's field.
     */
    private void showAlarmNotification(Context context, Post post, long scheduleTime) {
        if (post == null) {
            PostLog.logWithTag(logTag, "ALARM :: Data ignored | no post found");
            return;
        }

        Intent service1, service2, service3;
        NotificationCompat.Action action2;
        NotificationCompat.Action action3;
        NotificationCompat.Action action;

        Integer postId = post.getId();
        int iconResource = Post.getNotificationIconResourceForPost(post.getTypeId());
        String title = context.getString(Post.getSendActionLabelStringResForPost(post.getTypeId()));
        // Tapping the notification body opens the post details. FLAG_IMMUTABLE is required on
        // Android 12 and later unless mutability is declared.
        PendingIntent contentIntent = PendingIntent.getActivity(context, postId, PostDetailsActivity.createIntent(context, post.getId()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent deleteIntent;
        Intent deleteActionIntent = new Intent(context, NotificationDismissedReceiver.class);
        deleteActionIntent.putExtra("postId", post.getId());
        deleteActionIntent.putExtra("scheduleTime", scheduleTime);
        deleteActionIntent.putExtra("sendingSource", 2);
        // Swiping the notification away broadcasts to NotificationDismissedReceiver with the post
        // id and this occurrence's schedule time.
        deleteIntent = PendingIntent.getBroadcast(context, post.getId(), deleteActionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent service3Intent = new Intent(context, CancelPostService.class);
        service3Intent.setAction("Dismiss");
        service3Intent.putExtra("postId", post.getId());
        service3Intent.putExtra("scheduleTime", scheduleTime);
        service3Intent.putExtra("sendingSource", 2);
        service3 = service3Intent;

        service1 = new Intent(context, SendPostLauncher.class);
        service1.putExtra("postId", post.getId());
        service1.putExtra("scheduleTime", scheduleTime);
        service1.putExtra("sendingSource", 2);
        // The send action's intent action string is chosen from the type id. The PostWhatsapp,
        // PostWhatsAppBusiness, PostTelegram and PostMessenger cases also carry the recipient type
        // and status flag, and SendSms carries the SIM slot. A type id with no case leaves the
        // intent without an action.
        switch (post.getTypeId()) {
            case 1:
                service1.setAction("PostFb");
                break;

            case 4:
                service1.setAction("PostWhatsapp");
                service1.putExtra("recipientType", post.getRecipientType());
                service1.putExtra("is_whatsapp_status", post.isWithWhatsappStatus());
                break;

            case 6:
                service1.setAction("PostWhatsAppBusiness");
                service1.putExtra("recipientType", post.getRecipientType());
                service1.putExtra("is_whatsapp_status", post.isWithWhatsappStatus());
                break;
            case 8:
                service1.setAction("PostTelegram");
                service1.putExtra("recipientType", post.getRecipientType());
                service1.putExtra("is_whatsapp_status", post.isWithWhatsappStatus());
                break;
            case 9:
                service1.setAction("PostMessenger");
                service1.putExtra("recipientType", post.getRecipientType());
                service1.putExtra("is_whatsapp_status", post.isWithWhatsappStatus());
                break;

            case 2:
                service1.setAction("SendEmail");
                break;

            case 3:
                service1.setAction("SendSms");
                service1.putExtra("simSlot", post.getSimSlot());
                break;

            case 5:
                // For this type, the sent event goes to analytics when the notification is built,
                // before the user taps anything.
                AnalyticsLogger.logSent(5, true, null, post.getRecipientType());
                service1.setAction("Call");
                break;
        }
        action = new NotificationCompat.Action(iconResource, title,
                PendingIntent.getActivity(
                        context,
                        postId,
                        service1,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                )
        );
        service2 = ScheduleIntents.createPostIntent(context, post.getTypeId(), post.getId());

        action2 = new NotificationCompat.Action(R.drawable.icon_show, context.getString(R.string.m_see_details),
                PendingIntent.getActivity(
                        context,
                        postId,
                        service2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ));

        // Dismiss is built with getService because its target is CancelPostService; the send and
        // details actions use getActivity.
        action3 = new NotificationCompat.Action(R.drawable.icon_dismiss, context.getString(R.string.m_dismiss),
                PendingIntent.getService(
                        context,
                        postId,
                        service3,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ));
        // The summary text comes from buildPostSummary and the caption is the subtext. The three
        // actions appear in the order send, see details, dismiss.
        NotificationUtils.showNotificationData(
                new NotificationUtils.NotificationData.Builder(
                        context,
                        0,
                        NotificationUtils.buildPostSummary(context, post)
                )
                        .setNotificationId(postId)
                        .setTitle(context.getString(R.string.upcoming_post))
                        .setSubtext(post.getCaption())
                        .setContentIntent2(contentIntent)
                        .setDeleteIntent(deleteIntent)
                        .setActions(action, action2, action3)
                        .build()

        );
    }

    /*
     * PUBLIC METHODS
     * */
    public void handleAlarm(long postId, long scheduleTime, boolean updateUpcomingSchedule) {
        // Fire-and-forget form: with a null completer, the outcome shows only in notifications,
        // history entries and logs.
        handleAlarmWithCallback(postId, scheduleTime, updateUpcomingSchedule, null);
    }

    /**
     * Entry point for a fired alarm. reloadLocalPost runs on the io scheduler, and results come
     * back on the main thread. There, onReloadSuccess handles the post, or onReloadError records a
     * failure and falls back to rescheduling. When a completer is given, both paths complete it.
     */
    public void handleAlarmWithCallback(long postId, long scheduleTime, boolean updateUpcomingSchedule, @Nullable SettableFuture<ListenableWorker.Result> completer) {
        disposables.add(dataRepository.reloadLocalPost(postId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        (post) -> onReloadSuccess(scheduleTime, updateUpcomingSchedule, completer, post),
                        e -> onReloadError(postId, scheduleTime, updateUpcomingSchedule, completer, e)
                ));
    }

    public void updateStatus(long postId, long postScheduleTime, String status) {
        // A zero id is ignored and nothing is loaded.
        if (postId == 0) return;
        disposables.add(dataRepository.loadLocalPost(postId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(p -> updateStatusOnLoad(postScheduleTime, status, p),
                        e -> PostLog.logError(e.getMessage())));
    }

    /**
     * Measures how late the alarm fired, with seconds truncated. With the default 600-second
     * threshold, 601,000 ms late gives 601 seconds and is delayed, while 599,999 ms truncates to
     * 599 and is not. An alarm firing early gives a negative difference and is never delayed.
     */
    public boolean isDelayed(long postId, long scheduledTime) {
        // A zero schedule time returns false before any logging.
        if (scheduledTime == 0) {
            return false;
        }

        // This formatter is only used for the log line; Locale.US keeps the digits in ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        Date currentDate = Calendar.getInstance().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduledTime);

        Date postScheduleDate = calendar.getTime();
        long diff = currentDate.getTime() - postScheduleDate.getTime();

        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        boolean isDelayed = diffSeconds >= delaySeconds;

        PostLog.logWithTag(logTag, "Alarm Received {" + DateUtils.nullToEmpty(postId) + "} @ " + sdf.format(currentDate) + " - ScheduledTime: " + sdf.format(postScheduleDate) + " - delayInSec: " + diffSeconds + " - delayed: " + isDelayed);

        return isDelayed;
    }
}
