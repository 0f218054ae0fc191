package io.zenbedor.app.scheduler;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static io.zenbedor.app.scheduler.SendingFixture.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.forwarding.MessageForwarder;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class SendPostServiceTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    @Before
    public void setUp() {
        SendingFixture.signIn();
    }

    /** A call reminder dials the first contact and records the occurrence as sent. */
    @Test
    public void callDialsTheContact() {
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        Post post = SendingFixture.schedule(5, System.currentTimeMillis());
        Intent call = new Intent(MyApplication.getInstance(), SendPostService.class).setAction("Call").putExtra("postId", (int) post.getId());

        Robolectric.buildService(SendPostService.class, call).create().startCommand(0, 1);

        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        await(() -> "done".equals(SendingFixture.localPost(post.getId()).getPostStatus()));
    }

    /** A call reminder whose contact has an email but no number is recorded as failed, and the service stops. */
    @Test
    public void callWithoutANumberIsRecordedAsFailed() {
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        Post post = new Post();
        post.setTypeId(5);
        post.setCaption("Hello");
        post.setScheduleDate(System.currentTimeMillis());
        Contact ann = new Contact("Ann", null);
        ann.setEmail("ann@example.com");
        post.setContacts(Collections.singletonList(ann));
        int id = SendingFixture.repository().schedulePost(post).blockingFirst().getId();
        Intent call = new Intent(MyApplication.getInstance(), SendPostService.class).setAction("Call").putExtra("postId", id);

        SendPostService service = Robolectric.buildService(SendPostService.class, call).create().startCommand(0, 1).get();

        await(() -> "failed".equals(SendingFixture.localPost(id).getPostStatus()));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A scheduled start for a post that was already sent stops without showing a failure for it. */
    @Test
    public void scheduledStartOfASentPostShowsNoFailure() {
        Post post = SendingFixture.schedule(3, System.currentTimeMillis());
        MyApplication.getInstance().getLocalDataSource().markPostAsDone(post.getId());
        Intent send = new Intent(MyApplication.getInstance(), SendPostService.class).setAction("SendSms").putExtra("postId", (int) post.getId());

        SendPostService service = Robolectric.buildService(SendPostService.class, send).create().startCommand(0, 1).get();

        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** A WhatsApp post without the accessibility service comes back with code 9, which opens the post's details to enable it. */
    @Test
    public void whatsAppWithoutAccessibilityAsksToEnableIt() {
        Post post = SendingFixture.schedule(4, System.currentTimeMillis());
        MessageForwarder.startSendPost(MyApplication.getInstance(), post.getId(), 2, 4, false, 0L, true);
        Robolectric.buildService(SendPostService.class, SendingFixture.nextService()).create().startCommand(0, 1);

        Intent handOff = SendingFixture.nextService();
        assertEquals(SendPostIntentService.class.getName(), handOff.getComponent().getClassName());
        Robolectric.buildIntentService(SendPostIntentService.class, handOff).create().handleIntent();

        Intent details = nextActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("enableAccessibilityToSendPost", details.getAction());
    }
}
