package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SettingStore;
import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;

@RunWith(RobolectricTestRunner.class)
public class ScheduleWhatsAppFragmentTest {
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
    }

    @Test
    public void schedulesAMessageForOneContactThatAsksBeforeSending() {
        ScheduleWhatsAppActivity form = open(ScheduleWhatsAppActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        long when = fillAndSave(form, fragment(form, ScheduleWhatsAppFragment.class), "Happy birthday!",
                R.id.zenbedor_message_caption, R.id.advanced_options_switch_alert, R.id.post_repeat_client_view, R.id.action_save_draft);
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(4, sent.get("type").getAsInt());
        assertEquals("Happy birthday!", sent.get("caption").getAsString());
        assertTrue(sent.get("recipients").toString().contains("15550111"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
    }
}
