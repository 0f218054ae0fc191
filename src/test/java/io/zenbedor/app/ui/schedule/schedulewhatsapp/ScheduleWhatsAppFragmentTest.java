package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SettingStore;
import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import io.zenbedor.app.ui.sending.SendResultsTest;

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

    /** The pre-save prompt ("Grant permissions"), when it is showing. */
    private static AlertDialog requirementsPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() && HomeTests.shows(dialog.getWindow().getDecorView(),
                dialog.getContext().getString(R.string.someTasksRequireXPermissions)) ? (AlertDialog) dialog : null;
    }

    /** Every requirement met: the automation service on, notifications on (as here by default). */
    @Test
    public void schedulesAMessageForOneContactThatAsksBeforeSending() {
        SendResultsTest.accessibilityServiceOn();
        ScheduleWhatsAppActivity form = open(ScheduleWhatsAppActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        long when = fillAndSave(form, fragment(form, ScheduleWhatsAppFragment.class), "Happy birthday!",
                R.id.zenbedor_message_caption, R.id.advanced_options_switch_alert, R.id.post_repeat_client_view, R.id.action_save_draft);
        await(() -> serverPosts(userId).size() == 1);
        assertNull(requirementsPrompt());

        JsonObject sent = serverPosts(userId).get(0).getAsJsonObject();
        assertEquals(4, sent.get("type").getAsInt());
        assertEquals("Happy birthday!", sent.get("caption").getAsString());
        assertTrue(sent.get("recipients").toString().contains("15550111"));
        assertEquals(when / 60_000, sent.get("scheduleDate").getAsLong() / 60_000);
        await(() -> localPost(sent.get("id").getAsInt()) != null);
    }

    /** With the accessibility service off the prompt shows; "Grant permissions" opens the checklist and the save goes on. */
    @Test
    public void aPendingRequirementShowsThePromptAndGrantingStillSaves() {
        ScheduleWhatsAppActivity form = open(ScheduleWhatsAppActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        fillAndSave(form, fragment(form, ScheduleWhatsAppFragment.class), "See you soon",
                R.id.zenbedor_message_caption, R.id.advanced_options_switch_alert, R.id.post_repeat_client_view, R.id.action_save_draft);
        AlertDialog prompt = requirementsPrompt();
        assertNotNull(prompt);
        assertEquals(0, serverPosts(userId).size());
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the checklist the form opened by itself on start
        }

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(RequirementActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        await(() -> serverPosts(userId).size() == 1);
        assertEquals("See you soon", serverPosts(userId).get(0).getAsJsonObject().get("caption").getAsString());
    }
}
