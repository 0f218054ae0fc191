package io.zenbedor.app.scheduler.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import booster.BoosterHelper;
import booster.Log2;
import io.zenbedor.app.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class BoosterTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    /** Boot starts the booster: it is enabled and its job is queued with the start command. */
    @Test
    public void bootStartsTheBoosterJob() {
        Context app = MyApplication.getInstance();

        new BoosterBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(BoosterHelper.isEnabled());
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(Log2.JOB_ID);
        assertEquals(BoosterJobService.class.getName(), job.getService().getClassName());
        assertEquals("start", job.getExtras().getString("command"));
    }
}
