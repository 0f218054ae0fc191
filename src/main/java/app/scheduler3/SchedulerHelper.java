/*
 * Queues background jobs with WorkManager: one-shot pulls, a schedule processor carrying input
 * data, subscription-change handling, and paired one-time plus hourly periodic loads for in-app
 * purchases and subscriptions. Unique-work names equal the tags, and REPLACE means calling a
 * method again cancels the earlier unfinished job of that name instead of adding a second one.
 * Static methods use the no-argument WorkManager.getInstance(), and instance methods use the
 * stored context. Several methods log the scheduling time through AppLog.
 */
package app.scheduler3;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.util.DateUtils;

import io.zenbedor.app.utils.localscheduler.workscheduler.LoadInAppWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.LoadSubsWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullPostUpdatesWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullSchedulesWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.ScheduleProcessorWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.SubChangedWorker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SchedulerHelper {

    /**
     * Context passed to WorkManager.getInstance by every instance method.
     */
    private final Context context;

    public SchedulerHelper(Context context) {
        this.context = context;
    }

    /**
     * Runs PullPostUpdatesWorker once, only while a network connection is available.
     */
    public static void schedulePullPostUpdates(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(PullPostUpdatesWorker.class)
                .setConstraints(constraints)
                .addTag("TAG_PULL_POST_UPDATES")
                .build();

        // REPLACE cancels any unfinished job already queued under this name, so at most one pull
        // is pending.
        WorkManager.getInstance().enqueueUniqueWork("TAG_PULL_POST_UPDATES", ExistingWorkPolicy.REPLACE, workRequest);
    }

    public static void schedulePullSchedules(Context context) {

        // No constraints here, so this worker may run offline.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(PullSchedulesWorker.class)
                .addTag("TAG_PULL_SCHEDULES")
                .build();

        WorkManager.getInstance().enqueueUniqueWork("TAG_PULL_SCHEDULES", ExistingWorkPolicy.REPLACE, workRequest);
    }

    public void cancelAll() {
        WorkManager workManager = WorkManager.getInstance(context);
        // Cancels all unfinished WorkManager work of the app, not only jobs queued by this class.
        workManager.cancelAllWork();
    }

    public void cancelLoadInAppPurchases() {
        WorkManager workManager = WorkManager.getInstance(context);
        // The one-time and periodic purchase loads carry different tags, so each is cancelled
        // separately.
        workManager.cancelAllWorkByTag("TAG_LOAD_IN_APP_PURCHASES");
        workManager.cancelAllWorkByTag("TAG_LOAD_IN_APP_PURCHASES_PERIODIC");
    }

    /**
     * Queues one ScheduleProcessorWorker with no constraints. postId, alarmTime and
     * queuePostEnabled are always in its input data. Each nullable argument is added only when
     * non-null, so the worker finds that key absent rather than a default.
     */
    public void scheduleProcessor(Class source, String tag, boolean queuePostEnabled, Integer sendingSource, Integer delayThreshold, long postId, long alarmTime) {
        Constraints constraints = new Constraints.Builder()
                .build();

        Data.Builder inputData = new Data.Builder()
                .putLong("postId", postId)
                .putLong("alarmTime", alarmTime)
                .putBoolean("queuePostEnabled", queuePostEnabled);
        // Only the class's simple name is stored, since Data holds primitives and strings.
        if (source != null)
            inputData.putString("sourceClass", source.getSimpleName());

        if (tag != null)
            inputData.putString("tag", tag);

        if (sendingSource != null)
            inputData.putInt("sendingSource", sendingSource);

        if (delayThreshold != null)
            inputData.putInt("delayThreshold", delayThreshold);

        OneTimeWorkRequest oneTime = new OneTimeWorkRequest.Builder(ScheduleProcessorWorker.class)
                .setConstraints(constraints)
                .addTag("TAG_SCHEDULE_PROCESSOR")
                .setInputData(inputData.build())
                .build();

        // Log timestamp formatted as day-month-year with 24-hour time and seconds.
        String startedAt = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "dd-MM-yyyy HH:mm:ss");
        String msg = String.format("Handle Schedule Processor OneTime started @ %s", startedAt);
        AppLog.infoTracked(msg, true);

        WorkManager workManager = WorkManager.getInstance(context);
        // Plain enqueue, not unique work, so each call adds another processor run.
        workManager.enqueue(oneTime);
    }

    /**
     * Runs SubChangedWorker once when connected; plain enqueue, so repeated calls queue repeated
     * runs.
     */
    public void scheduleSubscriptionChanged() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTime = new OneTimeWorkRequest.Builder(SubChangedWorker.class)
                .setConstraints(constraints)
                .addTag("TAG_SUBSCRIPTION_CHANGED")
                .build();

        String startedAt = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "dd-MM-yyyy HH:mm:ss");
        String msg = String.format("Handle Subscription changed OneTime started @ %s", startedAt);
        AppLog.infoTracked(msg, true);

        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(oneTime);
    }

    /**
     * Queues an immediate one-time purchase load plus a periodic load whose first run comes 60
     * minutes after this call.
     */
    public void scheduleLoadInAppPurchases() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTime = new OneTimeWorkRequest.Builder(LoadInAppWorker.class)
                .addTag("TAG_LOAD_IN_APP_PURCHASES")
                .build();

        // Repeats every 60 minutes with a 1-minute flex window, so each run falls in the last
        // minute of its hour.
        PeriodicWorkRequest periodic = new PeriodicWorkRequest.Builder(LoadInAppWorker.class, 60, TimeUnit.MINUTES, 1, TimeUnit.MINUTES)
                .addTag("TAG_LOAD_IN_APP_PURCHASES_PERIODIC")
                .setInitialDelay(60, TimeUnit.MINUTES)
                .build();

        {
            // Logs now and now plus 60 minutes, matching the initial delay; this block changes no
            // scheduling.
            Calendar startedAt = Calendar.getInstance();
            AppLog.info(String.format("Load In-app Purchases OneTime started @ %s", DateUtils.formatMillis(startedAt.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss")));
            startedAt.add(Calendar.MINUTE, 60);
            AppLog.info(String.format("Load In-app Purchases Periodic scheduled @ %s", DateUtils.formatMillis(startedAt.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss")));
        }

        WorkManager workManager = WorkManager.getInstance(context);
        // Each request has its own unique name, so REPLACE on one leaves the other alone; calling
        // again restarts both and pushes the next periodic run an hour out.
        workManager.enqueueUniqueWork("TAG_LOAD_IN_APP_PURCHASES", ExistingWorkPolicy.REPLACE, oneTime);
        workManager.enqueueUniquePeriodicWork("TAG_LOAD_IN_APP_PURCHASES_PERIODIC", ExistingPeriodicWorkPolicy.REPLACE, periodic);
    }

    /**
     * triggerAt is in epoch milliseconds; the worker is queued to run one minute after it.
     */
    public void scheduleLoadSubscriptionsOnTime(long triggerAt) {
        Calendar startedAt = Calendar.getInstance();
        startedAt.setTimeInMillis(triggerAt);

        // force a minute delay
        startedAt.add(Calendar.MINUTE, 1);
        // The delay counts from now: a triggerAt 10 minutes ahead gives 11 minutes, or 660000 ms.
        long delay = startedAt.getTimeInMillis() - System.currentTimeMillis();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest onTime = new OneTimeWorkRequest.Builder(LoadSubsWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("TAG_LOAD_SUBSCRIPTIONS_ON_TIME")
                .build();

        AppLog.infoTracked(String.format("Load Subscription on time scheduled @ %s", DateUtils.formatMillis(startedAt.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss")), true);

        WorkManager workManager = WorkManager.getInstance(context);
        // REPLACE keeps only the most recently requested trigger time.
        workManager.enqueueUniqueWork("TAG_LOAD_SUBSCRIPTIONS_ON_TIME", ExistingWorkPolicy.REPLACE, onTime);
    }

    /**
     * Same one-time plus hourly periodic pairing as scheduleLoadInAppPurchases, for LoadSubsWorker
     * under the subscription tags.
     */
    public void scheduleLoadSubscriptions() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTime = new OneTimeWorkRequest.Builder(LoadSubsWorker.class)
                .addTag("TAG_LOAD_SUBSCRIPTIONS")
                .build();

        PeriodicWorkRequest periodic = new PeriodicWorkRequest.Builder(LoadSubsWorker.class, 60, TimeUnit.MINUTES, 1, TimeUnit.MINUTES)
                .addTag("TAG_LOAD_SUBSCRIPTIONS_PERIODIC")
                .setInitialDelay(60, TimeUnit.MINUTES)
                .build();

        {
            Calendar startedAt = Calendar.getInstance();
            AppLog.info(String.format("Load Subscription OneTime started @ %s", DateUtils.formatMillis(startedAt.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss")));
            startedAt.add(Calendar.MINUTE, 60);
            AppLog.info(String.format("Load Subscription Periodic scheduled @ %s", DateUtils.formatMillis(startedAt.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss")));
        }

        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueueUniqueWork("TAG_LOAD_SUBSCRIPTIONS", ExistingWorkPolicy.REPLACE, oneTime);
        // Replacing the periodic work starts its hourly cycle anew from this call.
        workManager.enqueueUniquePeriodicWork("TAG_LOAD_SUBSCRIPTIONS_PERIODIC", ExistingPeriodicWorkPolicy.REPLACE, periodic);
    }
}
