package app.schedule.alarm;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.SendingFixture;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiver;
import sending.AttachmentHandler;

@RunWith(RobolectricTestRunner.class)
public class PostAlarmTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    private Context app;

    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        SendingFixture.signIn();
    }

    private Notification notificationFor(int id) {
        Notification[] found = new Notification[1];
        await(() -> (found[0] = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id)) != null);
        return found[0];
    }

    /** A due SMS post's alarm goes through the processor worker to SendPostService, which has the server send it. */
    @Test
    public void dueSmsAlarmIsSentThroughTheServer() {
        long now = System.currentTimeMillis();
        Post post = SendingFixture.schedule(3, now);

        app.sendBroadcast(new Intent(app, TaskAlarmReceiver.class).putExtra("postId", (int) post.getId()).putExtra("alarmTime", now));
        Intent send = SendingFixture.nextService();
        assertEquals(SendPostService.class.getName(), send.getComponent().getClassName());
        assertEquals("SendSms", send.getAction());
        assertEquals((int) post.getId(), send.getIntExtra("postId", 0));

        Robolectric.buildService(SendPostService.class, send).create().startCommand(0, 1);
        await(() -> "done".equals(SendingFixture.remotePost(post.getId()).getStringStatus()));
    }

    /** Ten minutes late: no send, a failed entry in the send log (code 19) and a failure notification. */
    @Test
    public void lateAlarmRecordsAFailure() {
        long late = System.currentTimeMillis() - 10 * 60 * 1000;
        Post post = SendingFixture.schedule(3, late);

        new PostAlarmHandler(app, "Test", "Test", false, 4, null).handleAlarm(post.getId(), late, true);
        await(() -> !MyApplication.getInstance().getLocalDataSource().getSendingList(post.getId()).isEmpty());

        AttachmentHandler sending = MyApplication.getInstance().getLocalDataSource().getSendingList(post.getId()).get(0);
        assertTrue(sending.isFailed());
        assertEquals(19, sending.getFailure());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertNull(shadowOf(MyApplication.getInstance()).peekNextStartedService());
    }

    /** "Alert before" shows the Upcoming post notification with send, details and dismiss instead of sending. */
    @Test
    public void alertBeforeShowsTheUpcomingNotification() {
        long now = System.currentTimeMillis();
        Post post = SendingFixture.schedule(3, now, new AlertBean(true, 10, null));

        new PostAlarmHandler(app, "Test", "Test", false, 4, null).handleAlarm(post.getId(), now, true);

        Notification notification = notificationFor(post.getId());
        assertEquals(app.getString(R.string.upcoming_post), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, notification.actions.length);
        Intent send = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("SendSms", send.getAction());
        assertNull(shadowOf(MyApplication.getInstance()).peekNextStartedService());
    }

    /** The Upcoming post notifications of two posts each open their own post's details. */
    @Test
    public void upcomingNotificationsOpenTheirOwnPost() {
        long now = System.currentTimeMillis();
        Post first = SendingFixture.schedule(3, now, new AlertBean(true, 10, null));
        Post second = SendingFixture.schedule(3, now, new AlertBean(true, 10, null));
        PostAlarmHandler handler = new PostAlarmHandler(app, "Test", "Test", false, 4, null);

        handler.handleAlarm(first.getId(), now, true);
        notificationFor(first.getId());
        handler.handleAlarm(second.getId(), now, true);

        Intent details = shadowOf(notificationFor(second.getId()).contentIntent).getSavedIntent();
        assertEquals((int) second.getId(), details.getIntExtra("postId", 0));
    }

    /** The lateness rule: at least the threshold late counts, a second less does not, no time never does. */
    @Test
    public void delayIsMeasuredInWholeSecondsAgainstTheThreshold() {
        PostAlarmHandler handler = new PostAlarmHandler(app, "Test", "Test", false, 4, 60);
        long now = System.currentTimeMillis();
        assertTrue(handler.isDelayed(1, now - 60_000));
        assertFalse(handler.isDelayed(1, now - 58_500));
        assertFalse(handler.isDelayed(1, 0));
        assertFalse(handler.isDelayed(1, now + 60_000));
    }
}
