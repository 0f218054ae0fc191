package app.billing2;

import com.android.billingclient.api.Purchase;

public abstract class PurchaseUtils {

    /**
     * Returns null, not an exception, when the purchase lists no SKUs.
     */
    public static String getFirstSku(Purchase purchase) {
        return purchase.f().size() > 0 ? purchase.f().get(0): null;
    }
}
