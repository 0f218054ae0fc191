package io.zenbedor.app.utils.localscheduler.workscheduler;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.billing2.BillingTests;
import app.scheduler2.AlarmScheduler;
import app.scheduler3.SchedulerHelper;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.params.SkipLoginParam;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    private Context app;

    /**
     * Each test starts a new application in the same process, while androidx startup initialises
     * WorkManager once per process: WorkManager is set up for this test's application as its
     * initializer does, on a validated network as the workers' constraint asks (Robolectric's is not).
     */
    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        BillingTests.deviceWork();
        SendingFixture.signIn();
    }

    /** The edit waits locally; then SchedulerHelper queues the post-updates worker. */
    private void pullPostUpdatesOnline(PostUpdate update) {
        SendingFixture.first(SendingFixture.repository().addPostUpdateInLocaleDataSource(update));
        SchedulerHelper.schedulePullPostUpdates(app);
    }

    /** A status the server missed waits locally; the pull worker SchedulerHelper queues pushes it and clears it. */
    @Test
    public void pendingEditIsPushedToTheServer() {
        long now = System.currentTimeMillis();
        Post post = SendingFixture.schedule(3, now);
        PostUpdate update = new PostUpdate();
        update.setPostId(post.getId());
        update.setPostStatus("done");
        update.setScheduleDate(now);
        update.setRepetitions(0);

        pullPostUpdatesOnline(update);

        await(() -> SendingFixture.repository().getPendingPostUpdates().isEmpty());
        assertEquals("done", SendingFixture.remotePost(post.getId()).getStringStatus());
    }

    /** A guest's edits are not sent: the worker still ends, and they stay pending. */
    @Test
    public void guestEditsStayPendingAndTheWorkerEnds() {
        SendingFixture.repository().skipLogin(new SkipLoginParam()).blockingFirst();
        PostUpdate update = new PostUpdate();
        update.setPostId(1);
        update.setPostStatus("done");

        pullPostUpdatesOnline(update);

        await(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfosForUniqueWork("TAG_PULL_POST_UPDATES").get().get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, SendingFixture.repository().getPendingPostUpdates().size());
    }

    /** A post whose alarm time passed unsent is sent again through the schedules worker SchedulerHelper queues. */
    @Test
    public void dueScheduleIsSentAgain() {
        long time = System.currentTimeMillis() - 1000;
        Post post = SendingFixture.schedule(3, time);
        AlarmScheduler.scheduleAlarm("Test", app, post, time, SendingFixture.repository());

        SchedulerHelper.schedulePullSchedules(app);

        Intent send = SendingFixture.nextService();
        assertEquals("SendSms", send.getAction());
        assertEquals((int) post.getId(), send.getIntExtra("postId", 0));
    }

    /** The send worker takes over the post's alarm: it waits until the alarm time, then sends the post. */
    @Test
    public void sendWorkerWaitsForTheAlarmTimeThenSends() {
        long alarmTime = System.currentTimeMillis() + 2000;
        Post post = SendingFixture.schedule(3, alarmTime);
        AlarmScheduler.scheduleAlarm("Test", app, post, alarmTime, SendingFixture.repository());
        Data input = new Data.Builder().putInt("postId", (int) post.getId()).putLong("alarmTime", alarmTime).build();

        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(SendPostWorker.class).setInputData(input).build());

        Intent send = SendingFixture.nextService();
        assertTrue(System.currentTimeMillis() >= alarmTime);
        assertEquals(SendPostService.class.getName(), send.getComponent().getClassName());
        assertEquals("SendSms", send.getAction());
        assertEquals((int) post.getId(), send.getIntExtra("postId", 0));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
