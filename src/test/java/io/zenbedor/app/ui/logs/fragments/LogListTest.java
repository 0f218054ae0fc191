package io.zenbedor.app.ui.logs.fragments;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.logs.LogListActivity;
import logging.Logger;
import loggroups.LogGroupKey;

/** The debug log screen: the app's local log entries, filtered by tag. */
@RunWith(RobolectricTestRunner.class)
public class LogListTest {

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
    }

    @Test
    public void choosingATagKeepsOnlyItsEntries() {
        Logger.log("Alarm", "set for nine");
        Logger.log("Billing", "plan unpaid");
        Logger.log("Alarm", "fired at nine");
        LogListActivity activity = Robolectric.buildActivity(LogListActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        await(() -> showsPart(screen, "plan unpaid") && showsPart(screen, "fired at nine"));

        LogListFragment fragment = (LogListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mContentView);
        fragment.tagFilter.setSelectedItem(new LogGroupKey("Alarm"));
        await(() -> !showsPart(screen, "plan unpaid"));
        // two entries and the load-more footer
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        await(() -> showsPart(screen, "set for nine") && showsPart(screen, "fired at nine"));
        assertFalse(showsPart(screen, "Billing"));
    }

    private static boolean showsPart(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPart(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
