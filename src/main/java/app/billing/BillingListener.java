/*
 * Callback contract for billing connection events: one method takes a billing result, the other
 * signals that the service disconnected.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public interface BillingListener {
	void onBillingResult(BillingResult result) ;
	void onServiceDisconnected();
}
