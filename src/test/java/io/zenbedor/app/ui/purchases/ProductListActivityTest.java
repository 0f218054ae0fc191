package io.zenbedor.app.ui.purchases;

import static app.billing2.BillingTests.await;
import static app.billing2.BillingTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.StandInBillingClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.billing2.BillingTests;
import io.zenbedor.app.MyApplication;
import standin.StandIn;

/** Buying a credit pack, from the purchases screen's add button (as the AI assistant's "buy credits"). */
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
}
