package io.zenbedor.app.ui.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.logs.LogListActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void fiveTapsOnTheVersionUnlockTheLogTools() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View viewLogs = activity.findViewById(R.id.view_logs);
        assertEquals(View.GONE, viewLogs.getVisibility());

        for (int i = 0; i < 5; i++) activity.findViewById(R.id.versionView).performClick();

        assertEquals(View.VISIBLE, viewLogs.getVisibility());
        viewLogs.performClick();
        assertEquals(LogListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
