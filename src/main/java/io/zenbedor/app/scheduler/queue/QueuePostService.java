/*
 * Queues scheduled posts in memory and runs them one at a time under a foreground notification.
 * Callers use enqueuePost to add a post and processQueue to run the next one; both start this
 * service with an action that onStartCommand dispatches. Each run hands the head of the queue to a
 * PostAlarmHandler, and the notification title tracks how many posts remain. A "force_stop" intent
 * from the notification's stop action gives every waiting post a status update through the handler
 * and clears the queue. The service stops itself once the queue is empty or the action is unknown.
 */
package io.zenbedor.app.scheduler.queue;

import app.misc.PostTextFormatter;
import app.prefs.RingtoneSettings;
import app.schedule.alarm.PostAlarmHandler;
import app.util2.Logger;
import app.util2.NotificationUtils;

import schedule.ScheduleInfo;


import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.splash.SplashActivity;

import java.util.LinkedList;
import java.util.Queue;

public class QueuePostService extends Service {
    private static final String TAG = QueuePostService.class.getSimpleName();

    /**
     * FIFO of ScheduleInfo items. It lives only in this service instance, so posts still waiting
     * are lost when the instance is destroyed.
     */
    private final Queue queuedPosts = new LinkedList();


    /**
     * Starts the service as a foreground service, which obliges it to call startForeground
     * promptly. onStartCommand does that in showForegroundNotification before it handles the
     * action.
     */
    public static void enqueuePost(Context context, int postId, long scheduledTime) {
        Intent intent = new Intent(context, QueuePostService.class);
        intent.setAction("io.zenbedor.app_ACTION_ADD_QUEUED_POST");
        intent.putExtra("postId", postId);
        intent.putExtra("scheduleTime", scheduledTime);
        ContextCompat.startForegroundService(context, intent);
    }

    private Notification buildNotification() {

        NotificationUtils.createSendPostChannel(this, RingtoneSettings.getNotificationChannelSuffix(this));
        String channelId = NotificationUtils.getChannelIdFor(QueuePostService.this, 10);

        //create notification intent
        Intent cancelIntent = new Intent(QueuePostService.this, QueuePostService.class);
        // Tapping the stop action restarts this service with "force_stop", which onStartCommand
        // checks before any action.
        cancelIntent.putExtra("force_stop", true);
        PendingIntent cancelService = PendingIntent.getService(QueuePostService.this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String contentTitle;
        // Example: with 3 queued posts the title is the "coming up" string formatted with 3. With
        // none, it is the plain queued-post title.
        if (queuedPosts.isEmpty()) {
            contentTitle = getString(R.string.queued_post);
        } else {
            contentTitle = getString(R.string.means_post_coming_up_n, queuedPosts.size());
        }


        Intent openActivity = new Intent(getApplicationContext(), SplashActivity.class);
        openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, openActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(QueuePostService.this, channelId).addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.stop), cancelService).setContentIntent(contentIntent).setContentTitle(contentTitle).setTicker(contentTitle).setOngoing(true).setSilent(true).setCategory(Notification.CATEGORY_SERVICE).setPriority(Notification.PRIORITY_HIGH).setVisibility(NotificationCompat.VISIBILITY_PRIVATE).setSmallIcon(NotificationUtils.getSmallIcon()).setColor(ContextCompat.getColor(this, R.color.cerulean_blue_color)).setProgress(0, 0, true).setWhen(System.currentTimeMillis()).build();
    }

    private void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Uses the same id as startForeground, so it replaces the foreground notification in place
        // and refreshes the post count.
        notificationManager.notify(334455669, buildNotification());
    }

    public static void processQueue(Context context) {
        Intent intent = new Intent(context, QueuePostService.class);
        intent.setAction("io.zenbedor.app_ACTION_PROCESS_QUEUED_POST");
        ContextCompat.startForegroundService(context, intent);
    }

    private void showForegroundNotification() {
        startForeground(334455669, buildNotification());
    }

    private void stopQueueService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Created lazily on the first command and reused for later ones.
     */
    private PostAlarmHandler queueWorker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Dependencies are injected before super.onCreate, so they are set before any lifecycle
        // work runs.
        MyApplication.fromContext(this).getAppComponent().inject(QueuePostService.this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopQueueService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Logger.error(TAG, "Service was stopped and automatically restarted by the system. Stopping self now.");
            stopSelf();
        }
        if (queueWorker == null) {
            queueWorker = new PostAlarmHandler(this, QueuePostService.class.getSimpleName(), app.scheduler2.Logger.tagFor("QueueService"), false, 7, 10800);
        }
        if (intent != null) {
            // Force-stop is checked before the foreground notification is posted, so a stop tap
            // does not re-post it.
            boolean forceStop = intent.getBooleanExtra("force_stop", false);
            if (forceStop) {
                // Each waiting post gets the same status update through the handler before the
                // queue is dropped.
                for (ScheduleInfo post : (Queue<ScheduleInfo>) queuedPosts) {
                    queueWorker.updateStatus(post.getPostId(), post.getScheduleTime(), PostTextFormatter.codeLabel(22));
                }
                queuedPosts.clear();
                stopQueueService();
                return START_NOT_STICKY;
            }

            showForegroundNotification();
            final String ACTION_ADD_QUEUED_POST = "io.zenbedor.app_ACTION_ADD_QUEUED_POST";
            final String ACTION_PROCESS_QUEUED_POST = "io.zenbedor.app_ACTION_PROCESS_QUEUED_POST";
            final String action = intent.getAction();
            Logger.debug(TAG, "onHandleIntent: action=" + action);
            if (ACTION_ADD_QUEUED_POST.equals(action)) {
                // Missing extras fall back to 0 for both the id and the time.
                int postId = intent.getIntExtra("postId", 0);
                long scheduleTime = intent.getLongExtra("scheduleTime", 0);
                ScheduleInfo pendingPost = new ScheduleInfo(postId, scheduleTime);
                // Duplicates, as judged by ScheduleInfo equality, are ignored, so enqueuing the
                // same post twice leaves the count unchanged.
                if (!queuedPosts.contains(pendingPost)) {
                    queuedPosts.add(pendingPost);
                    updateNotification();
                }
            } else if (ACTION_PROCESS_QUEUED_POST.equals(action)) {
                if (queuedPosts.isEmpty()) {
                    stopQueueService();
                } else {
                    // Each process request runs only one post, so callers must send another
                    // request for the next. Example: with 2 queued, the first request runs the
                    // head and the title then shows 1; the second request runs the other post and
                    // stops the service.
                    ScheduleInfo scheduleInfo = (ScheduleInfo) queuedPosts.remove();
                    queueWorker.handleAlarm(scheduleInfo.getPostId(), scheduleInfo.getScheduleTime(), false);
                    if (!queuedPosts.isEmpty()) {
                        updateNotification();
                    } else {
                        stopQueueService();
                    }
                }
            } else {
                // An intent with neither action, including one with no action set, stops the
                // service.
                stopQueueService();
            }
        }
        // Not sticky, so the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

}
