package io.zenbedor.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.signin.SignInActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash routes each kind of user and keeps the codes of the link it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static PreferencesHelper preferences() {
        return MyApplication.getInstance().getAppComponent().getPreferencesHelper();
    }

    /** Starts the splash, lets the logo animation end and returns the screen it opened. */
    private static Intent route(Intent start) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToSignIn() {
        assertEquals(SignInActivity.class.getName(), route(launcher()).getComponent().getClassName());
        assertFalse(preferences().getFirstUse());
    }

    @Test
    public void signedInUserWithFinishedSetupGoesHome() {
        PreferencesHelper preferences = preferences();
        preferences.setLoggedIn(true);
        preferences.setSmsService(true);
        preferences.setSetUp(true);
        assertEquals(MainActivity.class.getName(), route(launcher()).getComponent().getClassName());
    }

    @Test
    public void signedInUserWithoutFinishedSetupGoesToServiceSetup() {
        PreferencesHelper preferences = preferences();
        preferences.setLoggedIn(true);
        preferences.setSmsService(true);
        Intent next = route(launcher());
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("setup", false));
    }

    @Test
    public void linkKeepsReferralAndOfferCodes() {
        route(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?ref=FRIEND7&code=SPRING")));
        assertEquals("FRIEND7", preferences().getReferralCode());
        assertEquals("SPRING", preferences().getOfferCode());
        assertTrue(MyApplication.isOfferActive());
    }
}
