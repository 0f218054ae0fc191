package io.zenbedor.app.ui.requirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util2.ScheduleIntents;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.ui.schedule.ScheduleTests;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppActivity;

@RunWith(RobolectricTestRunner.class)
public class RequirementActivityTest {

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /**
     * The checklist as the WhatsApp form opens it by itself while a requirement is unmet (the
     * accessibility service is off here).
     */
    private static RequirementActivity openFromTheWhatsAppForm() throws Exception {
        ScheduleTests.start();
        MoreTests.signIn();
        ScheduleWhatsAppActivity form = ScheduleTests.open(ScheduleWhatsAppActivity.class,
                ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        Intent[] opened = new Intent[1];
        MoreTests.await(() -> (opened[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(RequirementActivity.class.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(RequirementActivity.class, opened[0]).setup().get();
    }

    private static View row(RequirementActivity checklist, String title) {
        ViewGroup container = checklist.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (((TextView) row.findViewById(R.id.mTitleView)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static boolean done(View row) {
        return ((Checkable) row.findViewById(R.id.mCardView)).isChecked();
    }

    @Test
    public void theWhatsAppFormOpensTheChecklistWithMetRequirementsMarkedDone() throws Exception {
        RequirementActivity checklist = openFromTheWhatsAppForm();

        assertEquals(5, ((ViewGroup) checklist.findViewById(R.id.container)).getChildCount());
        // notifications are on and the screen has no lock here; the rows are refreshed after the resume
        MoreTests.await(() -> done(row(checklist, "Ask me before sending")) && done(row(checklist, "Screen lock detect")));
        assertFalse(done(row(checklist, "Log app")));
    }

    @Test
    public void aRowsGuideButtonsOpenItsHelpAndVideoLinks() throws Exception {
        RequirementActivity checklist = openFromTheWhatsAppForm();
        View scheme = row(checklist, "Scheme");

        TextView learnMore = scheme.findViewById(R.id.mAction3Button);
        assertEquals("Learn more", learnMore.getText().toString());
        learnMore.performClick();
        Intent video = shadowOf(checklist).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s", video.getDataString());

        scheme.findViewById(R.id.mAction2Button).performClick();
        assertEquals("https://help.example/hc/articles/11171372655772", shadowOf(checklist).getNextStartedActivity().getDataString());
    }
}
