package io.zenbedor.app.ui.login;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
    }

    private LoginActivity loginWith(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.mEmailView.setText(email);
        activity.mPasswordView.setText(password);
        activity.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void verifiedAccountLandsOnHome() {
        StandInSession.signUp("ann.login@example.com", "secret123", true);
        loginWith("ann.login@example.com", "secret123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unverifiedAccountGoesToEmailVerification() {
        StandInSession.signUp("bob.login@example.com", "secret123", false);
        loginWith("bob.login@example.com", "secret123");
        Intent next = nextStarted();
        assertEquals(VerifyMainEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob.login@example.com", next.getStringExtra("email"));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() {
        StandInSession.signUp("cid.login@example.com", "secret123", true);
        loginWith("cid.login@example.com", "wrong-password");
        await(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inputIsCheckedBeforeAnythingIsSent() {
        MyApplication.getInstance().getAppComponent().getPreferencesHelper().setUserConsentTaken(true);
        LoginActivity activity = loginWith("not-an-email", "secret123");
        assertEquals(activity.getString(R.string.warning_enter_valid_email), activity.mEmailView.getError().toString());

        activity = loginWith("dan.login@example.com", "short");
        assertEquals(activity.getString(R.string.error_field_required), activity.mPasswordView.getError().toString());
        assertNull(activity.mEmailView.getError());

        MyApplication.getInstance().getAppComponent().getPreferencesHelper().setUserConsentTaken(false);
        loginWith("dan.login@example.com", "secret123");
        assertEquals(activity.getString(R.string.toast_accept_terms_of_use_and_privacy_policy), ShadowToast.getTextOfLatestToast());
    }
}
