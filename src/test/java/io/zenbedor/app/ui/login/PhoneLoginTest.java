package io.zenbedor.app.ui.login;

import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static io.zenbedor.app.ui.login.StandInSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.PinView;
import io.zenbedor.app.ui.home.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
    }

    /**
     * Fills LoginPhoneActivity's form, picking the country from its list (typing the name's start
     * in the list's search field, then tapping the row), and continues; returns the
     * VerifyPhoneActivity it opens.
     */
    private VerifyPhoneActivity sendCode(String action, String country, String phone) {
        Intent intent = new Intent(MyApplication.getInstance(), LoginPhoneActivity.class).setAction(action);
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class, intent).setup().get();
        activity.getBinding().countryPicker.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ((EditText) list.findViewById(R.id.search_view)).setText(country);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        activity.getBinding().phoneEditText.setText(phone);
        activity.getBinding().continueButton.performClick();
        Intent next = nextStarted();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getAction());
        return Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get();
    }

    @Test
    public void codeSentToThePhoneSignsIn() {
        VerifyPhoneActivity verify = sendCode(null, "Spain", "612345678");
        ((PinView) verify.findViewById(R.id.pinView)).setPin(codeFor("+34612345678"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getAppComponent().getPreferencesHelper().isLoggedIn());
    }

    @Test
    public void verifiedRecoveryNumberIsAnnounced() {
        StandInSession.signUp("eve.phone@example.com", "secret123", true);
        String[] announced = new String[1];
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent.getStringExtra("phoneNumber");
            }
        }, new IntentFilter("ZenbeDor.recoveryPhoneUpdated"));

        VerifyPhoneActivity verify = sendCode("ACTION_ADD_NUMBER", "Pakistan", "3007654321");
        assertNull(announced[0]);
        ((PinView) verify.findViewById(R.id.pinView)).setPin(codeFor("+923007654321"));
        StandInSession.await(() -> announced[0] != null);
        assertEquals("+923007654321", announced[0]);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void emptyFieldsAreFlaggedAndNothingIsSent() {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        activity.getBinding().continueButton.performClick();
        String required = activity.getString(R.string.error_field_required);
        assertEquals(required, activity.getBinding().countryInputLayout.getError().toString());
        assertEquals(required, activity.getBinding().phoneInputLayout.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resendWaitsTwoMinutes() {
        Intent intent = new Intent(MyApplication.getInstance(), VerifyPhoneActivity.class).putExtra("phoneNumber", "+3000000000");
        VerifyPhoneActivity activity = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        View resend = activity.findViewById(R.id.resendButton);
        TextView countdown = activity.findViewById(R.id.countdownText);
        assertEquals(activity.getString(R.string.resend_after_x, "02:00"), countdown.getText().toString());
        assertEquals(View.GONE, resend.getVisibility());
        assertTrue(!activity.findViewById(R.id.verifyButton).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(activity.getString(R.string.resend_after_x, "00:01"), countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());
    }
}
