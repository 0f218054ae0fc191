package io.zenbedor.app.ui.schedule.schedulephone;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.Post;

@RunWith(RobolectricTestRunner.class)
public class SchedulePhoneFragmentTest {
    private int userId;

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void setUp() {
        start();
        userId = signIn();
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void schedulesACallReminderOnTheServerAndSetsItsAlarm() {
        ScheduleCallActivity form = open(ScheduleCallActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 5));
        SchedulePhoneFragment fragment = (SchedulePhoneFragment) fragment(form, SchedulePhoneFragment.class);
        ((ChipsView) form.findViewById(R.id.contact_chips_view)).getEditText().setText("+15550123");
        ((EditText) form.findViewById(R.id.edtCallNote)).setText("Call Ola about the trip");
        long when = System.currentTimeMillis() + 2 * 3600_000L;
        ((PostScheduleView) form.findViewById(R.id.mPostScheduleView)).getDateTimeView().setTimeInMillis(when);

        assertTrue(tap(fragment, R.id.action_send));
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(5, sent.get("type").getAsInt());
        assertTrue(sent.toString().contains("+15550123"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        assertTrue(form.isFinishing());
    }
}
