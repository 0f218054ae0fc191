package io.zenbedor.app.utils.localscheduler.taskscheduler;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.scheduler2.AlarmScheduler;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class RestoreAlarmsTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    /** Arming a post enables the boot receiver; after a reboot it arms the pending post's alarm again. */
    @Test
    public void bootReArmsThePendingPostsAlarm() {
        Context app = MyApplication.getInstance();
        SendingFixture.signIn();
        long time = System.currentTimeMillis() + 60 * 60 * 1000;
        Post post = SendingFixture.schedule(3, time);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        AlarmScheduler.scheduleAlarm("Test", app, post, time, SendingFixture.repository());
        assertEquals(time, alarms.peekNextScheduledAlarm().triggerAtTime);

        // A reboot drops every alarm (getNextScheduledAlarm takes the alarm off the schedule;
        // getScheduledAlarms is only a copy).
        while (alarms.getNextScheduledAlarm() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        await(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(time, alarm.triggerAtTime);
        assertEquals(TaskAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Without the exact-alarm permission nothing is armed. */
    @Test
    public void noExactAlarmPermissionArmsNothing() {
        Context app = MyApplication.getInstance();
        SendingFixture.signIn();
        long time = System.currentTimeMillis() + 60 * 60 * 1000;
        Post post = SendingFixture.schedule(3, time);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);

        AlarmScheduler.scheduleAlarm("Test", app, post, time, SendingFixture.repository());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
