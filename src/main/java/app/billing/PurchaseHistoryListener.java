/*
 * Callback that receives a billing result together with an untyped list from a purchase history
 * query.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseHistoryListener {
	void onPurchaseHistoryResult(BillingResult result, List skuDetailsList);
}
