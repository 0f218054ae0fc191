/*
 * Callback that receives a billing result together with an untyped list of purchases.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesListener {
	void onPurchasesResult(BillingResult result, List purchasesList);
}
