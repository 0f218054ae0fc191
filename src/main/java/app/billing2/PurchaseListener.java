/*
 * Receives the non-empty purchase list from a successful billing update.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {

    void onPurchasesUpdated(List<Purchase> purchases);
}
