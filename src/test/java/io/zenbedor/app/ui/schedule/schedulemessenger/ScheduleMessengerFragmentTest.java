package io.zenbedor.app.ui.schedule.schedulemessenger;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.prefs.SettingStore;
import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.sending.SendResultsTest;

@RunWith(RobolectricTestRunner.class)
public class ScheduleMessengerFragmentTest {
    private int userId;

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void setUp() {
        start();
        userId = signIn();
        SettingStore.setUserCountryCode("+1");
        // every requirement for sending met, so saving asks nothing first
        SendResultsTest.accessibilityServiceOn();
        // Messenger is started from the background, which needs "draw over other apps".
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void schedulesAMessageForOneContactThatAsksBeforeSending() {
        ScheduleMessengerActivity form = open(ScheduleMessengerActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 9));
        long when = fillAndSave(form, fragment(form, ScheduleMessengerFragment.class), "Happy birthday!",
                R.id.caption_view, R.id.alert_switch, R.id.post_schedule_view, R.id.action_schedule);
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(9, sent.get("type").getAsInt());
        assertEquals("Happy birthday!", sent.get("caption").getAsString());
        assertTrue(sent.get("recipients").toString().contains("15550111"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
    }

    /** Back with an unsaved caption asks first: "Keep editing" keeps the form open, "Continue" leaves it. */
    @Test
    public void backWithUnsavedEditsKeepsEditingOrLeavesAsTheButtonsSay() {
        ScheduleMessengerActivity form = open(ScheduleMessengerActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 9));
        ((EditText) form.findViewById(R.id.caption_view)).setText("Happy birthday!");

        form.onBackPressed();
        idle();
        dialogButton(R.string.button_keep_editing).performClick();
        idle();
        assertFalse(form.isFinishing());

        form.onBackPressed();
        idle();
        dialogButton(R.string.button_continue).performClick();
        idle();
        assertTrue(form.isFinishing());
    }
}
