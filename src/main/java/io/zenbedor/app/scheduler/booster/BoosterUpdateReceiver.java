/*
 * Handles the broadcast that BoosterJobService.scheduleAlarm targets. It holds a partial wake lock
 * while it either runs one BoosterJobService.runJob pass, if Booster is enabled, or starts Booster
 * through BoosterHelper. It then hands the lock release to a background executor.
 */
package io.zenbedor.app.scheduler.booster;

import booster.BoosterHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;

public class BoosterUpdateReceiver extends BroadcastReceiver {
    private static PowerManager powerManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(BoosterUpdateReceiver.powerManager == null) BoosterUpdateReceiver.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Stay awake
        PowerManager.WakeLock wakeLock = BoosterUpdateReceiver.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "booster:WakeLock");
        // Without reference counting, the single release call frees the lock. The timeout of 10 *
        // 60 * 1000 = 600000 ms caps how long it is held if release never runs.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(10 * 60 * 1000);

        // Tickle Booster
        if(BoosterHelper.isEnabled()) BoosterJobService.runJob(context);
        else BoosterHelper.start(context);

        // Queued on AsyncTask's default serial executor, so it follows any task that runJob has
        // just queued there.
        AsyncTask.execute(wakeLock::release);
    }
}
