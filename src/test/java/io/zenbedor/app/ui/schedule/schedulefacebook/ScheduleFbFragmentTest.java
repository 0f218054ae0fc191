package io.zenbedor.app.ui.schedule.schedulefacebook;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFbFragmentTest {
    private int userId;

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void setUp() {
        start();
        userId = signIn();
        // The user connected Facebook before; the form posts with that token.
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "app-1", "fb-1", Collections.singletonList("publish_actions"),
                null, null, null, new Date(System.currentTimeMillis() + 86_400_000L), null, null));
    }

    @Test
    public void schedulesAFacebookPostWithItsCaption() {
        ScheduleFbActivity form = open(ScheduleFbActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 1));
        ScheduleFbFragment fragment = (ScheduleFbFragment) fragment(form, ScheduleFbFragment.class);
        ((EditText) form.findViewById(R.id.caption_edit_text)).setText("Our new shop opens today");
        long when = System.currentTimeMillis() + 2 * 3600_000L;
        ((PostScheduleView) form.findViewById(R.id.post_schedule_view)).getDateTimeView().setTimeInMillis(when);

        assertTrue(tap(fragment, R.id.m_save));
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("Our new shop opens today", sent.get("caption").getAsString());
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
        assertTrue(form.isFinishing());
    }

    /** Back with an unsaved caption asks first: "stay" keeps the form open, "discard" leaves it. */
    @Test
    public void backWithUnsavedEditsStaysOnStayAndLeavesOnDiscard() {
        ScheduleFbActivity form = open(ScheduleFbActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 1));
        ((PostScheduleView) form.findViewById(R.id.post_schedule_view)).getDateTimeView().setTimeInMillis(System.currentTimeMillis() + 2 * 3600_000L);
        ((EditText) form.findViewById(R.id.caption_edit_text)).setText("Our new shop opens today");

        form.onBackPressed();
        idle();
        dialogButton(R.string.positive_stay).performClick();
        idle();
        assertFalse(form.isFinishing());

        form.onBackPressed();
        idle();
        dialogButton(R.string.negative_discard).performClick();
        idle();
        assertTrue(form.isFinishing());
    }
}
