package io.zenbedor.app.ui.purchases;

import static app.billing2.BillingTests.await;
import static app.billing2.BillingTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.android.billingclient.api.StandInBillingClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.billing2.BillingTests;
import app.util2.MessageDialog;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import standin.StandIn;

/** Buying a credit pack: from the purchases screen's add button (as the AI assistant's "buy credits"), or a guest's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        BillingTests.start();
        BillingTests.sellCredits("character_limit_10", "Character pack", "$0.99", 990_000);
    }

    /** The list as the app opens it, with the pack's store price shown. */
    private static ProductListActivity openList() {
        PurchaseListActivity purchases = BillingTests.open(PurchaseListActivity.class,
                new Intent(MyApplication.getInstance(), PurchaseListActivity.class));
        purchases.mAddButton.performClick();
        ProductListActivity activity = BillingTests.open(ProductListActivity.class, BillingTests.nextStarted());
        await(() -> find(activity.mRecyclerView, "$0.99") != null);
        return activity;
    }

    private static void tap(ProductListActivity activity, String name) {
        View row = find(activity.mRecyclerView, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void aPaidPackIsValidatedAndItsCreditsGranted() {
        int user = BillingTests.signIn();
        StandIn.markPaid(user);
        StandInBillingClient.paid = true;
        ProductListActivity activity = openList();

        tap(activity, "Character pack");
        await(activity::isFinishing);

        assertTrue(BillingTests.get("v1/products/" + user + "/credits").contains("\"credit\":10"));
        await(() -> StandInBillingClient.owned().isEmpty());
    }

    /** The store took the payment but the server refuses it: no credits, the store keeps the purchase. */
    @Test
    public void aRefusedValidationGrantsNothing() {
        int user = BillingTests.signIn();
        StandInBillingClient.paid = true;
        ProductListActivity activity = openList();

        tap(activity, "Character pack");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Purchase could not be verified", ShadowToast.getTextOfLatestToast());
        assertEquals("200 []", BillingTests.get("v1/products/" + user + "/credits"));
        assertEquals(1, StandInBillingClient.owned().size());
        assertFalse(activity.isFinishing());
    }

    /** The drawer's "Products" of a guest opens the packs; picking one asks to sign up and buys nothing. */
    @Test
    public void aGuestIsAskedToSignUp() {
        BillingTests.deviceWork();
        Robolectric.buildActivity(SignInActivity.class, new Intent("autoLoginAsGuest")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().isGuest());
        while (shadowOf(MyApplication.getInstance()).getNextStartedActivity() != null) {
            // the set-up screen a new guest is shown
        }
        MainActivity home = HomeTests.openHome();
        StandInBillingClient.paid = true;

        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_products, 0);
        Intent opened = BillingTests.nextStarted();
        assertEquals(ProductListActivity.class.getName(), opened.getComponent().getClassName());
        ProductListActivity activity = BillingTests.open(ProductListActivity.class, opened);
        await(() -> find(activity.mRecyclerView, "$0.99") != null);
        tap(activity, "Character pack");

        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInBillingClient.owned().isEmpty());
    }
}
