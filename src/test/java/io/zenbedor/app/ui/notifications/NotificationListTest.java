package io.zenbedor.app.ui.notifications;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static io.zenbedor.app.ui.home.HomeTests.call;
import static io.zenbedor.app.ui.home.HomeTests.shows;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.home.HomeTests;

/** The notification centre: the user's notifications from the server, 25 a page, marked seen on a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
    }

    @Test
    public void pagesOfTwentyFiveAndATapMarksSeen() {
        int userId = HomeTests.signIn();
        // each video request leaves a notification; the newest comes first
        for (int i = 1; i <= 26; i++) {
            call("POST", "v1/ai/textToVideo/generate", "{\"message\":\"clip " + i + "\"}");
        }
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 25 rows and the load-more footer
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 26);

        list.scrollToPosition(25);
        await(() -> list.getAdapter().getItemCount() == 27);
        // an empty third page ends paging
        list.scrollToPosition(26);
        await(() -> !((HeaderFooterAdapter) list.getAdapter()).isLoadMoreEnabled());

        list.scrollToPosition(0);
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown());
        list.getChildAt(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Text to Video generated: clip 26"));
        await(() -> call("GET", "v1/notification/byUser/" + userId + "?page=0&size=1", null).contains("SEEN"));
    }
}
