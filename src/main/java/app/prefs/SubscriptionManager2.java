/*
 * Keeps the user's subscription, package rules and SKU list in static in-memory caches backed by
 * DataStore. Each getter loads from DataStore only while its cache is null. Each save method
 * writes DataStore first and then sets the cache, so the two stay in step, and clearCache wipes
 * DataStore and every cache. The plan checks compare the current subscription's SKU with the
 * SubscriptionSkus values, and only while isActive() holds. updateSubscription decides whether an
 * incoming subscription replaces the stored one.
 */
package app.prefs;

import io.zenbedor.app.model.reloaded.subscription.PackageRules;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;

import java.util.ArrayList;

import app.billing2.SubscriptionSkus;

public class SubscriptionManager2 {
    private static SubscriptionManager2 instance;

    /**
     * The caches are static, so every instance shares them, not just the one getInstance returns.
     */
    private static UserSubscription cachedSubscription;

    private static ArrayList cachedItems;

    private static PackageRules cachedPackageRules;

    private static ArrayList cachedSkuList;

    public static SubscriptionManager2 getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager2();
        }

        return instance;
    }

    public void clearCache() {
        // DataStore.clear() removes every key in that file, including the stored latitude and
        // longitude, not only subscription data.
        DataStore.clear();
        cachedPackageRules = null;
        cachedItems = null;
        cachedSubscription = null;
        cachedSkuList = null;
    }

    public boolean isSameSubscription(UserSubscription subscription, boolean ensureExpiry) {
        UserSubscription currentSubscription = getCurrentSubscription();
        if (currentSubscription == null) {
            return false;
        } else {
            if (subscription == null) {
                return false;
            } else {
                boolean sameSubscription = currentSubscription.equals(subscription);
                // Unequal subscriptions return false at once; equal ones return true unless
                // ensureExpiry also requires their expired states to match.
                if (!sameSubscription || !ensureExpiry) {
                    return sameSubscription;
                } else {
                    return subscription.isExpired() == currentSubscription.isExpired();
                }
            }
        }
    }

    public UserSubscription getCurrentSubscription() {
        // If nothing is stored, DataStore returns null, the cache stays null, and the next call
        // reads DataStore again.
        if (cachedSubscription == null) {
            cachedSubscription = DataStore.getUserSubscription();
        }
        return cachedSubscription;
    }

    public PackageRules getPackageRules() {
        if (cachedPackageRules == null) {
            cachedPackageRules = DataStore.getPackageRules();
        }

        return cachedPackageRules;
    }

    public String getBillingPeriod() {
        String billingPeriod = "";
        // Monthly is checked before yearly; an inactive plan or a SKU that matches neither leaves
        // the empty string.
        try {
            if (isMonthlyPlan()) {
                billingPeriod = "monthly";
            } else if (isYearlyPlan()) {
                billingPeriod = "yearly";
            }
        } catch (Exception ignored) {
        }
        return billingPeriod;
    }

    public String getPlanTier() {
        String planTier = "free";
        // Checked in the order pro, pro+, biz, with "free" for no active plan or an unmatched SKU.
        try {
            if (isProPlan()) {
                planTier = "pro";
            } else if (isProPlusPlan()) {
                planTier = "pro+";
            } else if (isBusinessPlan()) {
                planTier = "biz";
            }
        } catch (Exception ignored) {
        }

        return planTier;
    }

    public ArrayList getSkuList() {
        if (cachedSkuList == null) {
            // DataStore returns an empty list rather than null when nothing is stored. That empty
            // list is cached, so later calls don't reread storage until saveSkuList or clearCache
            // runs.
            cachedSkuList = DataStore.getSubscriptionSkuList();
        }

        return cachedSkuList;
    }

    public boolean isBusinessPlan() {
        boolean headingForBusinessPlan = false;
        // If getSku() returns null, equals throws NullPointerException, which the catch turns into
        // false; the same holds in the other plan checks.
        try {
            if (isActive()) {
                UserSubscription subscription = getCurrentSubscription();
                headingForBusinessPlan = headingForBusinessPlan || subscription.getSku().equals(SubscriptionSkus.getBusinessYearlySku());
                headingForBusinessPlan = headingForBusinessPlan || subscription.getSku().equals(SubscriptionSkus.getBusinessMonthlySku());
            }
        } catch (Exception ignored) {
        }
        return headingForBusinessPlan;
    }

    public boolean hasJustExpired(UserSubscription subscription) {
        UserSubscription currentSubscription = getCurrentSubscription();
        // isSameSubscription returns false when the current subscription is null, so the && stops
        // before currentSubscription.isExpired() is called. The result is true only when the
        // stored copy is still active and the equal incoming one is expired.
        return isSameSubscription(subscription, false) && subscription.isExpired() && !currentSubscription.isExpired();
    }

    public boolean isOnTrial() {
        UserSubscription subscription = getCurrentSubscription();
        if (subscription == null) {
            return false;
        } else {
            return subscription.isTrial();
        }
    }

    public boolean isMonthlyPlan() {
        boolean headingForMonthlyPlan = false;
        try {
            if (isActive()) {
                UserSubscription subscription = getCurrentSubscription();
                // Pro, pro+ and business monthly SKUs all count as monthly.
                headingForMonthlyPlan = headingForMonthlyPlan || subscription.getSku().equals(SubscriptionSkus.getProMonthlySku());
                headingForMonthlyPlan = headingForMonthlyPlan || subscription.getSku().equals(SubscriptionSkus.getProPlusMonthlySku());
                headingForMonthlyPlan = headingForMonthlyPlan || subscription.getSku().equals(SubscriptionSkus.getBusinessMonthlySku());
            }
        } catch (Exception ignored) {
        }
        return headingForMonthlyPlan;
    }

    public boolean hasPendingPurchase() {
        // A null subscription counts as no pending purchase.
        UserSubscription subscription = getCurrentSubscription();
        if (subscription == null) {
            return false;
        } else {
            if (subscription.isPendingPurchase()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isProPlan() {
        boolean headingForProPlan = false;
        try {
            if (isActive()) {
                UserSubscription subscription = getCurrentSubscription();
                headingForProPlan = headingForProPlan || subscription.getSku().equals(SubscriptionSkus.getProMonthlySku());
                headingForProPlan = headingForProPlan || subscription.getSku().equals(SubscriptionSkus.getProYearlySku());
            }
        } catch (Exception ignored) {
        }
        return headingForProPlan;
    }

    public boolean isProPlusPlan() {
        boolean headingForProPlusPlan = false;
        try {
            if (isActive()) {
                UserSubscription subscription = getCurrentSubscription();
                headingForProPlusPlan = headingForProPlusPlan || subscription.getSku().equals(SubscriptionSkus.getProPlusMonthlySku());
                headingForProPlusPlan = headingForProPlusPlan || subscription.getSku().equals(SubscriptionSkus.getProPlusYearlySku());
            }
        } catch (Exception ignored) {
        }
        return headingForProPlusPlan;
    }

    public boolean isActive() {
        UserSubscription subscription = getCurrentSubscription();
        if (subscription == null) {
            return false;
        } else {
            // Active means a stored subscription whose isExpired() is false; every plan check
            // depends on this.
            return !subscription.isExpired();
        }
    }

    public boolean isDifferentSubscription(UserSubscription subscription) {
        UserSubscription currentSubscription = getCurrentSubscription();
        // Cases: both null gives false. A null or expired current gives true only if the new one
        // is present and active. An active current with a null or expired new one gives true. When
        // both are active, the result is true if their priorities differ.
        if (currentSubscription == null && subscription == null) {
            return false;
        }
        if (currentSubscription == null || currentSubscription.isExpired()) {
            return subscription != null && !subscription.isExpired();
        } else {
            if (subscription == null || subscription.isExpired()) {
                return true;
            } else return subscription.getPriority() != currentSubscription.getPriority();
        }
    }

    public boolean isYearlyPlan() {
        boolean headingForYearlyPlan = false;
        try {
            if (isActive()) {
                UserSubscription subscription = getCurrentSubscription();
                // Yearly counts the business, pro+ and pro yearly SKUs.
                headingForYearlyPlan = headingForYearlyPlan || subscription.getSku().equals(SubscriptionSkus.getBusinessYearlySku());
                headingForYearlyPlan = headingForYearlyPlan || subscription.getSku().equals(SubscriptionSkus.getProPlusYearlySku());
                headingForYearlyPlan = headingForYearlyPlan || subscription.getSku().equals(SubscriptionSkus.getProYearlySku());
            }
        } catch (Exception ignored) {
        }
        return headingForYearlyPlan;
    }

    public void saveSubscription(UserSubscription subscription) {
        DataStore.setUserSubscription(subscription);
        // The cache is set after the DataStore write, so later getCurrentSubscription calls return
        // this object without reading storage.
        cachedSubscription = subscription;
    }

    public void savePackageRules(PackageRules packageRules) {
        DataStore.setPackageRules(packageRules);
        cachedPackageRules = packageRules;
    }

    public void saveSkuList(ArrayList subscriptionSkuList)
    {
        DataStore.setSubscriptionSkuList(subscriptionSkuList);
        cachedSkuList = subscriptionSkuList;
    }

    public boolean updateSubscription(UserSubscription subscription) {
        UserSubscription currentSubscription = getCurrentSubscription();

        // An equal subscription with the same expired state is ignored and false is returned.
        if (isSameSubscription(subscription, true)) {
            return false;
        } else {
            if (currentSubscription == null) {
                // With no stored subscription any incoming value is saved, null included, which
                // DataStore stores as an empty string.
                saveSubscription(subscription);
                return true;
            } else {
                if (subscription != null) {
                    // Replacement rules, in order: a change in expired state either way, then a
                    // different priority, then a later end date. Example with both active and
                    // priority 2 vs 2: a new end of 200 against a stored 100 is saved and returns
                    // true, while a new end of 100 against a stored 200 returns false.
                    if (!subscription.isExpired() && currentSubscription.isExpired()) {
                        saveSubscription(subscription);
                        return true;
                    } else if (subscription.isExpired() && !currentSubscription.isExpired()) {
                        saveSubscription(subscription);
                        return true;
                    } else if (subscription.getPriority() != currentSubscription.getPriority()) {
                        saveSubscription(subscription);
                        return true;
                    } else if (subscription.getEndDate() > currentSubscription.getEndDate()) {
                        saveSubscription(subscription);
                        return true;
                    }
                }
                // Reached for a null incoming subscription while one is stored, or when none of
                // the rules apply; nothing is saved.
                return false;
            }
        }
    }
}
