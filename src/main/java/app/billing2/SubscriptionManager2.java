/*
 * Connects Google Play Billing subscriptions with the app's backend. It queries products and
 * purchases through BillingManager's client, launches purchase or plan-change flows, acknowledges
 * purchases and sends them to the backend for validation. Backend results pass through the shared
 * app.prefs.SubscriptionManager2 instance, which decides whether a subscription has just expired,
 * differs from the stored one or was updated; updates are then broadcast and followed by scheduled
 * reminders. Each instance comes from fromActivity or fromContext, gets its collaborators injected
 * in the constructor and holds the activity only weakly, so dialogs and the billing flow appear
 * only while that activity is reachable. checkPendingPurchases, querySkuDetailsForIds and
 * applyPromoCodeWithCallback wait on BillingManager.runWhenConnected, and backend calls run on the
 * io scheduler with results observed on the main thread.
 */
package app.billing2;

import app.misc.Dialogs;
import app.misc.PostTextFormatter;
import app.misc.ProgressHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.util2.ErrorHandler;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.ValidateSubscriptionRequest;
import io.zenbedor.app.data.reloaded.api.responses.ValidateSubscriptionResponse;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;
import io.zenbedor.app.model.reloaded.subscription.PrioritySku;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;

import logging.Logger;

import app.broadcast.BroadcastHelper;

import app.analytics.AnalyticsLogger;

import app.scheduler3.SchedulerHelper;

import app.scheduler4.SchedulerProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

import json.JsonElement;
import json.JsonException;
import json.JsonObject;

import callbacks.ActionCallback;
import callbacks.ConditionCallback;

public class SubscriptionManager2 {

    @Inject
    Context context;
    @Inject
    DataRepositoryImpl dataRepository;
    @Inject
    SchedulerProvider schedulers;
    @Inject
    LocalDataSourceImpl localDataSource;
    @Inject
    SchedulerHelper reminder;
    @Inject
    PreferencesHelper preferences;
    /**
     * Set only when the constructor receives an Activity. It is held weakly so this manager does
     * not keep a finished activity from being garbage-collected, and getActivity returns null once
     * that has happened.
     */
    private WeakReference activityRef;

    private SubscriptionManager2(Context context) {
        ((MyApplication) context.getApplicationContext()).getAppComponent().inject(this);
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
    }

    /** Returns the replacement mode used when switching from the current sku to the given one. */
    private int resolvePlanType(String type, String sku) {
        // Two test pairs always get mode 2 without any priority check: the pro test sku moving to
        // the pro yearly test sku, and the plus test sku moving to the plus yearly test sku. For
        // any other pair, mode 1 is returned when SubscriptionSkus.isPriorityHigher(type, sku) is
        // false and mode 2 when it is true. Here type is the sku of the current unexpired
        // subscription, as onSkuDetailsLoaded passes it.
        boolean isProTestSkuIdentical = "zenbedor_pro_test".equals(type) && "zenbedor_pro_yearly_test".equals(sku);
        if (isProTestSkuIdentical)
            return 2;
        boolean isPlusTestSkuIdentical = "zenbedor_plus_test".equals(type) && "zenbedor_plus_yearly_test".equals(sku);
        if (isPlusTestSkuIdentical)
            return 2;
        boolean downgrade = !SubscriptionSkus.isPriorityHigher(type, sku);
        if (downgrade)
            return 1;
        return 2;
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Only a purchase in state 1 that is not yet acknowledged is sent. Calling this with a
        // Purchase that already reports itself acknowledged does nothing.
        boolean isPurchasedAndNotAcknowledged = purchase.getPurchaseState() == 1 && !purchase.isAcknowledged();
        if (isPurchasedAndNotAcknowledged) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The request is fire-and-forget. The result goes to ignoreBillingResult, so a failed
            // acknowledgement is neither logged nor retried here, and validation goes on
            // regardless.
            BillingManager.getBillingClient().acknowledgePurchase(params, SubscriptionManager2::ignoreBillingResult);
        }
    }

    private static void ignoreBillingResult(BillingResult d) {
        // The acknowledgement result is ignored.
    }

    /**
     * Returns null when no activity was given or it has been collected. Callers check for null
     * before building dialogs or launching billing.
     */
    public Activity getActivity() {
        if (activityRef != null) {
            return (Activity) activityRef.get();
        }
        return null;
    }

    /**
     * Prefers the live activity for broadcasts and progress dialogs and falls back to the injected
     * context.
     */
    public Context getContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return context;
        }
    }

    private void handleAuthError(Throwable e) {
        // Only an HttpException with status 403 sends the USER_AUTHORIZATION_NOT_FOUND broadcast.
        // Other statuses and non-HTTP errors get only the callers' logging.
        if (e instanceof HttpException && ((HttpException) e).code() == 403) {
            BroadcastHelper.send(getContext(), "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND");
        }
    }

    /**
     * Each call builds and injects a fresh instance, so instances share only the static
     * BillingManager and the prefs singleton.
     */
    public static SubscriptionManager2 fromActivity(Activity activity) {
        return new SubscriptionManager2(activity);
    }

    public static SubscriptionManager2 fromContext(Context context) {
        return new SubscriptionManager2(context);
    }

    public LocalDataSourceImpl getLocalDataSource() {
        return localDataSource;
    }

    public PreferencesHelper getPreferences() {
        return preferences;
    }

    public void checkPendingPurchases() {
        // Guests and sessions without a user id are skipped entirely, so neither the store query
        // nor the backend load runs for them.
        boolean isSignedInUser = !MyApplication.isGuestUser() && MyApplication.getCurrentUserId() != null;
        if (isSignedInUser) {
            BillingManager.runWhenConnected(new ConditionCallback<Void>() {
                @Override
                public boolean onSuccess(Void result) {
                    // With a connection, store purchases are queried first. Returning false from
                    // the inner onSuccess makes onPurchasesLoaded acknowledge and validate the one
                    // purchase it selects. Finding no purchases falls back to
                    // loadUserSubscription.
                    queryBillingPurchases(new ConditionCallback() {
                        @Override
                        public boolean onSuccess(Object result) {
                            // Every found purchase is validated with the backend
                            return false;
                        }

                        @Override
                        public boolean onEmpty() {
                            loadUserSubscription();
                            return true;
                        }
                    });
                    return true;
                }

                @Override
                public boolean onEmpty() {
                    // Without a billing connection the store purchases cannot be read, so the
                    // backend's view of the subscription is loaded instead.
                    loadUserSubscription();
                    return true;
                }
            });
        }
    }

    private void loadUserSubscription() {
        Logger.info("API :: Loading user subscription");
        // Fetched on the io scheduler and handled on the main thread, because onSubscriptionLoaded
        // may show a dialog and sends broadcasts.
        dataRepository.getSubscription()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::onSubscriptionLoaded, this::onSubscriptionLoadError);
    }

    /**
     * Shows the upgrade dialog when the subscription has just expired and broadcasts
     * the subscription when it was updated.
     */
    public void onSubscriptionLoaded(UserSubscription subscription) {
        Logger.info(String.format("API :: User subscription loaded: %s", subscription.toJson()));

        // A subscription that has just expired shows the upgrade dialog, but only if an activity
        // is still held. The expired broadcast is sent in either case.
        if (app.prefs.SubscriptionManager2.getInstance().hasJustExpired(subscription)) {
            showUpgradeDialog();
            showSubscriptionExpired();
        }

        // Evaluated before updateSubscription is called, so the comparison runs before this result
        // is handed to the store. The broadcast and its reminders follow only when
        // updateSubscription returns true, with uponPurchase false.
        boolean differentSubscription = app.prefs.SubscriptionManager2.getInstance().isDifferentSubscription(subscription);
        if (app.prefs.SubscriptionManager2.getInstance().updateSubscription(subscription))
            broadcastSubscriptionUpdate(subscription, false, differentSubscription);
    }

    private void onSubscriptionLoadError(Throwable error) {
        Logger.info(String.format("API :: User subscription failed to load: %s", error.getMessage()));
        // A 403 from the load also raises the authorization broadcast.
        handleAuthError(error);
    }

    /**
     * Starts three independent asynchronous requests. None waits for another, so priority skus and
     * package rules may be saved before or after purchases are checked.
     */
    public void refreshRemoteData() {
        loadPrioritySkus();
        loadPackageRules();
        checkPendingPurchases();
    }

    public void logSubscriptionEvent(boolean justSubscribed) {
        // Nothing is logged unless justSubscribed is true. The trial event is logged in addition
        // to the plan event. The plan checks are exclusive and tried in the order pro, pro plus,
        // business, each split into monthly or yearly by isMonthlyPlan. No plan event is logged if
        // none matches.
        if (justSubscribed) {
            AnalyticsLogger.logEvent("User_Subscribed");
            if (app.prefs.SubscriptionManager2.getInstance().isOnTrial())
                AnalyticsLogger.logEvent("User_Subscribed_free_trial");
            if (app.prefs.SubscriptionManager2.getInstance().isProPlan()) {
                AnalyticsLogger.logEvent(app.prefs.SubscriptionManager2.getInstance().isMonthlyPlan() ?
                        "User_Subscribed_pro_monthly" : "User_Subscribed_pro_yearly");
            } else if (app.prefs.SubscriptionManager2.getInstance().isProPlusPlan()) {
                AnalyticsLogger.logEvent(app.prefs.SubscriptionManager2.getInstance().isMonthlyPlan() ?
                        "User_Subscribed_pro_plus_monthly" : "User_Subscribed_pro_plus_yearly");
            } else if (app.prefs.SubscriptionManager2.getInstance().isBusinessPlan()) {
                AnalyticsLogger.logEvent(app.prefs.SubscriptionManager2.getInstance().isMonthlyPlan() ?
                        "User_Subscribed_biz_monthly" : "User_Subscribed_biz_yearly");
            }
        }
    }

    /**
     * Fetches details for the given subscription skus once billing is connected and passes
     * them to the callback.
     * @param skuArgs the subscription skus to query
     */
    public void querySkuDetailsForIds(final String[] skuArgs, final SkuDetailsCallback callback) {
        // Both branches return false. When the connection ends in onEmpty the callback is never
        // called, so callers get no signal that the query did not happen.
        BillingManager.runWhenConnected(new ConditionCallback<Void>() {
            @Override
            public boolean onSuccess(Void result) {
                queryAndNotifySkuDetails(skuArgs, callback);
                return false;
            }

            @Override
            public boolean onEmpty() {
                return false;
            }
        });
    }

    public void queryAndNotifySkuDetails(String[] skuArgs, SkuDetailsCallback callback) {
        // Uses the billing client directly, without runWhenConnected. querySkuDetailsForIds calls
        // it only from its connection callback. Every sku is queried as a subscription product,
        // and an empty array yields an empty product list.
        ArrayList productList = new ArrayList();
        for (String sku : skuArgs) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("subs").build());
        }
        Logger.info(String.format("SUB :: Querying sku details for: %s", TextUtils.join(",", skuArgs)));
        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(productList);
        BillingManager.getBillingClient().queryProductDetailsAsync(params.build(), (result, skuDetails) -> onBulkSkuDetailsLoaded(callback, result, skuDetails));
    }

    /**
     * The callback fires only for response code 0, with the details in the order the library
     * returned them. Any other code is dropped without logging or calling the callback.
     */
    private static void onBulkSkuDetailsLoaded(SkuDetailsCallback callback, BillingResult result, List skuDetails) {
        if (result.getResponseCode() == 0) {
            Iterator iterator = skuDetails.iterator();
            while (iterator.hasNext()) {
                Logger.info(String.format("SUB :: Sku details retrieved: %s", (ProductDetails) iterator.next()));
            }
            callback.onSkuDetails((ProductDetails[]) skuDetails.toArray(new ProductDetails[0]));
        }
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        BillingManager.setPurchaseListener(purchaseListener);
    }

    public void applyPromoCode(String sku, String promotionId, String promoCode) {
        // Passes a null callback, so every completion path skips it.
        applyPromoCodeWithCallback(sku, promotionId, promoCode, null);
    }

    /**
     * Stores the promo code and launches the purchase flow for the given sku and promotion.
     * @param sku The sku to purchase
     * @param promotionId The offer tag to look for in the sku's offers
     * @param promoCode The code sent along with the subscription validation
     * @param callback Run once the purchase flow was launched or could not be launched
     */
    public void applyPromoCodeWithCallback(String sku, String promotionId, String promoCode, ActionCallback callback) {
        // Remember the code so it is sent along with the subscription validation
        preferences.setAppliedCode(promoCode);
        // Mark billing as busy while the sku is queried
        BillingManager.setProcessing(true);
        // The processing flag set above is cleared on the no-connection path and on each failure
        // path of onSkuDetailsLoaded. It is left set on the path that launches a billing flow.
        BillingManager.runWhenConnected(new ConditionCallback<Void>() {
            @Override
            public boolean onSuccess(Void result) {
                querySkuDetails(sku, promotionId, callback);
                return false;
            }

            @Override
            public boolean onEmpty() {
                BillingManager.setProcessing(false);
                if (callback != null)
                    callback.run();
                return false;
            }
        });
    }

    // ******************************* Sku and Purchases Handling ********************
    private void querySkuDetails(final String sku, final String promotionId, final ActionCallback callback) {
        // A single subscription product is queried, and onSkuDetailsLoaded uses only the first
        // returned entry.
        final List SKUList = new ArrayList();
        SKUList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType("subs").build());
        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(SKUList);
        Logger.info(String.format("SUB :: Querying sku details for: %s", sku));

        BillingManager.getBillingClient().queryProductDetailsAsync(params.build(), (result, skuDetails) -> onSkuDetailsLoaded(callback, promotionId, sku, result, skuDetails));
    }

    private void onSkuDetailsLoaded(ActionCallback callback, String promotionId, String sku, BillingResult result2, List skuDetails) {
        if (result2.getResponseCode() == 0) {
            UserSubscription currentSubscription = app.prefs.SubscriptionManager2.getInstance().getCurrentSubscription();
            // The current sku and purchase token come only from a stored subscription that has not
            // expired. Otherwise both stay null, which rules out the plan-change parameters later.
            String currentSku = (currentSubscription != null && !currentSubscription.isExpired()) ? currentSubscription.getSku() : null;
            String purchaseToken = (currentSubscription != null && !currentSubscription.isExpired()) ? currentSubscription.getPurchaseToken() : null;
            ProductDetails skuDetail;
            ProductDetails.SubscriptionOfferDetails offerDetails = null;
            List tags = new ArrayList();
            // An empty result leaves nothing to buy, so processing is cleared and the callback
            // runs without a launch.
            if (skuDetails.isEmpty()) {
                BillingManager.setProcessing(false);
                if (callback != null)
                    callback.run();
                return;
            }

            skuDetail = (ProductDetails) skuDetails.get(0);
            Logger.info(String.format("SUB :: Sku details retrieved: %s", skuDetail.toString()));
            List skuDetailsOfferDetails = skuDetail.getSubscriptionOfferDetails();
            if (skuDetailsOfferDetails != null && !skuDetailsOfferDetails.isEmpty()) {
                for (int i = 0; i < skuDetailsOfferDetails.size(); i++) {
                    ProductDetails.SubscriptionOfferDetails offerDetail = (ProductDetails.SubscriptionOfferDetails) skuDetailsOfferDetails.get(i);
                    // Without a promotion id, take the first offer that is not developer-determined
                    List offerTags = offerDetail.getOfferTags();
                    boolean emptyPromotionId = TextUtils.isEmpty(promotionId);
                    // The first matching offer wins and the loop stops. For example, given offers
                    // tagged ["intro"] and ["developer-determined", "promo1"], promotionId
                    // "promo1" picks the second offer, and an empty promotionId picks the first.
                    boolean promotionIdFound = emptyPromotionId ? !offerTags.contains("developer-determined") : offerTags.contains(promotionId);
                    if (promotionIdFound) {
                        offerDetails = offerDetail;
                        break;
                    }
                }
            }

            if (offerDetails != null)
                offerDetails.getBasePlanId();
            if (offerDetails != null) {
                tags.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetail)
                        .setOfferToken(offerDetails.getOfferToken())
                        .build());
                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams
                        .newBuilder().setProductDetailsParamsList(tags);
                // Plan-change parameters are added only when SubscriptionSkus reports an active
                // subscription and an unexpired stored subscription supplied a token. Otherwise
                // the flow is a plain new purchase. The old token is replaced using the mode from
                // resolvePlanType(currentSku, sku).
                if (SubscriptionSkus.isActiveSubscription() && purchaseToken != null) {
                    // Launch upgrade or change subscription
                    flowParamsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(purchaseToken)
                            .setSubscriptionReplacementMode(resolvePlanType(currentSku, sku)).build());
                }
                BillingFlowParams flowParams = flowParamsBuilder.build();
                Logger.info(String.format("SUB :: Launching billing flow for : %s", skuDetail.getProductId()));
                // Ensure we have a foreground activity to start the purchase flow with
                if (getActivity() != null)
                    BillingManager.getBillingClient().launchBillingFlow(getActivity(), flowParams);
                // Runs right after the launch request, before the user finishes or cancels, so it
                // marks only that the flow was started and says nothing of its outcome. It also
                // runs when no activity was available to launch with.
                if (callback != null)
                    callback.run();
            } else {
                // No offer matched, so this ends like the other failure paths.
                BillingManager.setProcessing(false);
                if (callback != null)
                    callback.run();
            }
        } else {
            // A non-zero response code from the details query ends the same way as an empty
            // result.
            BillingManager.setProcessing(false);
            if (callback != null)
                callback.run();
        }
    }

    private void queryBillingPurchases(final ConditionCallback callback) {
        Logger.info("SUB :: Querying billing purchases");
        QueryPurchasesParams f = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();

        // Only subscription purchases are queried. onPurchasesLoaded does not look at the response
        // code.
        BillingManager.getBillingClient().queryPurchasesAsync(f, (result, purchases) -> onPurchasesLoaded(callback, result, purchases));
    }

    private void onPurchasesLoaded(ConditionCallback callback, BillingResult result, List purchases2) {
        Logger.info(String.format("SUB :: Billing purchases found: %s", purchases2.size()));
        // Zero purchases hand control to the callback's onEmpty.
        if (purchases2.size() == 0) {
            callback.onEmpty();
        } else {
            // A single purchase is used whatever its sku. If onSuccess returns false, it is
            // acknowledged and validated. The arguments are the first sku, the order id and the
            // purchase token, in the order validateSubscription's parameters expect.
            if (purchases2.size() == 1) {
                Purchase purchase = (Purchase) purchases2.get(0);
                if (!callback.onSuccess(purchase)) {
                    String signedDate = purchase.getOrderId();
                    String order_id = purchase.getPurchaseToken();
                    String token = PurchaseUtils.getFirstSku(purchase);
                    validateSubscription(token, signedDate, order_id, purchase);
                }
                return;
            }
            // With several purchases, four slots rank the known skus: business yearly, business
            // monthly, pro yearly, pro monthly. A later purchase with the same sku overwrites an
            // earlier one, and purchases with any other sku are logged but never chosen. For
            // example, pro monthly plus business yearly fill slots 3 and 0, and only the business
            // yearly purchase is validated.
            Purchase[] availablePurchases = new Purchase[4];
            for (Object item : purchases2) {
                Purchase purchase = (Purchase) item;
                if (SubscriptionSkus.getBusinessYearlySku().equals(PurchaseUtils.getFirstSku(purchase))) {
                    availablePurchases[0] = purchase;
                } else if (SubscriptionSkus.getBusinessMonthlySku().equals(PurchaseUtils.getFirstSku(purchase))) {
                    availablePurchases[1] = purchase;
                } else if (SubscriptionSkus.getProYearlySku().equals(PurchaseUtils.getFirstSku(purchase))) {
                    availablePurchases[2] = purchase;
                } else if (SubscriptionSkus.getProMonthlySku().equals(PurchaseUtils.getFirstSku(purchase))) {
                    availablePurchases[3] = purchase;
                }
                Logger.info(String.format("SUB :: Billing purchase details: %s", purchase));
            }

            // Handle only the first purchase in priority order
            for (int i = 0; i < availablePurchases.length; i++) {
                Purchase purchase = availablePurchases[i];
                if (purchase != null) {
                    if (!(callback.onSuccess(purchase))) {
                        String signedDate = purchase.getOrderId();
                        String order_id = purchase.getPurchaseToken();
                        String token = PurchaseUtils.getFirstSku(purchase);
                        validateSubscription(token, signedDate, order_id, purchase);
                    }
                    // The loop stops after the first filled slot whether or not it was validated.
                    // If no slot is filled, nothing is validated and onEmpty is not called either.
                    break;
                }
            }
        }

    }

    private void showSubscriptionConflict() {
        BroadcastHelper.send(getContext(), "ZenbeDor.USER_SUBSCRIPTION_CONFLICT");
    }

    private void showSubscriptionExpired() {
        BroadcastHelper.send(getContext(), "ZenbeDor.USER_SUBSCRIPTION_EXPIRED");
    }

    // ************************** Purchase Validation ************************************
    private void broadcastSubscriptionUpdate(UserSubscription userSubscription, boolean uponPurchase, boolean differentSubscription) {
        // The update broadcast carries the purchase flag and the subscription as a parcelable, and
        // it is sent every time this runs, even for a null subscription.
        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_UPON_PURCHASE", uponPurchase);
        extras.putParcelable("EXTRA_USER_SUBSCRIPTION", userSubscription);
        BroadcastHelper.sendWithExtras(getContext(), extras, "ZenbeDor.USER_SUBSCRIPTION_UPDATED");
        // An unexpired subscription gets a reload scheduled at its end date.
        if (userSubscription != null && !userSubscription.isExpired()) {
            reminder.scheduleLoadSubscriptionsOnTime(userSubscription.getEndDate());
        }
        // The subscription-changed reminder is scheduled only for changes that did not come from
        // an in-app purchase. handleUpdatedSubscription passes uponPurchase true and so never
        // triggers it.
        if (!uponPurchase && differentSubscription)
            reminder.scheduleSubscriptionChanged();
    }

    private void validateSubscription(final String sku, final String orderId, final String token, final Purchase purchase) {
        // The acknowledgement is requested before validation, and validation does not wait for its
        // result.
        acknowledgePurchase(purchase);
        final ArrayList subList = new ArrayList();
        final ValidateSubscriptionRequest current = new ValidateSubscriptionRequest(sku, token, orderId, preferences.getAppliedCode());
        subList.add(current);
        // The applied promo code stored by applyPromoCodeWithCallback goes with this request. Only
        // handleUpdatedSubscription clears it.
        dataRepository.validateSubscription(sku, orderId, token, preferences.getAppliedCode())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::handleValidatedSubscription, e -> onValidateError(e));
    }

    private void onValidateError(Throwable error) {
        Logger.info(String.format("API :: User subscription failed to validate: %s", error.getMessage()));
        handleAuthError(error);
        ErrorHandler.toResponseBean(error);
    }

    private void handleValidatedSubscription(ValidateSubscriptionResponse response) {
        Logger.info(String.format("API :: User subscription validated: %s", response.toJson()));
        // The latest subscription goes through the same expiry check, comparison and conditional
        // broadcast as in onSubscriptionLoaded.
        UserSubscription userSubscription = response.getLastestUserSubscription();
        if (app.prefs.SubscriptionManager2.getInstance().hasJustExpired(userSubscription)) {
            showUpgradeDialog();
            showSubscriptionExpired();
        }
        boolean differentSubscription = app.prefs.SubscriptionManager2.getInstance().isDifferentSubscription(userSubscription);
        if (app.prefs.SubscriptionManager2.getInstance().updateSubscription(userSubscription))
            broadcastSubscriptionUpdate(userSubscription, false, differentSubscription);

        UserSubscription validatedUserSubscription = response.getValidatedUserSubscription();
        // Passed to the application instance even when null.
        MyApplication.getInstance().setUserSubscription(validatedUserSubscription);

        if (validatedUserSubscription != null) {
            // A validated subscription is reported as a conflict
            showSubscriptionConflict();
        }
    }

    private void handleUpdatedSubscription(Purchase purchase, UserSubscription subscription) {
        Logger.info(String.format("API :: User subscription validated: %s", subscription.toJson()));
        // The progress dialog shown by updateSubscription is dismissed before anything else.
        ProgressHelper.obtain(getContext()).dismiss();
        if (app.prefs.SubscriptionManager2.getInstance().hasJustExpired(subscription)) {
            showUpgradeDialog();
            showSubscriptionExpired();
        }

        boolean differentSubscription = app.prefs.SubscriptionManager2.getInstance().isDifferentSubscription(subscription);
        // Promo state is cleared only when updateSubscription reports a change. The applied code
        // is always cleared. The offer code is cleared only when the stored offer sku equals the
        // purchase's first sku; its promotion is then deleted and both offer preferences set to
        // null. A different sku keeps them.
        if (app.prefs.SubscriptionManager2.getInstance().updateSubscription(subscription)) {

            // Clear own promotions if the user has already attached it
            if (preferences.getAppliedCode() != null) {
                preferences.setAppliedCode(null);
            }
            if (preferences.getOfferCode() != null) {
                String sku = PurchaseUtils.getFirstSku(purchase);
                if (preferences.getOfferSku() != null && preferences.getOfferSku().equals(sku)) {
                    localDataSource.deletePromotionByCode(preferences.getOfferCode());
                    preferences.setOfferSku(null);
                    preferences.setOfferCode(null);
                }
            }

            // uponPurchase is true here, so broadcastSubscriptionUpdate skips the
            // subscription-changed reminder.
            broadcastSubscriptionUpdate(subscription, true, differentSubscription);
        }
    }

    public void updateSubscription(final Purchase purchase) {
        // The progress dialog stays up until handleUpdatedSubscription or onUpdateError dismisses
        // it.
        ProgressHelper.obtain(getContext()).show();

        acknowledgePurchase(purchase);

        final ArrayList<ValidateSubscriptionRequest> subList = new ArrayList<>();
        // The one-element list is kept for the error path, which turns it into the debug payload.
        // The constructor order is sku, purchase token, order id, applied code.
        final ValidateSubscriptionRequest current = new ValidateSubscriptionRequest(PurchaseUtils.getFirstSku(purchase), purchase.getPurchaseToken(), purchase.getOrderId(), preferences.getAppliedCode());
        subList.add(current);
        dataRepository.updateSubscriptions(subList)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(subscription -> handleUpdatedSubscription(purchase, subscription),
                        error -> onUpdateError(subList, purchase, error));
    }

    private void finishActivity(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().finish();
    }

    private void onUpdateError(final ArrayList subList, final Purchase purchase, Throwable error) {
        Logger.info(String.format("API :: User subscription failed to validate: %s", error.getMessage()));
        // An error happen disable the busy indicator and alert the user about the problem
        ProgressHelper.obtain(getContext()).dismiss();
        // buildValidationPayload always returns non-empty text, so the error dialog gets a Debug
        // button. finishActivity is then attached to the debug dialog's dismissal rather than to
        // the error dialog.
        String payload = buildValidationPayload(subList);
        showPurchaseErrorDialog(error.getMessage(), payload,
                dialog -> finishActivity(dialog),
                (dialog, which) -> retryPurchaseUpdate(purchase, dialog, which));
    }

    private void retryPurchaseUpdate(Purchase purchase, DialogInterface dialog, int which) {
        // A retry runs the whole update again: another progress dialog, another acknowledgement
        // check and a new backend request for the same purchase.
        updateSubscription(purchase);
    }

    private void loadPackageRules() {
        // On success, the base callback's success handling runs first and the rules are then saved
        // to the shared store. A failure goes only to the base handler, and nothing is saved.
        Api.getApiService().getPackageRules()
                .enqueue(new ApiCallback<PackageRules>(getContext()) {

                    @Override
                    public void onApiSuccess(PackageRules result) {
                        handleRules(result);
                    }

                    @Override
                    public void onApiFailure(boolean offline, String message) {
                        super.onApiFailure(offline, message);
                    }

                    private void handleRules(PackageRules packageRules) {
                        super.onApiSuccess(packageRules);
                        app.prefs.SubscriptionManager2.getInstance().savePackageRules(packageRules);
                    }
                });
    }

    private void loadPrioritySkus() {
        // Follows the same pattern as loadPackageRules, with the priority skus saved through
        // saveSkuList.
        Api.getApiService().getPrioritySKUs()
                .enqueue(new ApiCallback<ArrayList<PrioritySku>>(getContext()) {

                    @Override
                    public void onApiSuccess(ArrayList<PrioritySku> result) {
                        handleSkus(result);
                    }

                    @Override
                    public void onApiFailure(boolean offline, String message) {
                        super.onApiFailure(offline, message);
                    }

                    private void handleSkus(ArrayList skuSetupResponses) {
                        super.onApiSuccess(skuSetupResponses);
                        app.prefs.SubscriptionManager2.getInstance().saveSkuList(skuSetupResponses);
                    }
                });
    }

    private String buildValidationPayload(ArrayList subList) {
        // Builds one JSON object per request with sku, token, orderId and code, collects them and
        // reparses the collection from its text. It then joins the user id, the user token and
        // that JSON with ", ", as in "<id>, <token>, <json>". A failed reparse puts the literal
        // text null in the JSON's place. A failed put only prints a stack trace, so an item can be
        // added incomplete.
        User user = localDataSource.getUser();
        JsonElement requests = new JsonElement();
        for (int i = 0; i < subList.size(); i++) {
            ValidateSubscriptionRequest req = (ValidateSubscriptionRequest) subList.get(i);
            JsonObject item = new JsonObject();
            try {
                item.put("sku", req.getSku());
                item.put("token", req.getToken());
                item.put("orderId", req.getOrderId());
                item.put("code", req.getCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            requests.add(item);
        }

        JsonElement jsonObject = null;
        try {
            jsonObject = new JsonElement(String.valueOf(requests));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        String rawJson = null;
        if (jsonObject != null)
            rawJson = jsonObject.toString();
        return user.getId() + ", " + user.getToken() + ", " + rawJson;
    }


    private void showDebugDialog(String debugPayload, DialogInterface.OnDismissListener onDismiss, DialogInterface dialog, int which) {
        // The onDismiss handed over from the error dialog is attached here. It runs whenever this
        // dialog closes, including after Copy, since an AlertDialog button click closes the
        // dialog.
        Dialogs.newDialogBuilder(getActivity())
                .setTitle("Debug")
                .setMessage(debugPayload)
                .setNegativeButton(2131951871, (dialog1, which1) -> dismissDebugDialog(dialog1, which1)).setOnDismissListener(onDismiss)
                .setPositiveButton("Copy", (dialog2, which2) -> copyToClipboard(debugPayload, dialog2, which2)).show();
    }

    ///  UTILITIES ///////////////////////////////////////////////////////////////////////////////
    private static void dismissDebugDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void copyToClipboard(String debugPayload, DialogInterface dialog1, int which1) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The payload serves as both the clip label and the copied text.
        ClipData clip = ClipData.newPlainText(debugPayload, debugPayload);
        clipboard.setPrimaryClip(clip);
    }

    private static void dismissSubscriptionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissPurchaseErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public interface SkuDetailsCallback {
        void onSkuDetails(ProductDetails[] skuDetailsList);
    }


    // ********************************* Dialogs & Feedback *****************************************

    public void showPurchaseErrorDialog(String message, String debugPayload, DialogInterface.OnDismissListener onDismiss, DialogInterface.OnClickListener retry) {
        // Nothing is shown without a live activity, and any exception while building or showing
        // the dialog is swallowed. setCancelable(false) blocks back and outside touches, so only a
        // button closes the dialog. The positive button calls retry.
        if (getActivity() != null) {
            try {
                AlertDialog.Builder builder = Dialogs.newDialogBuilder(getActivity())
                        .setTitle(2131951934).setMessage(message)
                        .setNegativeButton(2131951871, (dialog, which) -> dismissPurchaseErrorDialog(dialog, which))
                        .setPositiveButton(2131953047, retry)
                        .setCancelable(false)
                        .setOnDismissListener((onDismiss != null) && TextUtils.isEmpty(debugPayload) ? onDismiss : null);

                // Prepare debug button if indicated
                if (!TextUtils.isEmpty(debugPayload)) {
                    // onDismiss goes on the error dialog only when there is no debug payload. With
                    // a payload it moves to the debug dialog, so it fires only if Debug is opened
                    // and then closed.
                    builder = builder.setNeutralButton("Debug", (dialog, which) -> showDebugDialog(debugPayload, onDismiss, dialog, which));
                }
                builder.show();
            } catch (Exception e) {
                // Failures to show the dialog are ignored
            }
        }
    }

    public void showUpgradeDialog() {
        showUpgradeDialogWithListener(null);
    }

    public void showUpgradeDialogWithListener(DialogInterface.OnDismissListener listener) {
        if (getActivity() != null) {
            try {
                // The title fills a format string with a plan label: business when isBusinessPlan
                // is true, otherwise pro when isProPlan is true, otherwise the plus suffix label.
                // toUpperCase applies only to the pro or plus label, not to the business one.
                AlertDialog.Builder builder = Dialogs.newDialogBuilder(getActivity())
                        .setTitle(getActivity().getString(2131953256,
                                app.prefs.SubscriptionManager2.getInstance().isBusinessPlan() ? getActivity().getString(2131952334) :
                                        (app.prefs.SubscriptionManager2.getInstance().isProPlan() ? getActivity().getString(2131952400) :
                                                PostTextFormatter.forContext(getActivity()).plusSuffixLabel()).toUpperCase()))
                        .setMessage(2131952752)
                        .setNegativeButton(2131952865, (dialog, which) -> dismissSubscriptionDialog(dialog, which));

                // Without a listener, closing the dialog triggers nothing beyond dismissal.
                if (listener != null)
                    builder.setOnDismissListener(listener);

                builder.show();
            } catch (Exception e) {
                // Failures to show the dialog are ignored
            }
        }
    }

}
