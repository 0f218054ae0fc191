/*
 * Returns a purchase's first product id, or null when it lists no products.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;

public abstract class PurchaseUtils {

    public static String getFirstSku(Purchase purchase) {
        return purchase.getProducts().size() > 0 ? purchase.getProducts().get(0): null;
    }
}
