package app.forwarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.base.BaseActivity;
import app.prefs.SettingStore;

import contacts.picker.ContactRecord;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.reloaded.autoforward.ForwardRule;

/**
 * The forward rule editor: the user picks a contact, switches the rule on and taps Done, and the
 * rule is stored in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardRuleFragmentTest {

    /** No screen of the app hosts the editor; this test activity does. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new ForwardRuleFragment()).commitNow();
        }
    }

    @Test
    public void aPickedContactAndTheSwitchAreSavedToTheLocalDatabase() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        MyApplication app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        SettingStore.setSmsUserConsentPopupAccepted(true);
        SettingStore.setUserCountryCode("US");

        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        idle();

        host.findViewById(R.id.add_contact_button).performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putParcelableArrayListExtra("extra_selected_contacts",
                new ArrayList<>(Arrays.asList(new ContactRecord("7", "Noor", "+1 555 000 3333"))));
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, result);
        ((SwitchCompat) host.findViewById(R.id.enabled_switch)).setChecked(true);
        shadowOf(host).clickMenuItem(R.id.menuDone);

        List<ForwardRule> rules = awaitRules(app);
        assertEquals(1, rules.size());
        assertTrue(rules.get(0).isEnabled());
        List<Contact> contacts = rules.get(0).getContactList();
        assertEquals(1, contacts.size());
        assertEquals("Noor", contacts.get(0).getContactName());
        assertTrue(contacts.get(0).getPhoneNumber(), contacts.get(0).getPhoneNumber().replaceAll("[^0-9]", "").endsWith("5550003333"));
    }

    private static List<ForwardRule> awaitRules(MyApplication app) {
        long end = System.currentTimeMillis() + 10_000;
        List<ForwardRule> rules;
        while ((rules = app.getAppComponent().getLocalDataSource().getForwardRules()).isEmpty()
                && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return rules;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
