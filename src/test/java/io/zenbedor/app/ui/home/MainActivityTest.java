package io.zenbedor.app.ui.home;

import static io.zenbedor.app.ui.home.HomeSession.await;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        HomeSession.start();
    }

    @Test
    public void homeListsThePendingPostsTheServerHolds() {
        int userId = HomeSession.signIn();
        HomeSession.schedulePost(userId, 3, "Call mom back", System.currentTimeMillis() + 3_600_000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(activity.getWindow().getDecorView(), "Call mom back"));
    }

    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
