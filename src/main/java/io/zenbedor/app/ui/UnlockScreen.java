/*
 * Wakes the device, asks to dismiss the lock screen, then either returns to the caller or opens
 * SplashActivity. onCreate sets window flags that turn the screen on and show this activity over
 * the lock screen, takes a wake lock and requests keyguard dismissal. onResume checks whether the
 * device is still locked, may launch SplashActivity, and always finishes. onDestroy releases the
 * wake lock.
 */
package io.zenbedor.app.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.Logger;
import app.util2.PermissionUtils2;

import io.zenbedor.app.ui.splash.SplashActivity;

public class UnlockScreen extends AppCompatActivity {

    public final static String TAG = UnlockScreen.class.getSimpleName();
    private PowerManager.WakeLock wakeLock;
    private boolean dismissWhenDone;

    private static void logKeyguardResult(boolean result) {
        Logger.debug(UnlockScreen.class.getSimpleName(), "exitKeyguardSecurely result=" + result);
    }

    /**
     * otherFlags are added unchanged; callers starting from a non-activity context need
     * FLAG_ACTIVITY_NEW_TASK among them.
     */
    public static void start(Context context, boolean dismissWhenDone, int otherFlags) {
        Intent intent = new Intent(context, UnlockScreen.class);
        intent.putExtra("EXTRA_DISMISS_WHEN_DONE", dismissWhenDone);
        intent.addFlags(otherFlags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window carries them from the start and can turn the
        // screen on and appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Defaults to true when the extra is absent, so a plain launch returns to the previous
        // activity.
        dismissWhenDone = getIntent().getBooleanExtra("EXTRA_DISMISS_WHEN_DONE", true);
        Logger.debug(UnlockScreen.class.getSimpleName(), "Unlock Screen onCreate()");
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Kept until onDestroy, which checks it for null and for being held before releasing it.
        wakeLock = PermissionUtils2.acquireWakeLock(UnlockScreen.this);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("MyKeyguardLock");
        lock.disableKeyguard();
        keyguardManager.exitKeyguardSecurely(result -> logKeyguardResult(result));
        keyguardManager.createConfirmDeviceCredentialIntent("Unlock keyguard", "Please unlock keyguard");
        Logger.debug(TAG, "Android Oreo, so calling km.requestDismissKeyguard()");
        // The callbacks only log; onResume reads the keyguard state again to decide what to do.
        keyguardManager.requestDismissKeyguard(UnlockScreen.this, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissCancelled() {
                super.onDismissCancelled();
                Logger.debug(TAG, "onDismiss keyguard cancelled");
            }

            @Override
            public void onDismissError() {
                super.onDismissError();
                Logger.debug(TAG, "onDismissError");
            }

            @Override
            public void onDismissSucceeded() {
                super.onDismissSucceeded();
                Logger.debug(TAG, "onDismiss succeeded");
            }
        });
        Logger.debug(UnlockScreen.class.getSimpleName(), "Unlock Screen onCreate():wakeLockAcquired");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(UnlockScreen.class.getSimpleName(), "Unlock Screen onResume()");
        // Only a device that is still locked, with dismissWhenDone false, opens SplashActivity.
        // Example: start(ctx, false, flags) while the lock is still up launches SplashActivity
        // with NEW_TASK and CLEAR_TOP.
        if (PermissionUtils2.isKeyguardLocked(this)) {
            if (dismissWhenDone) {
                Logger.debug(UnlockScreen.class.getSimpleName(), "Unlock Screen onResume(), returning to PreviousActivity");
            } else {
                Logger.debug(UnlockScreen.class.getSimpleName(), "Unlock Screen onResume(), starting SplashActivity");
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Finishing on every resume means onDestroy follows and releases the wake lock.
        finish();
    }
}
