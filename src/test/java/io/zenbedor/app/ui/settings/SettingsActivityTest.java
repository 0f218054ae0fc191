package io.zenbedor.app.ui.settings;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.SettingStore;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.ui.login.StandInSession;
import io.zenbedor.app.ui.signin.SignInActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Crashlytics, set up with the app, ends the test JVM on any background failure
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String getString(int id) {
        return MyApplication.getInstance().getString(id);
    }

    private static String nameOnServer(String email) {
        SignUpParam param = new SignUpParam();
        param.setEmail(email);
        param.setPassword("secret123");
        return MyApplication.getInstance().getDataRepository().loginWithEmail(param).blockingFirst().getProfile().getName();
    }

    @Test
    public void editedNameReachesTheServer() {
        StandInSession.signUp("nora.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Nora Blue");
        activity.findViewById(R.id.btn_save_name).performClick();

        await(() -> activity.findViewById(R.id.btn_save_name).getVisibility() != View.VISIBLE);
        assertEquals("Nora Blue", nameOnServer("nora.settings@example.com"));
    }

    @Test
    public void countdownSwitchPersists() {
        StandInSession.signUp("cole.settings@example.com", "secret123", true);
        boolean before = SettingStore.isCountdownEnabled();

        open().findViewById(R.id.layout_countdown_timer).performClick();

        assertEquals(!before, SettingStore.isCountdownEnabled());
        assertEquals(!before, ((android.widget.CompoundButton) open().findViewById(R.id.switch_countdown_timer)).isChecked());
    }

    @Test
    public void logoutReturnsToSignIn() {
        StandInSession.signUp("lea.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.findViewById(R.id.layout_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();

        Intent next = StandInSession.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getLocalDataSource().getUser() == null);
    }

    @Test
    public void deletedAccountIsGoneFromTheServer() {
        StandInSession.signUp("dan.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete_account));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();

        await(() -> getString(R.string.msg_account_deleted).equals(ShadowToast.getTextOfLatestToast()));
        SignUpParam param = new SignUpParam();
        param.setEmail("dan.settings@example.com");
        param.setPassword("secret123");
        assertFalse(MyApplication.getInstance().getDataRepository().loginWithEmail(param).blockingFirst().getMessage().equals("valid"));
    }

    private static View rowOf(SettingsActivity activity, String email) {
        RecyclerView list = activity.findViewById(R.id.recycler_emails);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (email.contentEquals(((TextView) row.findViewById(R.id.enter_email)).getText())) return row;
        }
        return null;
    }

    private static Email localEmail(String address) {
        for (Email e : MyApplication.getInstance().getLocalDataSource().getEmails().blockingFirst()) {
            if (address.equals(e.getUserName())) return e;
        }
        return null;
    }

    @Test
    public void senderEmailBecomesDefaultThenIsDeleted() {
        StandInSession.signUp("ivy.settings@example.com", "secret123", true);
        MyApplication.getInstance().getDataRepository().addEmail("ivy.work@example.com").blockingFirst();
        MyApplication.getInstance().getDataRepository().verifyEmail(codeFor("ivy.work@example.com"), 0, "ivy.work@example.com").blockingFirst();
        SettingsActivity activity = open();
        await(() -> rowOf(activity, "ivy.work@example.com") != null);

        rowOf(activity, "ivy.work@example.com").findViewById(R.id.defaultButton).performClick();
        await(() -> localEmail("ivy.work@example.com").getIsDefault());
        await(() -> !rowOf(activity, "ivy.work@example.com").findViewById(R.id.defaultButton).isEnabled());

        rowOf(activity, "ivy.work@example.com").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.menu_delete).performClick();
        await(() -> localEmail("ivy.work@example.com") == null);
        await(() -> rowOf(activity, "ivy.work@example.com") == null);
    }
}
