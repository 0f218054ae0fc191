package io.zenbedor.app.ui.addemails;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.ui.login.StandInSession;

@RunWith(RobolectricTestRunner.class)
public class AddEmailActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
    }

    @Test
    public void senderEmailIsAddedOnceItsCodeIsVerified() {
        StandInSession.signUp("max.sender@example.com", "secret123", true);
        Intent intent = new Intent(MyApplication.getInstance(), AddEmailActivity.class).putExtra("email", "max.work@example.com");
        AddEmailActivity activity = Robolectric.buildActivity(AddEmailActivity.class, intent).setup().get();

        activity.findViewById(R.id.send_action).performClick();
        await(() -> activity.findViewById(R.id.codeEditText) != null);
        ((EditText) activity.findViewById(R.id.codeEditText)).setText(codeFor("max.work@example.com"));
        activity.findViewById(R.id.verifyButton).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("max.work@example.com", ((Email) activity.getEmails().get(0)).getUserName());
    }

    @Test
    public void aSpaceTypedInsideTheAddressLeavesTheLettersInOrder() {
        AddEmailActivity activity = Robolectric.buildActivity(AddEmailActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.email_edit_text);

        for (String typed : new String[] {"max.wo", " ", "rk@example.com"})
            field.getText().insert(field.getSelectionEnd(), typed);

        assertEquals("max.work@example.com", field.getText().toString());
    }
}
