/*
 * Callback that receives a billing result together with a token string.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public interface TokenListener {
	void onToken(BillingResult result, String token);
}
