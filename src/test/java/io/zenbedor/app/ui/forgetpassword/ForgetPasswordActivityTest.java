package io.zenbedor.app.ui.forgetpassword;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static io.zenbedor.app.ui.login.StandInSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.login.LoginPhoneActivity;
import io.zenbedor.app.ui.login.StandInSession;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
    }

    private ForgetPasswordActivity openWith(String email) {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        activity.emailEditText.setText(email);
        return activity;
    }

    @Test
    public void confirmedResetReachesTheServer() {
        StandInSession.signUp("fay.reset@example.com", "secret123", true);
        ForgetPasswordActivity activity = openWith("fay.reset@example.com");
        activity.submitButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "A password reset email was sent".equals(ShadowToast.getTextOfLatestToast()));
        codeFor("password reset of fay.reset@example.com");
    }

    @Test
    public void phoneResetHandsTheEmailOn() {
        ForgetPasswordActivity activity = openWith("gil.reset@example.com");
        activity.phoneButton.performClick();
        Intent next = nextStarted();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_RESET_PASSWORD", next.getAction());
        assertEquals("gil.reset@example.com", next.getStringExtra("email"));
    }

    @Test
    public void invalidEmailIsRefusedBeforeAsking() {
        ForgetPasswordActivity activity = openWith("gil@");
        activity.submitButton.performClick();
        assertEquals(activity.getString(R.string.error_email_invalid), activity.emailEditText.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        activity.phoneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
