package io.zenbedor.app.ui.purchases;

import static app.billing2.BillingTests.await;
import static app.billing2.BillingTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.StandInBillingClient;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.billing2.BillingTests;
import app.billing2.InAppManager;
import callbacks.ResultCallback;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import standin.StandIn;

/** The signed-in user's purchases (drawer "Products"), their remaining credits and the restore of store purchases. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseListActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        BillingTests.start();
        BillingTests.deviceWork();
    }

    @Test
    public void theDrawerListsThePurchasesAndTheirCredits() {
        int user = BillingTests.signIn();
        StandIn.markPaid(user);
        HomeTests.call("POST", "v1/products/" + user + "/validate", "[{\"sku\":\"recipient_10\",\"token\":\"token-1\",\"orderId\":\"GPA.0001\"}]");
        MainActivity home = HomeTests.openHome();

        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_products, 0);
        Intent opened = BillingTests.nextStarted();
        assertEquals(PurchaseListActivity.class.getName(), opened.getComponent().getClassName());
        PurchaseListActivity purchases = BillingTests.open(PurchaseListActivity.class, opened);
        await(() -> find(purchases.mRecyclerView, "10 recipient credits") != null);

        shadowOf(purchases).clickMenuItem(R.id.action_view_product_list);
        ProductCounterListActivity credits = BillingTests.open(ProductCounterListActivity.class, BillingTests.nextStarted());
        await(() -> find(credits.mRecyclerView, "10 recipient credits") != null);
        assertNotNull(find(credits.mRecyclerView, "10"));
    }

    /** A pack the store charged while the server refused it is restored once the server takes it. */
    @Test
    public void openingThePurchasesRestoresAPackPaidInTheStore() {
        int user = BillingTests.signIn();
        BillingTests.sellCredits("character_limit_10", "Character pack", "$0.99", 990_000);
        StandInBillingClient.paid = true;
        ProductListActivity packs = BillingTests.open(ProductListActivity.class, new Intent(MyApplication.getInstance(), ProductListActivity.class));
        await(() -> find(packs.mRecyclerView, "Character pack") != null);
        packs.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "Purchase could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.markPaid(user);

        PurchaseListActivity purchases = BillingTests.open(PurchaseListActivity.class, new Intent(MyApplication.getInstance(), PurchaseListActivity.class));

        await(() -> find(purchases.mRecyclerView, "Character pack") != null);
        assertTrue(BillingTests.get("v1/products/" + user + "/credits").contains("\"credit\":10"));
        await(() -> StandInBillingClient.owned().isEmpty());
    }

    /**
     * Two packs the store holds are posted again by two restores at once (what LoadInAppWorker and
     * this screen each run): each pack gives its 10 credits once.
     */
    @Test
    public void twoPacksPostedTwiceGiveTwentyCredits() {
        int user = BillingTests.signIn();
        BillingTests.sellCredits("character_limit_10", "Character pack", "$0.99", 990_000);
        StandInBillingClient.paid = true;
        PurchaseListActivity purchases = BillingTests.open(PurchaseListActivity.class, new Intent(MyApplication.getInstance(), PurchaseListActivity.class));
        await(() -> purchases.adapter != null);
        purchases.mAddButton.performClick();
        ProductListActivity packs = BillingTests.open(ProductListActivity.class, BillingTests.nextStarted());
        await(() -> find(packs.mRecyclerView, "Character pack") != null);
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            packs.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            await(() -> "Purchase could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        }
        StandIn.markPaid(user);

        int[] restored = {0};
        ResultCallback<List<ProductPurchase>> done = new ResultCallback<List<ProductPurchase>>() {
            @Override
            public boolean onSuccess(List<ProductPurchase> result) {
                restored[0]++;
                return false;
            }
        };
        InAppManager.ofContext(MyApplication.getInstance()).restorePurchases(done);
        InAppManager.ofContext(MyApplication.getInstance()).restorePurchases(done);
        await(() -> restored[0] == 2);

        assertTrue(BillingTests.get("v1/products/" + user + "/credits").contains("\"credit\":20"));
        assertTrue(StandInBillingClient.owned().isEmpty());
    }
}
