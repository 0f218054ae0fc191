package io.zenbedor.app.scheduler.booster;

import booster.BoosterHelper;
import booster.Log2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.PersistableBundle;
import android.os.PowerManager;

import me.pushy.sdk.util.exceptions.PushyDateTime;

import app.scheduler3.SchedulerHelper;

/**
 * Keeps a repeating cycle alive: each run either connects, reschedules, or runs schedules, and the
 * connect and keep-alive paths queue both a job and an exact alarm for the next tick. All state is
 * static and shared by the service, the receivers and the background tasks.
 */
public class BoosterJobService extends JobService {
    // Create static properties
    private static boolean connected;
    private static JobParameters jobParams;
    private static long keepAliveMillis = Log2.NORMAL_KEEP_ALIVE_SECONDS * 1000L;
    /**
     * Seconds, compared in runJob against lastKeepAliveTime and the drift allowance, which use the
     * same unit.
     */
    private static long keepAliveSeconds = Log2.DEFAULT_KEEP_ALIVE_SECONDS;
    private static long lastKeepAliveTime;
    private static long retryDelay = 500;
    private static PowerManager powerManager;
    private static WifiManager wifiManager;
    private static WifiManager.WifiLock wifiLock;
    /**
     * Set by a "stop" command and cleared only by "start"; while set, runJob returns before
     * connecting or scheduling, so no further ticks are queued from it.
     */
    private static boolean stopRequested = false;

    static boolean isConnected() {
        return connected;
    }

    static long getKeepAliveMillis() {
        return keepAliveMillis;
    }

    static long getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    static void setConnected(boolean connected) {
        BoosterJobService.connected = connected;
    }

    static void setKeepAliveMillis(long keepAliveMillis) {
        BoosterJobService.keepAliveMillis = keepAliveMillis;
    }

    static void setKeepAliveSeconds(long keepAliveSeconds) {
        BoosterJobService.keepAliveSeconds = keepAliveSeconds;
    }

    static void setLastKeepAliveTime(long lastKeepAliveTime) {
        BoosterJobService.lastKeepAliveTime = lastKeepAliveTime;
    }

    static void setRetryDelay(long retryDelay) {
        BoosterJobService.retryDelay = retryDelay;
    }

    /**
     * While connected stays true, connect only reschedules; a new ConnectTask starts only once the
     * flag has been cleared.
     */
    static void restartConnection(Context context) {
        // Re-connect, ensuring it can never result in an infinite loop
        connect(context);
    }

    /**
     * Needs wifiManager, which runJob sets first. The lock is created once, and later calls do
     * nothing until a "stop" command releases it.
     */
    public static void acquireWifiLock() {
        if (BoosterJobService.wifiLock == null) {
            // Acquire a WifiLock once
            BoosterJobService.wifiLock = BoosterJobService.wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "Booster");
            BoosterJobService.wifiLock.acquire();
            Log2.log("Wi-Fi lock acquired");
        }
    }

    /**
     * Refreshes keepAliveMillis on both branches, so a change in battery-optimisation state takes
     * effect at the next reschedule.
     */
    private static void connect(Context context) {
        // Update keep alive interval
        long interval = keepAliveMillis = BoosterJobService.getKeepAliveInterval(context);

        // Check if not currently connected
        if (!BoosterJobService.isConnected()) {
            // Establish Booster connection
            new BoosterJobService.ConnectTask(context).execute();
        } else {
            // Reschedule future keep alive job(s)
            BoosterJobService.scheduleJob(context, interval);
        }
    }

    /**
     * Only a BoosterJobService context can end the job; receiver and task contexts just drop
     * jobParams. Passing false means the system will not retry this job, so the next tick must
     * already be queued.
     */
    static void finishJob(Context context) {
        // Inform system that the JobService is finished
        if (context instanceof BoosterJobService && BoosterJobService.jobParams != null) {
            ((BoosterJobService) context).jobFinished(BoosterJobService.jobParams, false);
        }

        BoosterJobService.jobParams = null;
    }

    /**
     * Needs powerManager, which runJob sets. A constant of 60 seconds gives 60000 ms.
     */
    static int getKeepAliveInterval(Context context) {
        // Unrestricted interval if the app ignores battery optimizations, normal interval otherwise
        return 1000 * (BoosterJobService.powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) ?
                Log2.UNRESTRICTED_KEEP_ALIVE_SECONDS : Log2.NORMAL_KEEP_ALIVE_SECONDS);
    }

    /**
     * Shared entry for onStartJob and BoosterUpdateReceiver; checks the command, the stop flag,
     * the connection, then whether a keep alive is due. A keep alive goes out once
     * lastKeepAliveTime + keepAliveSeconds < now + ALLOWED_DRIFT_SECONDS: with last 1000, interval
     * 300 and drift 5, a run at 1295 only reschedules and one at 1296 sends, up to 5 seconds
     * early.
     */
    public static boolean runJob(Context context) {
        // Make sure wifiManager isn't null
        if (BoosterJobService.wifiManager == null) {
            // Get WifiManager instance
            BoosterJobService.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        // Reuse power manager
        if (BoosterJobService.powerManager == null) {
            // Get system's power manager
            BoosterJobService.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }

        // A missing command or any error while reading it is ignored, and the run continues as a
        // plain tick.
        try {
            // Verify JobParameters exists
            if (BoosterJobService.jobParams != null) {
                // Get extras
                PersistableBundle extras = BoosterJobService.jobParams.getExtras();

                // Extra available?
                String command = extras.getString("command");

                // Start or stop requested?
                if (command != null) {
                    if (command.equals("start")) {
                        Log2.log("Start requested");
                        BoosterJobService.stopRequested = false;
                        if (BoosterJobService.isConnected()) {
                            BoosterJobService.acquireWifiLock();
                        }
                    }

                    // Ends the job without queuing another job or alarm; later runs then return
                    // early on stopRequested.
                    if (command.equals("stop")) {
                        Log2.log("Stop requested");
                        BoosterJobService.stopRequested = true;
                        if (BoosterJobService.wifiLock != null && BoosterJobService.wifiLock.isHeld()) {
                            BoosterJobService.wifiLock.release();
                        }
                        BoosterJobService.wifiLock = null;
                        finishJob(context);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Stop requested?
        if (BoosterJobService.stopRequested) {
            // Do nothing
            finishJob(context);
            return true;
        }


        // Check if not currently connected
        if (!BoosterJobService.isConnected()) {
            // Establish Booster connection
            BoosterJobService.connect(context);

            // The ConnectTask started by connect schedules the next tick itself.
            return true;
        }

        // See if we need to send a keep alive
        if (BoosterJobService.lastKeepAliveTime + BoosterJobService.keepAliveSeconds >= PushyDateTime.getCurrentTimestamp() + Log2.ALLOWED_DRIFT_SECONDS) {
            // Re-schedule future job(s)
            BoosterJobService.scheduleJob(context, BoosterJobService.keepAliveMillis);

            // Stop here
            return true;
        }
        // Send a keep alive
        BoosterJobService.sendKeepAlive(context);

        return true;
    }

    /**
     * Backup to the job: it fires 1 second after the job's deadline, e.g. 60000 ms gives now +
     * 61000 ms on the wall clock. Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier
     * alarm, so only one is pending. Failures to set it are dropped.
     */
    static void scheduleAlarm(Context context, long millisFromNowTillNextRun) {
        // Get the alarm manager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Get the alarm time milliseconds
        long alarmTime = System.currentTimeMillis() + millisFromNowTillNextRun + 1000;

        Intent intent = new Intent(context, BoosterUpdateReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            // Schedule the alarm
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        catch(Exception e){
            // do nothing
        }
    }

    /**
     * Minimum latency equals the override deadline, so the job runs at that delay even if no
     * network is available. The fixed JOB_ID makes each call replace the pending job. finishJob
     * runs only after schedule succeeds; if schedule throws, neither the alarm nor finishJob runs.
     */
    static void scheduleJob(Context context, long millisFromNowTillNextRun) {
        // Schedule JobService
        ComponentName componentName = new ComponentName(context.getPackageName(), BoosterJobService.class.getName());

        // Create a new builder
        JobInfo.Builder builder = new JobInfo.Builder(Log2.JOB_ID, componentName);

        // Set network required
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // Schedule this job for the next time
        builder.setMinimumLatency(millisFromNowTillNextRun);

        // Set override deadline
        builder.setOverrideDeadline(millisFromNowTillNextRun);

        // Set job to persist across boots
        builder.setPersisted(true);

        // Build the JobInfo instance
        JobInfo jobInfo = builder.build();

        // Access the Job Scheduling Service
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // Attempt to schedule job
        try {
            // Schedule job
            jobScheduler.schedule(jobInfo);

            // For the future
            scheduleAlarm(context, millisFromNowTillNextRun);

            // End the job
            finishJob(context);
        } catch (Exception exc) {
            // Print stacktrace
            Log2.log("JobScheduler error: " + exc);
        }
    }

    /**
     * The timestamp is set before the task runs, so a failed keep alive still waits a full
     * interval before the next one.
     */
    private static void sendKeepAlive(Context context) {
        // Set last keep alive timestamp
        BoosterJobService.lastKeepAliveTime = PushyDateTime.getCurrentTimestamp();

        // Run the keep alive in a background task
        new BoosterJobService.KeepAliveTask(context).execute();
    }

    /**
     * jobParams is stored before the enabled check because runJob and finishJob read it. Returning
     * false when disabled ends the job with nothing queued.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // Store in the static instance variable
        BoosterJobService.jobParams = params;

        // Make sure Booster is enabled
        if (!BoosterHelper.isEnabled()) {
            // Booster is disabled - don't re-schedule this job
            return false;
        }

        return runJob(this);
    }

    /**
     * A stopped run is dropped; the cycle resumes only through an alarm already pending from
     * scheduleAlarm.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // Don't re-schedule the stopped job
        return false;
    }

    /**
     * Marks connected before running schedules, so a runJob during the connect takes the
     * keep-alive path rather than starting a second task.
     */
    public static class ConnectTask extends AsyncTask<Integer, Integer, Integer> {
        // Will store our local context instance
        private Context context;

        public ConnectTask(Context context) {
            this.context = context;
        }

        protected Integer connectInBackground(Integer... voids) {
            // Already connected?
            if (BoosterJobService.isConnected()) {
                // Log this bug
                Log2.log("Trying to re-connect an already connected service which would have caused an infinite loop");

                // Stop here
                return 0;
            }

            try {
                // Update keep alive variables
                BoosterJobService.setKeepAliveSeconds(Log2.DEFAULT_KEEP_ALIVE_SECONDS);
                // keepAliveSeconds resets to the default on every connect, while keepAliveMillis
                // follows battery-optimisation state.
                BoosterJobService.setKeepAliveMillis(BoosterJobService.getKeepAliveInterval(this.context));

                Log2.log("BoosterJobService: Connecting...");

                // Save connection status
                BoosterJobService.setConnected(true);

                // Set initial keep alive time
                BoosterJobService.setLastKeepAliveTime(PushyDateTime.getCurrentTimestamp());

                // Reset retry delay
                BoosterJobService.setRetryDelay(500);

                Log2.log("Connected successfully (sending keep alive every " + BoosterJobService.getKeepAliveSeconds() + " seconds with " + BoosterJobService.getKeepAliveMillis() / 1000 + " second JobService interval)");

                SchedulerHelper.schedulePullSchedules(context);

                SchedulerHelper.schedulePullPostUpdates(context);

                // Re-schedule the next job based on the configured interval
                BoosterJobService.scheduleJob(this.context, BoosterJobService.getKeepAliveMillis());

                // Acquire Wi-Fi lock
                BoosterJobService.acquireWifiLock();

            } catch (Exception exc) {
                // connected may already be true here, so the next tick from a pending alarm takes
                // the keep-alive path instead of reconnecting.
                Log2.log("Connect exception: " + exc);

                // End the job
                BoosterJobService.finishJob(context);
            }

            return 0;
        }

        @Override
        protected Integer doInBackground(Integer... voids) {
            return connectInBackground(voids);
        }
    }

    /**
     * Runs the schedules and queues the next tick; on any error it falls back to
     * restartConnection, which only reschedules while connected.
     */
    public static class KeepAliveTask extends AsyncTask<Integer, Integer, Integer> {
        // Will store our local context instance
        private Context context;

        public KeepAliveTask(Context context) {
            this.context = context;
        }

        protected Integer keepAliveInBackground(Integer... voids) {
            // Must verify that it's still connected
            if (BoosterJobService.isConnected() == false) {
                BoosterJobService.restartConnection(context);

                return 0;
            }

            Log2.log("BoosterJobService: Sending keep alive");


            try {
                SchedulerHelper.schedulePullSchedules(context);

                SchedulerHelper.schedulePullPostUpdates(context);

                // Re-schedule the next job based on the configured interval
                BoosterJobService.scheduleJob(context, BoosterJobService.getKeepAliveMillis());
            } catch (Exception exc) {
                // Error sending keep alive, establish a new connection
                Log2.log("Keep alive error: " + exc);
                BoosterJobService.restartConnection(context);
            }

            return 0;
        }

        @Override
        protected Integer doInBackground(Integer... voids) {
            return keepAliveInBackground(voids);
        }
    }
}
