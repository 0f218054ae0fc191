/*
 * Maps plan identifiers to store product ids using the priority list held by SubscriptionManager2,
 * and answers questions about its current subscription. Each plan getter returns a fixed fallback
 * id when that list is null or empty. Otherwise it returns the sku of the matching entry, or an
 * empty string when no entry has that id. The results follow whatever list and subscription the
 * manager holds when each method is called.
 */
package app.billing2;

import android.text.TextUtils;

import io.zenbedor.app.model.reloaded.subscription.PrioritySku;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;

import app.prefs.SubscriptionManager2;

import java.util.ArrayList;
import java.util.UUID;

public abstract class SubscriptionSkus {

    public static String getBusinessYearlySku() {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0)
            return "zenbedor_pro_yearly_test";

        // The first entry with a matching id wins; later entries with the same id are ignored.
        for (PrioritySku p: skuList) if ("business_yearly".equals(p.getId()))
            return p.getSku();
        // A loaded list without this plan yields an empty string, not the fallback id.
        return "";
    }

    public static String getBusinessMonthlySku() {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0)
            return "zenbedor_pro_test";

        for (PrioritySku p: skuList) if ("business_monthly".equals(p.getId()))
            return p.getSku();
        return "";
    }

    public static String getProPlusYearlySku() {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0)
            return "zenbedor_plus_plus_yearly_test";

        for (PrioritySku p: skuList) if ("pro_plus_yearly".equals(p.getId()))
            return p.getSku();
        return "";
    }

    public static String getProPlusMonthlySku() {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0)
            return "zenbedor_plus_plus_test";

        for (PrioritySku p: skuList) if ("pro_plus_monthly".equals(p.getId()))
            return p.getSku();
        return "";
    }

    public static String getProYearlySku() {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0)
            return "zenbedor_plus_yearly_test";

        for (PrioritySku p: skuList) if ("pro_yearly".equals(p.getId()))
            return p.getSku();
        return "";
    }

    public static String getProMonthlySku() {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0)
            return "zenbedor_plus_test";

        for (PrioritySku p: skuList) if ("pro_monthly".equals(p.getId()))
            return p.getSku();
        return "";
    }

    /**
     * Returns true only when the subscription is unexpired, its token is non-empty and does not
     * parse as a UUID, and it has no promotion code.
     */
    public static boolean isActiveSubscription() {
        UserSubscription subscription = SubscriptionManager2.getInstance().getCurrentSubscription();
        String sku = subscription != null && !subscription.isExpired() ? subscription.getSku(): null;
        String purchaseToken = subscription != null && !subscription.isExpired() ? subscription.getPurchaseToken(): null;
        // This is checked even for an expired subscription, but then the null token already makes
        // the result false.
        boolean hasCoupon = subscription != null && !TextUtils.isEmpty(subscription.getPromotionCode());
        boolean isAndroidPurchase = false;

        // UUID.fromString throws on a string not in UUID form, so the flag stays false; any token
        // it accepts sets the flag and forces a false result.
        try {
            if (purchaseToken != null && UUID.fromString(purchaseToken) != null)
                isAndroidPurchase = true;
        } catch (Exception ignored) {

        }
        return !(purchaseToken == null || TextUtils.isEmpty(purchaseToken) || isAndroidPurchase || hasCoupon);
    }

    /**
     * Returns true when currentSku2's priority is strictly greater than sku1's; a sku missing from
     * the list counts as 0, and an empty list gives false. Example: sku1 at priority 2 and
     * currentSku2 at 3 gives 3 > 2, true; swapped, it gives false.
     */
    public static boolean isPriorityHigher(String sku1, String currentSku2) {
        ArrayList<PrioritySku> skuList = SubscriptionManager2.getInstance().getSkuList();
        if (skuList == null || skuList.size() == 0) return false;

        int priority1 = 0;
        int priority2 = 0;
        for (PrioritySku p: skuList) {
            // Because of else-if, when both arguments name the same sku only priority1 is set, so
            // the result is false unless that priority is negative. A repeated sku takes the
            // priority of its last entry.
            if (p.getSku().equals(sku1))
                priority1 = p.getPriority();
            else if (p.getSku().equals(currentSku2))
                priority2 = p.getPriority();
        }

        return priority2 > priority1;
    }


}
