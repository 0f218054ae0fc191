package io.zenbedor.app.utils;

import static io.zenbedor.app.scheduler.SendingFixture.await;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    /** "Dismiss" on a post's notification records the occurrence as not sent. */
    @Test
    public void dismissRecordsAFailure() {
        SendingFixture.signIn();
        long now = System.currentTimeMillis();
        Post post = SendingFixture.schedule(3, now);
        Intent dismiss = new Intent(MyApplication.getInstance(), CancelPostService.class)
                .setAction("Dismiss").putExtra("postId", (int) post.getId()).putExtra("scheduleTime", now);

        Robolectric.buildIntentService(CancelPostService.class, dismiss).create().handleIntent();

        await(() -> "failed".equals(SendingFixture.localPost(post.getId()).getPostStatus()));
    }
}
