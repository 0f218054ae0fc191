/*
 * Immutable pair of a BillingResult and a raw purchases list. The constructor stores both
 * references exactly as given, with no null check and no defensive copy, so changes made to the
 * list elsewhere show through getPurchases.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** Billing result together with its list of purchases. */
public final class PurchasesResult {

  private final List purchases;
  private final BillingResult billingResult;

  public PurchasesResult(BillingResult billingResult,
      List purchases) {
    this.purchases = purchases;
    this.billingResult = billingResult;
  }

  public BillingResult getBillingResult() {
    return billingResult;
  }

  public List getPurchases() {
    return purchases;
  }
}
