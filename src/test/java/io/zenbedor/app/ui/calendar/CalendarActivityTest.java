package io.zenbedor.app.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.billing2.BillingTests;
import app.prefs.SubscriptionManager2;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.calendarview.helpers.MultipleTriangleView;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private static final long SOON = 120_000L;

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /** A device with no plan from an earlier test (the plan cache is process-wide). */
    @Before
    public void freshDevice() {
        SubscriptionManager2.getInstance().clearCache();
    }

    /** The bounds of each path the view draws, in order (each cell's body, then its corner). */
    private static List<RectF> drawnPaths(MultipleTriangleView view, int width, int height) {
        List<RectF> bounds = new ArrayList<>();
        view.layout(0, 0, width, height);
        view.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF rect = new RectF();
                path.computeBounds(rect, true);
                bounds.add(rect);
            }
        });
        return bounds;
    }

    private static String postId(String answer) {
        return answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
    }

    @Test
    public void aDaysPostOpensItsDetails() throws Exception {
        int userId = MoreTests.signIn();
        MoreTests.makePro();
        String post = postId(HomeTests.schedulePost(userId, 3, "Pay rent", System.currentTimeMillis() + SOON));
        CalendarActivity activity = MoreTests.openFromDrawer(R.id.nav_calendar, CalendarActivity.class);

        MoreTests.await(() -> BillingTests.find(activity.mCalendarView, "Pay rent") != null);
        ((View) BillingTests.find(activity.mCalendarView, "Pay rent").getParent()).performClick();
        MoreTests.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Integer.parseInt(post), details.getIntExtra("postId", 0));
    }

    @Test
    public void aMonthShownAgainComesFromTheCache() throws Exception {
        int userId = MoreTests.signIn();
        MoreTests.makePro();
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.set(Calendar.DAY_OF_MONTH, 15);
        HomeTests.schedulePost(userId, 3, "Pay rent", System.currentTimeMillis() + SOON);
        HomeTests.schedulePost(userId, 3, "Dentist", nextMonth.getTimeInMillis());
        CalendarActivity activity = MoreTests.openFromDrawer(R.id.nav_calendar, CalendarActivity.class);
        MoreTests.await(() -> BillingTests.find(activity.mCalendarView, "Pay rent") != null);
        BillingTests.find(activity.mCalendarView, ">").performClick();
        MoreTests.await(() -> BillingTests.find(activity.mCalendarView, "Dentist") != null);

        HomeTests.schedulePost(userId, 3, "Water plants", System.currentTimeMillis() + SOON);
        BillingTests.find(activity.mCalendarView, "<").performClick();

        MoreTests.await(() -> BillingTests.find(activity.mCalendarView, "Pay rent") != null);
        assertNull(BillingTests.find(activity.mCalendarView, "Water plants"));
    }

    @Test
    public void onAFreePlanTheDrawerOffersPremiumInstead() throws Exception {
        MoreTests.signIn();
        MainActivity home = HomeTests.openHome();

        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_calendar, 0);

        MoreTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aHorizontalTriangleStripDrawsItsCellsSideBySide() {
        MultipleTriangleView strip = new MultipleTriangleView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.triangleOrientation, "0")
                .addAttribute(R.attr.triangleCount, "2")
                .build());

        List<RectF> paths = drawnPaths(strip, 200, 100);

        assertEquals(4, paths.size());
        assertEquals(new RectF(0, 0, 100, 100), paths.get(0));
        assertEquals(new RectF(100, 0, 200, 100), paths.get(2));
    }

    @Test
    public void aLowHorizontalTriangleStripStillDrawsItsCells() {
        MultipleTriangleView strip = new MultipleTriangleView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.triangleOrientation, "0")
                .addAttribute(R.attr.triangleCount, "3")
                .addAttribute(R.attr.triangleSpacing, "15px")
                .build());

        List<RectF> paths = drawnPaths(strip, 300, 20);

        assertEquals(6, paths.size());
        assertEquals(new RectF(105, 0, 195, 20), paths.get(2));
    }
}
