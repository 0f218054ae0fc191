package io.zenbedor.app.ui.requirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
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
    public static RequirementActivity openFromTheWhatsAppForm() throws Exception {
        ScheduleTests.start();
        MoreTests.signIn();
        ScheduleWhatsAppActivity form = ScheduleTests.open(ScheduleWhatsAppActivity.class,
                ScheduleIntents.createDefaultIntent(MyApplication.getInstance(), 4));
        Intent[] opened = new Intent[1];
        MoreTests.await(() -> (opened[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(RequirementActivity.class.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(RequirementActivity.class, opened[0]).setup().get();
    }

    public static View row(RequirementActivity checklist, String title) {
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
    public void theChecklistOpenedForTheMissingAccessibilityServiceShowsThatRowFirst() throws Exception {
        RequirementActivity checklist = openFromTheWhatsAppForm();
        View first = ((ViewGroup) checklist.findViewById(R.id.container)).getChildAt(0);
        assertEquals(checklist.getString(R.string.permission_accessibility_title),
                ((TextView) first.findViewById(R.id.mTitleView)).getText().toString());
        // notifications are on and the screen has no lock here; the rows are refreshed after the resume
        MoreTests.await(() -> done(row(checklist, checklist.getString(R.string.permission_notification_title)))
                && done(row(checklist, checklist.getString(R.string.requirement_screen_lock_title))));
        assertFalse(done(first));

        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AccessibilitySettings");
        shadowOf(checklist.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(checklist.getPackageManager()).addIntentFilterForActivity(settings, filter);
        first.findViewById(R.id.mActionButton).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(checklist).getNextStartedActivity().getAction());
    }

    @Test
    public void theBatteryRowsButtonAsksToLeaveTheAppOutOfBatteryOptimization() throws Exception {
        RequirementActivity checklist = openFromTheWhatsAppForm();
        View battery = row(checklist, checklist.getString(R.string.permission_battery_title));

        battery.findViewById(R.id.mActionButton).performClick();
        Intent request = shadowOf(checklist).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + checklist.getPackageName(), request.getDataString());
    }

    @Test
    public void aRowShowsItsSlotsHelpLinkAndNoSpecialRowWithoutTheGuidesSpecialStep() throws Exception {
        RequirementActivity checklist = openFromTheWhatsAppForm();
        assertThrows(AssertionError.class, () -> row(checklist, checklist.getString(R.string.special_configuration_title)));

        View battery = row(checklist, checklist.getString(R.string.permission_battery_title));
        assertEquals(View.VISIBLE, battery.findViewById(R.id.mAction3Button).getVisibility());
        battery.findViewById(R.id.mAction3Button).performClick();
        Intent help = shadowOf(checklist).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://help.example/hc/articles/360014688579", help.getDataString());
    }
}
