package io.zenbedor.app.ui.home;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SettingStore;
import app.util2.MessageDialog;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.entities.Language;
import io.zenbedor.app.ui.settings.SettingsActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.ui.splash.SplashActivity;

/** The home shell: drawer, spinner and pager, bell, language, sign out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
    }

    private static void tapDrawer(MainActivity activity, int itemId) {
        activity.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void spinnerAndPagerStayInStepAndTheSwitchShowsOnTheResponderPage() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        activity.mToolbarSpinner.setSelection(1);
        await(() -> activity.mViewPager.getCurrentItem() == 1);
        assertEquals(View.VISIBLE, activity.mMasterSwitch.getVisibility());
        boolean responderOn = SettingStore.isResponderEnabled();
        activity.mMasterSwitch.performClick();
        assertEquals(!responderOn, SettingStore.isResponderEnabled());

        activity.mViewPager.setCurrentItem(0);
        await(() -> activity.mToolbarSpinner.getSelectedItemPosition() == 0);
        assertEquals(View.GONE, activity.mMasterSwitch.getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        tapDrawer(activity, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anUnreadNotificationLightsTheBell() {
        int userId = HomeTests.signIn();
        String answer = HomeTests.schedulePost(userId, 5, "Dentist", System.currentTimeMillis() + 3_600_000);
        int postId = Integer.parseInt(answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1"));
        HomeTests.call("GET", "v1/sendScheduledPost/" + postId, null);
        MainActivity activity = HomeTests.openHome();
        await(() -> activity.notificationBadge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void changingTheLanguageRestartsFromTheSplash() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        tapDrawer(activity, R.id.nav_change_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(Language.getList().get(1).getValue(), SettingStore.getAppLanguage());
        assertEquals(SplashActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void signingOutReturnsToSignIn() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        tapDrawer(activity, R.id.nav_sign_out);
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.firstBtn).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        await(() -> MyApplication.getCurrentUser() == null);
    }

    @Test
    public void aClaimedPromoCodeIsAppliedByTheServer() {
        int referrer = HomeTests.signIn();
        String code = HomeTests.call("GET", "v1/getProfile/" + referrer, null)
                .replaceAll("(?s).*\"referralCode\":\"([A-Z0-9]+)\".*", "$1");
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        tapDrawer(activity, R.id.nav_claim_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_input_edit_text)).setText(code);
        dialog.findViewById(R.id.button_positive).performClick();
        await(() -> !dialog.isShowing());
    }

    @Test
    public void theReferralLinkIsSharedThroughTheChooser() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        await(() -> activity.referralCodeText.getText().length() > 0);
        activity.referralCopyButton.performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    @Test
    public void backReturnsToTheFirstPageBeforeLeaving() {
        HomeTests.signIn();
        MainActivity activity = HomeTests.openHome();
        activity.mViewPager.setCurrentItem(1);
        activity.onBackPressed();
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateNowOnADeviceWithoutAStoreAppEndsThePromptWithoutACrash() {
        HomeTests.signIn();
        SettingStore.setWelcomePopupEnabled(false);
        // installed six days ago and this is the tenth launch, so the prompt shows
        MyApplication.getInstance().getSharedPreferences("rating", Context.MODE_PRIVATE).edit()
                .putLong("install_time", System.currentTimeMillis() - 6 * 24 * 3_600_000L)
                .putInt("launch_count", 9).commit();
        MainActivity activity = HomeTests.openHome();
        String title = activity.getString(R.string.title_rate_app);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && HomeTests.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        shadowOf(MyApplication.getInstance()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("rating", Context.MODE_PRIVATE).getBoolean("done", false));
    }
}
