/*
 * On each broadcast it logs receipt and takes a wake lock through PermissionUtils2, unless
 * ListUtils reports one is already held. If the device is locked, it also disables the keyguard
 * through PermissionUtils2. Nothing else runs here.
 */
package io.zenbedor.app.utils.localscheduler.postscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.ListUtils;
import app.util2.Logger;
import app.util2.PermissionUtils2;

public class PostScheduleWakeFullReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(PostScheduleWakeFullReceiver.class.getSimpleName(),
                "Broadcast Received, starting send service");

        if (!ListUtils.isWakeLockHeld(context)) {
            PermissionUtils2.acquireWakeLock(context);
        }

        if (PermissionUtils2.isKeyguardLocked(context)) {
            PermissionUtils2.disableKeyguard2(context);
        }
    }
}
