package io.zenbedor.app.ui.schedule.schedulesms;

import static io.zenbedor.app.ui.schedule.ScheduleTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSmsFragmentTest {
    private int userId;
    private ScheduleSmsActivity form;
    private ScheduleSmsFragment fragment;

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void setUp() {
        start();
        userId = signIn();
        form = open(ScheduleSmsActivity.class, ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 3));
        fragment = (ScheduleSmsFragment) fragment(form, ScheduleSmsFragment.class);
    }

    private void fill(String number, String text, long when) {
        ((ChipsView) form.findViewById(R.id.contact_chips_view)).getEditText().setText(number);
        ((EditText) form.findViewById(R.id.caption)).setText(text);
        ((PostScheduleView) form.findViewById(R.id.mPostScheduleView)).getDateTimeView().setTimeInMillis(when);
    }

    /** The app's notice (app.misc.NoticeDialogs) stops every SMS schedule: a valid form reaches it and sends nothing. */
    @Test
    public void aValidSmsMeetsTheUnavailableNoticeAndNothingIsSent() {
        fill("+15550199", "See you at eight", System.currentTimeMillis() + 3 * 3600_000L);

        assertTrue(tap(fragment, R.id.navigation_save));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(form.getString(R.string.whatsapp_unavailable), message.getText().toString());
        assertEquals(0, serverPosts(userId).size());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void refusesAMessageWithoutRecipientsOrInThePast() {
        fill("", "Nobody to send to", System.currentTimeMillis() + 3600_000L);
        tap(fragment, R.id.navigation_save);
        idle();
        assertNotNull(((ChipsView) form.findViewById(R.id.contact_chips_view)).getEditText().getError());

        fill("+15550199", "Too late", System.currentTimeMillis() - 3600_000L);
        tap(fragment, R.id.navigation_save);
        idle();
        assertEquals(0, serverPosts(userId).size());
        assertFalse(form.isFinishing());
    }

    /** Numbers pasted with commas between them each become a recipient chip. */
    @Test
    public void pastedNumbersBecomeOneChipEach() {
        ChipsView chips = form.findViewById(R.id.contact_chips_view);
        chips.getEditText().setText("+15550111,+15550122,");
        await(() -> chips.getChips().size() == 2);
    }
}
