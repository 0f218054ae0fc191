package io.zenbedor.app.scheduler.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class QueuePostServiceTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    private static Intent enqueued(Context app, Post post, long time) {
        QueuePostService.enqueuePost(app, post.getId(), time);
        return SendingFixture.nextService();
    }

    private static Intent processed(Context app) {
        QueuePostService.processQueue(app);
        return SendingFixture.nextService();
    }

    /** Posts queued while another send runs are sent first in, first out; a post queued twice is sent once. */
    @Test
    public void queuedPostsAreSentInTheOrderTheyCame() {
        Context app = MyApplication.getInstance();
        SendingFixture.signIn();
        long now = System.currentTimeMillis();
        Post first = SendingFixture.schedule(3, now);
        Post second = SendingFixture.schedule(3, now);

        ServiceController<QueuePostService> queue = Robolectric.buildService(QueuePostService.class).create();
        queue.withIntent(enqueued(app, first, now)).startCommand(0, 1);
        queue.withIntent(enqueued(app, second, now)).startCommand(0, 2);
        queue.withIntent(enqueued(app, first, now)).startCommand(0, 3);

        queue.withIntent(processed(app)).startCommand(0, 4);
        assertEquals((int) first.getId(), SendingFixture.nextService().getIntExtra("postId", 0));
        queue.withIntent(processed(app)).startCommand(0, 5);
        assertEquals((int) second.getId(), SendingFixture.nextService().getIntExtra("postId", 0));
        assertTrue(shadowOf(queue.get()).isStoppedBySelf());
    }
}
