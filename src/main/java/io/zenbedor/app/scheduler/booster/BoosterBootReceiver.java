/*
 * Logs a boot message and calls BoosterHelper.start with the receiving context on every broadcast
 * it gets; the intent's action is never checked.
 */
package io.zenbedor.app.scheduler.booster;

import booster.BoosterHelper;
import booster.Log2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BoosterBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start Booster on device boot
        Log2.log(getClass().getSimpleName() + " >> Device boot complete");
        BoosterHelper.start(context);
    }

}
