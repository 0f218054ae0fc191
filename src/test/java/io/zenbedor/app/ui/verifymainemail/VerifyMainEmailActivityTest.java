package io.zenbedor.app.ui.verifymainemail;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static org.junit.Assert.assertEquals;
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

    @Test
    public void codeMailedToTheAddressVerifiesIt() {
        StandInSession.signUp("lea.verify@example.com", "secret123", false);
        Intent intent = new Intent(MyApplication.getInstance(), VerifyMainEmailActivity.class)
                .putExtra("email", "lea.verify@example.com");
        VerifyMainEmailActivity activity = Robolectric.buildActivity(VerifyMainEmailActivity.class, intent).setup().get();

        EditText email = activity.findViewById(R.id.emailAAddMainEmailFragmentId);
        assertEquals("lea.verify@example.com", email.getText().toString());
        activity.findViewById(R.id.sendCodeAddMainEmailFragmentId).performClick();
        await(() -> activity.findViewById(R.id.codeEditTextVerifyMainEmailFragmentId) != null);

        EditText code = activity.findViewById(R.id.codeEditTextVerifyMainEmailFragmentId);
        code.setText(codeFor("lea.verify@example.com"));
        activity.findViewById(R.id.verifyButtonVerifyMainEmailFragmentId).performClick();
        await(activity::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
