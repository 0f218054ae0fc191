package io.zenbedor.app.ui.schedule.scheduleemail;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.InputFlowLayoutView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;

@RunWith(RobolectricTestRunner.class)
public class ScheduleEmailFragmentTest {
    private int userId;

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void setUp() {
        start();
        userId = signIn();
    }

    @Test
    public void schedulesAnEmailFromTheUsersAddress() {
        ScheduleEmailActivity form = open(ScheduleEmailActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 2));
        ScheduleEmailFragment fragment = (ScheduleEmailFragment) fragment(form, ScheduleEmailFragment.class);
        InputFlowLayoutView to = form.findViewById(R.id.to_contacts_layout);
        to.getEditText().setText("ola@example.com");
        to.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) form.findViewById(R.id.subject_view)).setText("Trip");
        ((EditText) form.findViewById(R.id.caption_view)).setText("The tickets are booked.");
        long when = System.currentTimeMillis() + 5 * 3600_000L;
        ((PostScheduleView) form.findViewById(R.id.post_schedule_view)).getDateTimeView().setTimeInMillis(when);

        tap(fragment, R.id.item_send);
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("Trip", sent.get("subject").getAsString());
        assertTrue(sent.get("recipients").toString().contains("ola@example.com"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    /** An address picked from the BCC field's suggestions is sent as a blind copy. */
    @Test
    public void aSuggestionPickedInBccIsSentAsBcc() {
        ScheduleEmailActivity form = open(ScheduleEmailActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 2));
        ScheduleEmailFragment fragment = (ScheduleEmailFragment) fragment(form, ScheduleEmailFragment.class);
        InputFlowLayoutView to = form.findViewById(R.id.to_contacts_layout);
        to.getEditText().setText("ola@example.com");
        to.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        InputFlowLayoutView bcc = form.findViewById(R.id.bcc_contacts_layout);
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(new ArrayAdapter<>(form, android.R.layout.simple_list_item_1, Collections.singletonList("ben@example.com")));
        bcc.getEditText().getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        ((EditText) form.findViewById(R.id.subject_view)).setText("Trip");
        ((PostScheduleView) form.findViewById(R.id.post_schedule_view)).getDateTimeView().setTimeInMillis(System.currentTimeMillis() + 5 * 3600_000L);

        tap(fragment, R.id.item_send);
        await(() -> serverPosts(userId).size() == 1);

        JsonObject ben = null;
        for (JsonElement r : serverPosts(userId).get(0).getAsJsonObject().getAsJsonArray("recipients")) {
            if ("ben@example.com".equals(r.getAsJsonObject().get("email").getAsString())) ben = r.getAsJsonObject();
        }
        assertNotNull(ben);
        assertTrue(ben.get("isBcc").getAsBoolean());
        assertFalse(ben.has("isCc") && ben.get("isCc").getAsBoolean());
    }
}
