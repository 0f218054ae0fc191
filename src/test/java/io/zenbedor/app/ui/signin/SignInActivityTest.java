package io.zenbedor.app.ui.signin;

import static io.zenbedor.app.ui.login.StandInSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.login.StandInSession;
import io.zenbedor.app.ui.registration.SignUpActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Test
    public void autoLoginAsGuestSignsAGuestInAndOpensSetup() {
        Robolectric.buildActivity(SignInActivity.class, new Intent("autoLoginAsGuest")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = nextStarted();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("setup", false));
        assertTrue(MyApplication.getCurrentUser().isGuest());
    }

    @Test
    public void facebookAndGoogleWaitForConsent() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.mFacebookButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_accept_terms_first), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.gmail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
