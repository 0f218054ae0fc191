/*
 * Callback invoked with a single billing result and no further data.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public interface ResultListener {
	void onResult(BillingResult result);
}
