package io.zenbedor.app.ui.schedule.schedulephone;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import app.billing2.FeatureFlags;
import io.zenbedor.app.model.bean.Contact;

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

    private Post callPost(String number, String note, long when) {
        Post post = new Post(5, "pending");
        Contact contact = new Contact();
        contact.setPhoneNumber(number);
        post.addContact(contact);
        io.zenbedor.app.model.bean.AlertBean alert = new io.zenbedor.app.model.bean.AlertBean();
        alert.setAlertBefore(true);
        alert.setNote(note);
        post.setAlertBean(alert);
        post.setScheduleDate(when);
        return MyApplication.getInstance().getDataRepository().schedulePost(post).blockingFirst().getPost();
    }

    @Test
    public void editsAStoredReminderInPlace() {
        long when = System.currentTimeMillis() + 6 * 3600_000L;
        int id = callPost("+15550123", "Old note", when).getId();
        await(() -> localPost(id) != null);

        ScheduleCallActivity form = open(ScheduleCallActivity.class, ScheduleIntents.createPostIntent(MyApplication.getInstance(), 5, id));
        await(() -> fragment(form, SchedulePhoneFragment.class) != null);
        EditText note = form.findViewById(R.id.edtCallNote);
        await(() -> "Old note".contentEquals(note.getText()));
        note.setText("New note");
        tap((SchedulePhoneFragment) fragment(form, SchedulePhoneFragment.class), R.id.action_send);

        await(() -> serverPost(userId, id).toString().contains("New note"));
        assertEquals(1, serverPosts(userId).size());
    }

    @Test
    public void aFullPendingQuotaShowsThePremiumPrompt() {
        loadPlans();
        int limit = FeatureFlags.getInstance().getInt("max_pending_post", Integer.MAX_VALUE);
        assertTrue(FeatureFlags.getInstance().isEnabled("max_pending_post") && limit < 50);
        for (int i = 0; i < limit; i++) {
            int id = callPost("+1555010" + i, "Reminder " + i, System.currentTimeMillis() + (i + 1) * 3600_000L).getId();
            await(() -> localPost(id) != null);
        }
        int before = serverPosts(userId).size();
        ScheduleCallActivity form = open(ScheduleCallActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 5));
        ((ChipsView) form.findViewById(R.id.contact_chips_view)).getEditText().setText("+15550177");
        ((PostScheduleView) form.findViewById(R.id.mPostScheduleView)).getDateTimeView().setTimeInMillis(System.currentTimeMillis() + 9 * 3600_000L);
        tap((SchedulePhoneFragment) fragment(form, SchedulePhoneFragment.class), R.id.action_send);

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, serverPosts(userId).size());
    }
}
