package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.SettingStore;
import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import io.zenbedor.app.ui.schedule.views.MessageViewHolder;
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

    /** A WhatsApp post for Ola that asks before sending, stored on the server; returns its id. */
    private static int storedPost(String caption, boolean draft) {
        Post post = new Post(4, "pending");
        post.addContact(new Contact("Ola", "+15550111"));
        post.setCaption(caption);
        AlertBean alert = new AlertBean();
        alert.setAlertBefore(true);
        post.setAlertBean(alert);
        post.setScheduleDate(System.currentTimeMillis() + 6 * 3600_000L);
        post.setDraft(draft);
        int id = MyApplication.getInstance().getDataRepository().schedulePost(post).blockingFirst().getPost().getId();
        await(() -> localPost(id) != null);
        return id;
    }

    /** "Schedule" on a draft opens it with the auto-schedule flag: the draft is saved as a scheduled post. */
    @Test
    public void aDraftOpenedToScheduleIsSavedWithItsRecipients() {
        SendResultsTest.accessibilityServiceOn();
        int id = storedPost("Dinner at eight", true);

        open(ScheduleWhatsAppActivity.class, ScheduleIntents.createDraftIntent(MyApplication.getInstance(), 4, id));

        await(() -> !serverPost(userId, id).get("draft").getAsBoolean());
        assertEquals(1, serverPost(userId, id).getAsJsonArray("recipients").size());
    }

    /** Rotating the screen while a stored post is edited keeps one copy of each recipient. */
    @Test
    public void anEditedPostKeepsItsRecipientsOnceAcrossARotation() {
        SendResultsTest.accessibilityServiceOn();
        int id = storedPost("Dinner at eight", false);
        ActivityController<ScheduleWhatsAppActivity> controller = Robolectric.buildActivity(ScheduleWhatsAppActivity.class,
                ScheduleIntents.createPostIntent(MyApplication.getInstance(), 4, id)).setup();
        idle();
        controller.recreate();
        idle();
        ScheduleWhatsAppActivity form = controller.get();
        EditText caption = form.findViewById(R.id.zenbedor_message_caption);
        await(() -> "Dinner at eight".contentEquals(caption.getText()));
        caption.setText("Dinner at nine");
        tap(fragment(form, ScheduleWhatsAppFragment.class), R.id.action_save_draft);

        await(() -> serverPost(userId, id).get("caption").getAsString().equals("Dinner at nine"));
        assertEquals(1, serverPost(userId, id).getAsJsonArray("recipients").size());
    }

    /** An edited form, left with back: the prompt's "Schedule" saves the post, its "Discard" leaves without saving. */
    @Test
    public void backWithUnsavedEditsSchedulesOrDiscardsAsTheButtonsSay() {
        SendResultsTest.accessibilityServiceOn();
        ScheduleWhatsAppActivity form = editedForm("Happy birthday!");
        form.onBackPressed();
        idle();
        dialogButton(R.string.schedule).performClick();
        await(() -> serverPosts(userId).size() == 1);
        assertEquals("Happy birthday!", serverPosts(userId).get(0).getAsJsonObject().get("caption").getAsString());

        form = editedForm("See you soon");
        form.onBackPressed();
        idle();
        dialogButton(R.string.discard).performClick();
        idle();
        assertTrue(form.isFinishing());
        assertEquals(1, serverPosts(userId).size());
    }

    /** A new form with one contact, a caption, "ask before sending" and a time, not yet saved. */
    private static ScheduleWhatsAppActivity editedForm(String caption) {
        ScheduleWhatsAppActivity form = open(ScheduleWhatsAppActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        ((AddContactCompleteView.ContactActionListener) fragment(form, ScheduleWhatsAppFragment.class))
                .onContactsEntered(new ArrayList<>(Collections.singletonList("+15550111")));
        ((EditText) form.findViewById(R.id.zenbedor_message_caption)).setText(caption);
        ((SwitchCompat) form.findViewById(R.id.advanced_options_switch_alert)).setChecked(true);
        ((PostScheduleView) form.findViewById(R.id.post_repeat_client_view)).getDateTimeView().setTimeInMillis(System.currentTimeMillis() + 4 * 3600_000L);
        return form;
    }

    /** Typing into poll options keeps every option: no minimum-options toast with two, and a third stays. */
    @Test
    public void typingIntoPollOptionsKeepsThem() {
        ScheduleWhatsAppActivity form = open(ScheduleWhatsAppActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        MessageViewHolder message = ReflectionHelpers.getField(fragment(form, ScheduleWhatsAppFragment.class), "mainHolder");
        View poll = message.getPollHolder().itemView;
        ViewGroup options = poll.findViewById(R.id.options_content);

        ((EditText) options.getChildAt(0).findViewById(R.id.poll_message_option_view)).setText("Yes");
        idle();
        assertFalse(ShadowToast.showedToast(form.getString(R.string.error_minimum_poll_options, 2)));
        poll.findViewById(R.id.btn_add_option).performClick();
        ((EditText) options.getChildAt(2).findViewById(R.id.poll_message_option_view)).setText("Maybe");
        idle();

        assertEquals(3, options.getChildCount());
        assertEquals(Arrays.asList("Yes", "Maybe"), message.getPollHolder().getOptionTexts());
    }
}
