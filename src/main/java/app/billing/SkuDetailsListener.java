/*
 * Callback that receives a billing result together with an untyped list of SKU details.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface SkuDetailsListener {
	void onSkuDetailsResult(BillingResult result, List skuDetailsList);
}
