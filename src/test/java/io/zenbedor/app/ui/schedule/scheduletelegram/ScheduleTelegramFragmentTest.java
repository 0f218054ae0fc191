package io.zenbedor.app.ui.schedule.scheduletelegram;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.widget.EditText;

import app.prefs.SettingStore;
import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.sending.SendResultsTest;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.ui.ai.AiAssistantActivity;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTelegramFragmentTest {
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
    }

    @Test
    public void schedulesAMessageForOneContactThatAsksBeforeSending() {
        ScheduleTelegramActivity form = open(ScheduleTelegramActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 8));
        long when = fillAndSave(form, fragment(form, ScheduleTelegramFragment.class), "Happy birthday!",
                R.id.caption_view, R.id.alert_switch, R.id.post_schedule_view, R.id.action_schedule);
        await(() -> serverPosts(userId).size() == 1);

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(8, sent.get("type").getAsInt());
        assertEquals("Happy birthday!", sent.get("caption").getAsString());
        assertTrue(sent.get("recipients").toString().contains("15550111"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
    }

    @Test
    public void theAssistantsTextComesBackAsTheCaption() {
        ScheduleTelegramActivity form = open(ScheduleTelegramActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 8));
        EditText caption = form.findViewById(R.id.caption_view);
        caption.setText("party tonight");
        form.findViewById(R.id.ai_button).performClick();

        Intent assistant = shadowOf(form).getNextStartedActivity();
        assertEquals(AiAssistantActivity.class.getName(), assistant.getComponent().getClassName());
        assertEquals("party tonight", assistant.getStringExtra("DATA"));
        Bundle result = new Bundle();
        result.putString("DATA", "Join us for the party tonight!");
        result.putInt("selectedFeatureId", R.id.ai_text_generate);
        ((ResultReceiver) assistant.getParcelableExtra("RESULT_RECEIVER")).send(Activity.RESULT_OK, result);
        idle();

        assertEquals("Join us for the party tonight!", caption.getText().toString());
    }

    @Test
    public void schedulesACampaignChosenForTheForm() throws Exception {
        DripCampaign campaign = Api.getApiService().createDripCampaign(RequestBody.create(MediaType.parse("application/json"),
                "{\"title\":\"Welcome\",\"serviceType\":8,\"elements\":[{\"delay\":0,\"time\":\"09:00:00\",\"postTemplate\":{\"body\":\"Hello!\"}},"
                        + "{\"delay\":86400,\"time\":\"09:00:00\",\"postTemplate\":{\"body\":\"How was day one?\"}}]}")).execute().body();
        ScheduleTelegramActivity form = open(ScheduleTelegramActivity.class, ScheduleIntents.createDripIntent(MyApplication.getInstance(), 8, campaign));
        fillAndSave(form, fragment(form, ScheduleTelegramFragment.class), "Welcome aboard",
                R.id.caption_view, R.id.alert_switch, R.id.post_schedule_view, R.id.action_schedule);
        await(() -> serverPosts(userId).size() == 2);

        for (JsonElement e : serverPosts(userId)) {
            JsonObject sent = e.getAsJsonObject();
            assertEquals("Welcome", sent.get("dripCampaignTitle").getAsString());
            assertTrue(sent.get("recipients").toString().contains("15550111"));
        }
    }
}
