package io.zenbedor.app.ui.schedule.schedulemessenger;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Collections;

import android.widget.EditText;

import app.prefs.SettingStore;
import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;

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
        // Messenger is started from the background, which needs "draw over other apps".
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void schedulesAMessageForOneContactThatAsksBeforeSending() {
        ScheduleMessengerActivity form = open(ScheduleMessengerActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 9));
        ScheduleMessengerFragment fragment = (ScheduleMessengerFragment) fragment(form, ScheduleMessengerFragment.class);
        fragment.onContactsEntered(new ArrayList<>(Collections.singletonList("+15550111")));
        ((EditText) form.findViewById(R.id.caption_view)).setText("Happy birthday!");
        ((SwitchCompat) form.findViewById(R.id.alert_switch)).setChecked(true);
        long when = System.currentTimeMillis() + 4 * 3600_000L;
        ((PostScheduleView) form.findViewById(R.id.post_schedule_view)).getDateTimeView().setTimeInMillis(when);

        tap(fragment, R.id.action_schedule);
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(9, sent.get("type").getAsInt());
        assertEquals("Happy birthday!", sent.get("caption").getAsString());
        assertTrue(sent.get("recipients").toString().contains("15550111"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
    }
}
