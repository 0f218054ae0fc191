package booster;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.scheduler.booster.BoosterJobService;

/**
 * Starts the booster cycle: marks it enabled and queues BoosterJobService with the "start"
 * command.
 */
public abstract class BoosterHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("booster", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return prefs(MyApplication.getInstance()).getBoolean("enabled", false);
    }

    public static void start(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
        Log2.log("Starting booster");

        PersistableBundle extras = new PersistableBundle();
        extras.putString("command", "start");

        JobInfo jobInfo = new JobInfo.Builder(Log2.JOB_ID, new ComponentName(context, BoosterJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(0)
                .setPersisted(true)
                .setExtras(extras)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }
}
