package io.zenbedor.app.ui.support;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static io.zenbedor.app.ui.home.HomeTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;

/** Support from the home drawer: the help center with the user's ticket, and the header's chat button. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
        // the stand-in keeps the identity in memory: a new process starts without one
        Zendesk.INSTANCE.setIdentity(null);
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void tapSupportEmail(MainActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.navigation);
        drawer.getMenu().performIdentifierAction(R.id.nav_support_email, 0);
    }

    private static View helpCenter(Intent intent) {
        return Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private static View chatButton(MainActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.navigation);
        return drawer.getHeaderView(0).findViewById(R.id.appAskHelp);
    }

    @Test
    public void supportEmailOpensTheHelpCenterWithTheUsersTicket() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        tapSupportEmail(activity);

        Intent intent = nextStarted(activity);
        assertEquals(HelpCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        View screen = helpCenter(intent);
        assertTrue(shows(screen, "https://support.example"));
        assertTrue(shows(screen, "Subject: Hana"));
        assertTrue(shows(screen, "Name: Hana"));
        assertTrue(shows(screen, "Email: " + MyApplication.getInstance().getAppComponent().getPreferencesHelper().getLoggedEmail()));
    }

    @Test
    public void onceTheIdentityIsSetSupportAsksForAValidContactEmail() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        tapSupportEmail(activity);
        nextStarted(activity);

        tapSupportEmail(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView email = dialog.findViewById(R.id.text_input_edit_text);
        email.setText("not-an-email");
        dialog.findViewById(R.id.button_positive).performClick();
        TextInputLayout layout = dialog.findViewById(R.id.text_input_layout);
        assertNotNull(layout.getError());
        assertTrue(dialog.isShowing());

        email.setText("ola@example.com");
        dialog.findViewById(R.id.button_positive).performClick();
        Intent intent = nextStarted(activity);
        assertFalse(dialog.isShowing());
        View screen = helpCenter(intent);
        assertTrue(shows(screen, "Subject: Hana"));
        assertTrue(shows(screen, "Email: ola@example.com"));
        assertEquals("ola@example.com",
                MyApplication.getInstance().getAppComponent().getPreferencesHelper().getContactEmail());
    }

    @Test
    public void theChatButtonOpensPremiumSupportOnlyWhenThePlanAllowsChat() throws Exception {
        MoreTests.signIn();
        MainActivity free = HomeTests.openHome();
        Dialog before = ShadowDialog.getLatestDialog();
        chatButton(free).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(free).getNextStartedActivity());

        MoreTests.makePro();
        MainActivity pro = HomeTests.openHome();
        chatButton(pro).performClick();
        Intent intent = nextStarted(pro);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.scheduler-app.example/support/premium-support.html", intent.getDataString());
    }
}
