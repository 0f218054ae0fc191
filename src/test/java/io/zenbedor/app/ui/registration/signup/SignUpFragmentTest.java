package io.zenbedor.app.ui.registration.signup;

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
import io.zenbedor.app.ui.login.StandInSession;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {
    private SignUpFragment form;

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
        MyApplication.getInstance().getAppComponent().getPreferencesHelper().setUserConsentTaken(true);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                SignUpActivity.createIntent(MyApplication.getInstance(), false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form = (SignUpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void fill(String name, String email, String password, String repeated) {
        form.nameEditText.setText(name);
        form.emailEditText.setText(email);
        form.passwordEditText.setText(password);
        form.rPasswordEditText.setText(repeated);
    }

    @Test
    public void newAccountGoesOnToEmailVerification() {
        fill("Hal", "hal.signup@example.com", "secret123", "secret123");
        form.signUpButton.performClick();
        Intent next = nextStarted();
        assertEquals(VerifyMainEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hal.signup@example.com", next.getStringExtra("email"));
        StandInSession.codeFor("hal.signup@example.com");
    }

    @Test
    public void emailInUseIsFlaggedWhenLeavingTheField() {
        StandInSession.signUp("ivy.signup@example.com", "secret123", false);
        fill("Ivy", "ivy.signup@example.com", "", "");
        form.emailEditText.requestFocus();
        form.passwordEditText.requestFocus();
        await(() -> "Email already used".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(form.getString(R.string.error_server_connection), form.emailEditText.getError().toString());
    }

    @Test
    public void formRulesComeBeforeTheServer() {
        fill("", "jo@example", "secret12", "secret13");
        form.signUpButton.performClick();
        assertEquals(form.getString(R.string.error_password_match), form.rPasswordEditText.getError().toString());
        assertEquals(form.getString(R.string.error_invalid_email), form.emailEditText.getError().toString());
        assertEquals(form.getString(R.string.error_name_empty), form.nameEditText.getError().toString());

        fill("Jo", "jo@example.com", "short", "short");
        form.signUpButton.performClick();
        assertEquals(form.getString(R.string.error_password_length), form.passwordEditText.getError().toString());
        assertNull(form.emailEditText.getError());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
    }
}
