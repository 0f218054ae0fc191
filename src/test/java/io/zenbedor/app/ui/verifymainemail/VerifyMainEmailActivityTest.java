package io.zenbedor.app.ui.verifymainemail;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class VerifyMainEmailActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
    }

    /** Opens the screen for a new account's address and has the code sent; returns the code field. */
    private static EditText sendCode(VerifyMainEmailActivity activity, String address) {
        EditText email = activity.findViewById(R.id.emailAAddMainEmailFragmentId);
        assertEquals(address, email.getText().toString());
        activity.findViewById(R.id.sendCodeAddMainEmailFragmentId).performClick();
        await(() -> activity.findViewById(R.id.codeEditTextVerifyMainEmailFragmentId) != null);
        return activity.findViewById(R.id.codeEditTextVerifyMainEmailFragmentId);
    }

    private static VerifyMainEmailActivity open(String address) {
        StandInSession.signUp(address, "secret123", false);
        Intent intent = new Intent(MyApplication.getInstance(), VerifyMainEmailActivity.class).putExtra("email", address);
        return Robolectric.buildActivity(VerifyMainEmailActivity.class, intent).setup().get();
    }

    @Test
    public void codeMailedToTheAddressVerifiesIt() {
        VerifyMainEmailActivity activity = open("lea.verify@example.com");
        EditText code = sendCode(activity, "lea.verify@example.com");
        code.setText(codeFor("lea.verify@example.com"));
        activity.findViewById(R.id.verifyButtonVerifyMainEmailFragmentId).performClick();
        await(activity::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        VerifyMainEmailActivity activity = open("max.verify@example.com");
        EditText code = sendCode(activity, "max.verify@example.com");
        String sent = codeFor("max.verify@example.com");
        code.setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.verifyButtonVerifyMainEmailFragmentId).performClick();
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 3_000);
        assertFalse(activity.isFinishing());
    }
}
