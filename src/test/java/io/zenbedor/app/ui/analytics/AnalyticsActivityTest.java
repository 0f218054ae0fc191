package io.zenbedor.app.ui.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing2.BillingTests;
import app.prefs.SubscriptionManager2;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.ui.home.HomeTests;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsActivityTest {
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /**
     * A device with no plan from an earlier test (the plan cache is process-wide), used by touch,
     * so the screen is in touch mode (no field takes focus by itself).
     */
    @Before
    public void freshDevice() {
        SubscriptionManager2.getInstance().clearCache();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Taps the field and picks the day of millis in the date dialog it opens. */
    private static void pick(View field, long millis) {
        field.performClick();
        MoreTests.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPickedRangeShowsThePostsPerService() throws Exception {
        int userId = MoreTests.signIn();
        MoreTests.makePro();
        HomeTests.schedulePost(userId, 3, "Pay rent", System.currentTimeMillis() + DAY);
        AnalyticsActivity activity = MoreTests.openFromDrawer(R.id.nav_analytics, AnalyticsActivity.class);

        pick(activity.mDateFromView, System.currentTimeMillis());
        pick(activity.mDateToView, System.currentTimeMillis() + 3 * DAY);

        MoreTests.await(() -> activity.mContentView.getChildCount() > 0);
        assertEquals(1, activity.mContentView.getChildCount());
        assertTrue(MoreTests.shows(activity.mContentView, activity.getString(2131953206)));
        assertTrue(MoreTests.shows(activity.mContentView, activity.getString(R.string.scheduled)));
        assertEquals(View.GONE, activity.mHeaderMsgView.getVisibility());
    }

    @Test
    public void aRangeWithoutPostsSaysSo() throws Exception {
        int userId = MoreTests.signIn();
        MoreTests.makePro();
        HomeTests.schedulePost(userId, 3, "Pay rent", System.currentTimeMillis() + 20 * DAY);
        AnalyticsActivity activity = MoreTests.openFromDrawer(R.id.nav_analytics, AnalyticsActivity.class);

        pick(activity.mDateFromView, System.currentTimeMillis());
        pick(activity.mDateToView, System.currentTimeMillis() + 3 * DAY);

        String none = activity.getString(R.string.error_no_items);
        MoreTests.await(() -> MoreTests.shows(activity.getWindow().getDecorView(), none));
        assertEquals(0, activity.mContentView.getChildCount());
    }

    @Test
    public void retryOnARangeWithoutPostsLoadsItAgain() throws Exception {
        int userId = MoreTests.signIn();
        MoreTests.makePro();
        AnalyticsActivity activity = MoreTests.openFromDrawer(R.id.nav_analytics, AnalyticsActivity.class);
        pick(activity.mDateFromView, System.currentTimeMillis());
        pick(activity.mDateToView, System.currentTimeMillis() + 3 * DAY);
        View screen = activity.getWindow().getDecorView();
        String retry = activity.getString(R.string.action_retry);
        MoreTests.await(() -> BillingTests.find(screen, retry) != null);

        HomeTests.schedulePost(userId, 3, "Pay rent", System.currentTimeMillis() + DAY);
        BillingTests.find(screen, retry).performClick();

        MoreTests.await(() -> activity.mContentView.getChildCount() > 0);
        assertTrue(MoreTests.shows(activity.mContentView, activity.getString(R.string.scheduled)));
    }

    @Test
    public void onAFreePlanTheDatesAreLocked() throws Exception {
        MoreTests.signIn();
        AnalyticsActivity activity = MoreTests.openFromDrawer(R.id.nav_analytics, AnalyticsActivity.class);

        activity.mDateFromView.performClick();

        MoreTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
