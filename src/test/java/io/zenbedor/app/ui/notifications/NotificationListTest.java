package io.zenbedor.app.ui.notifications;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static io.zenbedor.app.ui.home.HomeTests.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.databinding.ComposeFormBinding;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.AiAssistantActivity;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.videoplayer.VideoPlayerActivity;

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
        for (int pack = 0; pack < 3; pack++) {
            MoreTests.buyCredits(userId, "ai_text_to_video");
        }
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
        await(() -> call("GET", "v1/notification/byUser/" + userId + "?page=0&size=1", null).contains("SEEN"));
    }

    /** The notice of a video the assistant made is its link: a tap shows the video, whose button opens the player. */
    @Test
    public void aVideoNoticeOpensThePlayer() throws Exception {
        MoreTests.buyCredits(MoreTests.signIn(), "ai_text_to_video");
        AiAssistantActivity assistant = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        assistant.getBinding().field1Input.performClick();
        MoreTests.clickPopupRow("AI text to video");
        await(assistant.getBinding().sendButton::isEnabled);
        assistant.getBinding().nameInput.setText("a cat surfing");
        assistant.getBinding().sendButton.performClick();
        await(() -> "Available: 9".contentEquals(assistant.getBinding().field1Layout.getHelperText()));

        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown());
        list.getChildAt(0).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiAssistantActivity.class.getName(), shown.getComponent().getClassName());
        ComposeFormBinding video = Robolectric.buildActivity(AiAssistantActivity.class, shown).setup().get().getBinding();
        await(() -> video.menuButton.getVisibility() == View.VISIBLE);
        video.menuButton.performClick();

        Intent player = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(shown.getStringExtra("EXTRA_URL"), player.getStringExtra("EXTRA_URL"));
    }
}
