package io.zenbedor.app.utils.localscheduler.postscheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import io.zenbedor.app.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class PostScheduleWakeFullReceiverTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    /** Its broadcast on a locked device wakes it with a wake lock and turns the keyguard off. */
    @Test
    public void broadcastWakesTheDeviceAndTurnsTheKeyguardOff() {
        Context app = MyApplication.getInstance();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);

        app.sendBroadcast(new Intent(app, PostScheduleWakeFullReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }
}
