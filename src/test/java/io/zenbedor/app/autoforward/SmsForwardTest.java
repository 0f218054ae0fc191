package io.zenbedor.app.autoforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.reloaded.autoforward.ForwardRule;

/**
 * SMS auto-forward as the system drives it: an incoming SMS broadcast reaches the app's receiver,
 * which starts the forward service, which sends the text to the first forward rule's number.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsForwardTest {

    /** An SMS-DELIVER PDU (3GPP): from +15551234567, text "Code 4711". */
    private static final String PDU = "00040B915155214365F700006221162100000009C337B90CA2DD6231";

    private MyApplication app;

    @Before
    public void setUp() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        app = MyApplication.getInstance();
    }

    @Test
    public void anIncomingSmsIsForwardedToTheFirstRulesNumber() {
        addRule(true, "+15550001111");

        ShadowSmsManager.TextSmsParams sent = receiveSms();

        assertEquals("+15550001111", sent.getDestinationAddress());
        assertEquals("Code 4711", sent.getText());
    }

    @Test
    public void nothingIsForwardedWhileTheFirstRuleIsDisabled() {
        addRule(true, "+15550002222");
        // the newest rule is the first
        addRule(false, "+15550001111");

        app.sendBroadcast(smsIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
    }

    private void addRule(boolean enabled, String number) {
        ForwardRule rule = new ForwardRule();
        rule.setEnabled(enabled);
        rule.setContactList(Arrays.asList(new Contact("Forward to", number)));
        app.getAppComponent().getLocalDataSource().addForwardRule(rule);
    }

    private static Intent smsIntent() {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{hex(PDU)});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /** Delivers the SMS broadcast, runs the service the receiver started, returns what it sent. */
    private ShadowSmsManager.TextSmsParams receiveSms() {
        app.sendBroadcast(smsIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForwardSmsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ForwardSmsService.class, started).create().startCommand(0, 1);
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
