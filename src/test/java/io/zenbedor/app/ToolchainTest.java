package io.zenbedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resources under Robolectric: pinned literal ids and the AppCompat theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolchainTest {

    @Test
    public void literalIdFromTheCodeResolvesAndAppThemeIsAppCompat() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // app/plan/Features.java names the "view_calendar" feature's caption by this literal.
        int viewCalendarCaption = 2131952017;
        assertEquals("string", res.getResourceTypeName(viewCalendarCaption));
        assertEquals("Calendar view", res.getString(viewCalendarCaption));

        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);
        TypedValue value = new TypedValue();
        // Only an AppCompat theme defines AppCompat's own attributes.
        assertTrue(themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.windowActionBar, value, true));
    }
}
