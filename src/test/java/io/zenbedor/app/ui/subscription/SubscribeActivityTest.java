package io.zenbedor.app.ui.subscription;

import static app.billing2.BillingTests.await;
import static app.billing2.BillingTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.android.billingclient.api.StandInBillingClient;

import app.billing2.BillingTests;
import app.prefs.SubscriptionManager2;
import io.zenbedor.app.MyApplication;
import standin.StandIn;

/** The alternate paywall (started by intent; nothing in the app opens it): tier table and purchase. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        BillingTests.start();
    }

    private static SubscribeActivity openPaywall() {
        BillingTests.loadPlans();
        return BillingTests.open(SubscribeActivity.class, new Intent(MyApplication.getInstance(), SubscribeActivity.class));
    }

    @Test
    public void showsTheTiersAndBuysAPlan() {
        int user = BillingTests.signIn();
        BillingTests.sellSubscription("zenbedor_plus_test", "$4.99", 4_990_000);
        SubscribeActivity activity = openPaywall();

        await(() -> "$4.99".contentEquals(activity.mSubscribeProMonthlyButton.getText()));
        View row = (View) find(activity.mTableView, "Recipients per message").getParent();
        assertNotNull(find(row, "1"));
        assertNotNull(find(row, "\u221e"));
        StandIn.markPaid(user);
        StandInBillingClient.paid = true;

        activity.mSubscribeProMonthlyButton.performClick();
        await(activity::isFinishing);

        assertEquals("pro", SubscriptionManager2.getInstance().getPlanTier());
        assertTrue(StandInBillingClient.owned().get(0).isAcknowledged());
    }

    /** Without an account, subscribing asks to sign up and starts no purchase. */
    @Test
    public void aGuestIsAskedToSignUp() {
        BillingTests.sellSubscription("zenbedor_plus_test", "$4.99", 4_990_000);
        SubscribeActivity activity = openPaywall();
        StandInBillingClient.paid = true;

        activity.mSubscribeProMonthlyButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(StandInBillingClient.owned().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
