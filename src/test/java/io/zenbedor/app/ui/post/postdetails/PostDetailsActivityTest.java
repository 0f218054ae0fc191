package io.zenbedor.app.ui.post.postdetails;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;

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
}
