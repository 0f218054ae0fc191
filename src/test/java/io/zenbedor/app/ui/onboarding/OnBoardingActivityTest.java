package io.zenbedor.app.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.billing2.BillingTests;
import app.prefs.SettingStore;
import app.util2.PhoneNumbers;

import app.onboarding.PermissionType;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.subscription.PremiumActivity;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /** Home as the app opens it after sign-up; returns the screen it opened by itself, or null. */
    private static Intent homeOpens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreTests.await(() -> true);
        return shadowOf(home).getNextStartedActivity();
    }

    private static ActivityController<OnBoardingActivity> openOnboarding() throws Exception {
        MoreTests.signIn();
        Intent opened = homeOpens();
        assertEquals(OnBoardingActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(OnBoardingActivity.class, opened).setup();
    }

    /** The page the pager shows (the only one resumed). */
    private static Fragment shownPage(OnBoardingActivity onboarding) {
        for (Fragment page : onboarding.getSupportFragmentManager().getFragments()) {
            if (page.isResumed()) return page;
        }
        throw new AssertionError("no page shown");
    }

    private static String shownTitle(OnBoardingActivity onboarding) {
        return ((TextView) shownPage(onboarding).requireView().findViewById(R.id.title_view)).getText().toString();
    }

    @Test
    public void homeOpensOnboardingOnceAndSkippingEveryPageEndsAtThePremiumOffer() throws Exception {
        OnBoardingActivity onboarding = openOnboarding().get();
        assertEquals("Accessibility service", shownTitle(onboarding));

        int pages = onboarding.mViewPager.getAdapter().getCount();
        for (int i = 0; i < pages; i++) {
            onboarding.onOptionsItemSelected(new RoboMenuItem(R.id.action_skip));
            MoreTests.await(() -> true);
        }

        assertTrue(onboarding.isFinishing());
        assertEquals(PremiumActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertNull(homeOpens());
    }

    @Test
    public void overlayGrantedInSettingsMovesToTheNextPageOnReturn() throws Exception {
        ActivityController<OnBoardingActivity> controller = openOnboarding();
        OnBoardingActivity onboarding = controller.get();
        int overlayPage = PermissionType.permissionList.indexOf(PermissionType.APPEAR_ON_TOP_PERMISSION);
        onboarding.mViewPager.setCurrentItem(overlayPage, false);
        MoreTests.await(() -> shownTitle(onboarding).equals("Appear on top"));

        shownPage(onboarding).requireView().findViewById(R.id.button_action).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(onboarding).getNextStartedActivity().getAction());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(overlayPage, onboarding.getCurrentPage());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        MoreTests.await(() -> onboarding.getCurrentPage() == overlayPage + 1);
    }

    @Test
    public void yesOnTheContactsPageKeepsTheDetectedCountry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        OnBoardingActivity onboarding = openOnboarding().get();
        int contactsPage = PermissionType.permissionList.indexOf(PermissionType.CONTACTS_PERMISSION);
        onboarding.mViewPager.setCurrentItem(contactsPage, false);
        MoreTests.await(() -> shownTitle(onboarding).equals(PermissionType.getTitle(PermissionType.CONTACTS_PERMISSION)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        shownPage(onboarding).requireView().findViewById(R.id.button_action).performClick();
        MoreTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BillingTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), onboarding.getString(R.string.yes)).performClick();

        MoreTests.await(() -> onboarding.getCurrentPage() == contactsPage + 1);
        assertEquals(PhoneNumbers.getCurrentCountry().getCode(), SettingStore.getUserCountryCode());
    }
}
