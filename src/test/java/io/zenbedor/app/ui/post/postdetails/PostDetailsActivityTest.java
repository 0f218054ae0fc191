package io.zenbedor.app.ui.post.postdetails;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.sending.SendResultsTest;

/** A post's details, opened from its row in the home list. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
    }

    @Test
    public void aRowOpensItsDetailsAndPauseReachesTheServer() {
        int userId = HomeTests.signIn();
        String answer = HomeTests.schedulePost(userId, 3, "Water the plants", System.currentTimeMillis() + 3_600_000);
        String postId = answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        MainActivity home = HomeTests.openHome();
        await(() -> HomeTests.shows(home.getWindow().getDecorView(), "Water the plants"));
        home.getWindow().getDecorView().findViewById(R.id.card_view).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());

        PostDetailsActivity activity = Robolectric.buildActivity(PostDetailsActivity.class, details).setup().get();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Water the plants"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pause));
        await(() -> HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null).contains("\"isPaused\":true"));
    }

    /** The details of a scheduled post, opened to finish its send once accessibility is on. */
    private static Intent pendingSend(String caption) {
        MainActivity home = HomeTests.openHome();
        await(() -> HomeTests.shows(home.getWindow().getDecorView(), caption));
        home.getWindow().getDecorView().findViewById(R.id.card_view).performClick();
        return shadowOf(home).getNextStartedActivity()
                .setAction("enableAccessibilityToSendPost")
                .putExtra("scheduleTime", System.currentTimeMillis());
    }

    private static boolean asksForAccessibility() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog && dialog.isShowing());
    }

    @Test
    public void aRotationWhileTheSendWaitsForAccessibilityRecordsNoFailureAndAsksAgain() {
        int userId = HomeTests.signIn();
        HomeTests.schedulePost(userId, 3, "Send the report", System.currentTimeMillis() + 3_600_000);
        ActivityController<PostDetailsActivity> screen = Robolectric.buildActivity(PostDetailsActivity.class, pendingSend("Send the report")).setup();
        assertTrue(asksForAccessibility());
        ShadowDialog.reset();

        screen.recreate();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(asksForAccessibility());
    }

    @Test
    public void aSendFinishedBeforeARotationIsNotSentAgain() {
        int userId = HomeTests.signIn();
        String postId = HomeTests.call("POST", "v1/scheduleEmail", String.format("{\"idUser\":%d,\"postType\":2,\"caption\":\"Pay the rent\",\"scheduleTime\":%d,"
                + "\"recipients\":[{\"name\":\"Ola\",\"email\":\"ola@example.com\"}]}", userId, System.currentTimeMillis() + 3_600_000)).replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        SendResultsTest.accessibilityServiceOn();
        ActivityController<PostDetailsActivity> screen = Robolectric.buildActivity(PostDetailsActivity.class, pendingSend("Pay the rent")).setup();
        await(() -> HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null).contains("\"postStatus\":\"done\""));

        screen.recreate();
        String sentAgain = screen.get().getString(R.string.send_request_submitted);
        long end = System.currentTimeMillis() + 3_000;
        await(() -> ShadowToast.showedToast(sentAgain) || System.currentTimeMillis() > end);
        assertFalse(ShadowToast.showedToast(sentAgain));
    }
}
