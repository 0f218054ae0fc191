package io.zenbedor.app.ui.countdown;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.prefs.ProcessStore;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.SimplifiedPost;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class CountdownActivityTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    private Post post;

    @Before
    public void setUp() {
        SendingFixture.signIn();
        post = SendingFixture.schedule(4, System.currentTimeMillis());
    }

    private ActivityController<CountdownActivity> start() {
        CountdownActivity.startForSimplifiedPost(MyApplication.getInstance(), new SimplifiedPost(post), 4, 0L, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        return Robolectric.buildActivity(CountdownActivity.class, intent).setup();
    }

    /** The countdown holds the post in progress, then hands it to the WhatsApp sender. */
    @Test
    public void countdownEndsBySendingThePost() {
        CountdownActivity activity = start().get();
        assertEquals((int) post.getId(), ProcessStore.getPostInProgress());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CountdownActivity.COUNTDOWN_MILLIS + 1000));

        Intent send = SendingFixture.nextService();
        assertEquals(SendPostService.class.getName(), send.getComponent().getClassName());
        assertEquals("PostWhatsapp", send.getAction());
        assertEquals(0, ProcessStore.getPostInProgress());
        assertTrue(activity.isFinishing());
    }

    /** Cancel records the occurrence as not sent and sends nothing. */
    @Test
    public void cancelRecordsAFailure() {
        CountdownActivity activity = start().get();
        activity.findViewById(R.id.countdown_cancel).performClick();

        await(() -> "failed".equals(SendingFixture.localPost(post.getId()).getPostStatus()));
        assertEquals(0, ProcessStore.getPostInProgress());
    }
}
