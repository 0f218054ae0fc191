package io.zenbedor.app.ui.subscription;

import static app.billing2.BillingTests.await;
import static app.billing2.BillingTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.billingclient.api.StandInBillingClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing2.BillingTests;
import app.billing2.FeatureFlags;
import app.prefs.SubscriptionManager2;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import standin.StandIn;

/** The premium paywall: plans and features, a purchase, a promo code, the conflict view. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        BillingTests.start();
    }

    /** The paywall as the app opens it (PremiumActivity.start), with the plans and rules loaded. */
    private static PremiumActivity openPaywall() {
        BillingTests.loadPlans();
        PremiumActivity.start(MyApplication.getInstance());
        Intent intent = BillingTests.nextStarted();
        return BillingTests.open(PremiumActivity.class, intent);
    }

    @Test
    public void listsThePlansAndFeaturesFromTheStandIns() {
        BillingTests.signIn();
        BillingTests.sellSubscription("zenbedor_plus_test", "$4.99", 4_990_000);
        PremiumActivity activity = openPaywall();

        await(() -> find(activity.mProMonthlyView, "$4.99") != null);
        assertNotNull(find(activity.mTableView, "Broadcast to groups"));
        TextView recipients = find(activity.mTableView, "Recipients per message");
        View row = (View) recipients.getParent();
        assertNotNull(find(row, "1"));
        assertNotNull(find(row, "\u221e"));
    }

    @Test
    public void aPurchaseAttemptEndsUnpaidAndTheFeatureStaysLocked() {
        int user = BillingTests.signIn();
        BillingTests.sellSubscription("zenbedor_plus_test", "$4.99", 4_990_000);
        PremiumActivity activity = openPaywall();

        activity.mProMonthlyView.findViewById(R.id.card_view).performClick();
        await(() -> !app.billing2.BillingManager.isProcessing());

        assertTrue(StandInBillingClient.owned().isEmpty());
        assertFalse(SubscriptionManager2.getInstance().isActive());
        assertTrue(FeatureFlags.getInstance().isFeatureLocked("polls"));
        assertTrue(BillingTests.get("v1/" + user + "/subscription").startsWith("404"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withTheTestPayingThePlanBecomesActive() {
        int user = BillingTests.signIn();
        BillingTests.sellSubscription("zenbedor_plus_test", "$4.99", 4_990_000);
        PremiumActivity activity = openPaywall();
        StandIn.markPaid(user);
        StandInBillingClient.paid = true;

        activity.mProMonthlyView.findViewById(R.id.card_view).performClick();
        await(activity::isFinishing);

        assertEquals("pro", SubscriptionManager2.getInstance().getPlanTier());
        assertFalse(FeatureFlags.getInstance().isFeatureLocked("polls"));
        assertTrue(StandInBillingClient.owned().get(0).isAcknowledged());
    }

    @Test
    public void aPromoCodeAppliesItsPromotion() {
        int referrer = BillingTests.signIn();
        String code = BillingTests.get("v1/getProfile/" + referrer).replaceAll("(?s).*\"referralCode\":\"([A-Z0-9]+)\".*", "$1");
        BillingTests.signIn();
        BillingTests.sellSubscriptionWithPromotion("zenbedor_plus_test", "$10.00", 10_000_000, "referral", "$5.00", 5_000_000);
        PremiumActivity activity = openPaywall();
        await(() -> find(activity.mProMonthlyView, "$10.00") != null);

        activity.mPromoCodeView.setText(code);
        activity.mPromoCodeView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent withPromotion = BillingTests.nextStarted();
        int sections = activity.mTableView.getChildCount();
        activity.onNewIntent(withPromotion);

        await(() -> "-50%".contentEquals(activity.mProDiscountView.getText()));
        await(() -> find(activity.mProMonthlyView, "$5.00") != null);
        // the feature table is built anew, each section (and its rows) once
        assertEquals(sections, activity.mTableView.getChildCount());
    }

    /**
     * The device's store holds a plan that another account bought: when the next account opens the
     * paywall, the server answers it as validated for that account, and the conflict shows its email masked.
     */
    @Test
    public void anotherAccountsSubscriptionShowsTheConflict() {
        int maria = BillingTests.signIn();
        String email = BillingTests.get("v1/getProfile/" + maria).replaceAll("(?s).*\"emailUsername\":\"([^\"]+)\".*", "$1");
        BillingTests.buyPlan(maria);
        // another account signs in on the device; signing out forgot the plan, not the store's purchase
        SubscriptionManager2.getInstance().clearCache();
        BillingTests.signIn();

        PremiumActivity activity = openPaywall();
        await(() -> activity.mConflictView.getVisibility() == View.VISIBLE);
        String local = email.substring(0, email.indexOf('@'));
        String masked = local.charAt(0) + "*".repeat(local.length() - 2) + local.charAt(local.length() - 1) + email.substring(local.length());
        assertTrue(activity.mConflictMsgView.getText().toString().contains(masked));
        assertFalse(SubscriptionManager2.getInstance().isActive());
        activity.mConflictDismissButton.performClick();
        assertEquals(View.GONE, activity.mConflictView.getVisibility());
    }
}
