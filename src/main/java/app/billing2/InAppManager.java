/*
 * Coordinates one-time in-app products between the Play billing client, the app's server API and
 * the local database. Products flow from the server list through Play product details into the
 * local product table, and purchases flow from Play queries through server validation into the
 * local purchase table, after which they are consumed on Play and may be announced by a broadcast.
 * Local purchases also back quota accounting: remaining counts are summed per product type and
 * spent across purchases in list order. Results go back through ResultCallback, and after a
 * purchase save the callback's onSuccess return value decides whether the broadcast is sent;
 * billing listener results are re-posted to the main thread. Billing calls wait on
 * BillingManager.runWhenConnected, and consumeProduct raises BillingManager's processing flag
 * before any of this starts.
 */
package app.billing2;

import app.analytics.AnalyticsLogger;
import app.broadcast.BroadcastHelper;
import callbacks.ConditionCallback;
import callbacks.ResultCallback;
import tasks.DatabaseTask;
import app.util.DateUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.ValidatePurchaseRequest;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.model.reloaded.inapp.ProductCounter;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("ALL")
public class InAppManager {

    /**
     * Created lazily by runOnMain on first use and then reused, bound to the main looper.
     */
    private Handler handler;
    /**
     * Held weakly so a manager kept by a pending billing or network callback does not keep a
     * finished activity alive; stays null when the manager was built from a non-activity context.
     */
    private WeakReference activityRef;

    /**
     * Injected in the constructor; getContext falls back to it when there is no live activity.
     */
    @Inject Context context;

    @Inject DataRepositoryImpl dataRepository;
    @Inject LocalDataSourceImpl localDataSource;

    /**
     * Injection runs first so the database and context fields are set before any method can use
     * them; the activity reference is only recorded for an Activity, so a manager from ofContext
     * with a non-activity context never launches a billing flow.
     */
    private InAppManager(Context context) {
        ((MyApplication) context.getApplicationContext()).getAppComponent().inject(this);

        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
    }

    public static InAppManager ofActivity(Activity activity) {
        return new InAppManager(activity);
    }

    public static InAppManager ofContext(Context context) {
        return new InAppManager(context);
    }

    /**
     * Billing listener results pass through here so ResultCallbacks run on the main thread; the
     * runnable is always queued and never run inline, even when the caller is already on the main
     * thread.
     */
    private void runOnMain(Runnable runnable) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());

        handler.post(runnable);
    }

    /**
     * Queries a single one-time ("inapp") product and hands the result straight to
     * launchBillingFlow; consumeProduct reaches it once the client is connected.
     */
    private void queryProduct(String productId) {
        List productList = new ArrayList();

        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("inapp")
                .build());

        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(productList);

        BillingManager.getBillingClient().queryProductDetailsAsync(params.build(), (billingResult, productDetailsList) -> {
            launchBillingFlow(billingResult, productDetailsList);
        });
    }

    /**
     * Same query for many ids in one request, but the result goes to deliverProductDetails for the
     * caller instead of opening a purchase screen.
     */
    private void queryProducts(String[] productIds, ResultCallback resultCallback) {
        List productList = new ArrayList();

        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .build());
        }

        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(productList);

        BillingManager.getBillingClient().queryProductDetailsAsync(params.build(), (billingResult, productDetailsList) -> {
            deliverProductDetails(resultCallback, billingResult, productDetailsList);
        });
    }

    /**
     * Opens the purchase screen for the first returned product. A non-zero result, an empty list,
     * or details without a one-time offer clear the processing flag that consumeProduct set.
     */
    private void launchBillingFlow(BillingResult billingResult, List productDetailsList) {
        // response code 0 means OK
        if (billingResult.getResponseCode() == 0) {
            if (productDetailsList.size() == 0) {
                BillingManager.setProcessing(false);
                return;
            }

            // Only the first entry is used, since queryProduct asks for exactly one id.
            ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);

            List productDetailsParamsList = new ArrayList();

            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());

                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                // The billing flow needs an Activity; with the reference cleared nothing is
                // launched here.
                if (getActivity() != null) {
                    BillingManager.getBillingClient().launchBillingFlow(getActivity(), flowParams);
                }
            } else {
                BillingManager.setProcessing(false);
            }

        } else {
            BillingManager.setProcessing(false);
        }
    }

    private void queryPurchases(ResultCallback resultCallback) {
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();

        BillingManager.getBillingClient().queryPurchasesAsync(purchasesParams, (billingResult, purchases) -> {
            deliverPurchases(resultCallback, billingResult, purchases);
        });
    }

    /**
     * Replaces the whole local product table with the given list inside one transaction, then
     * reads the table back so the callback receives the stored rows rather than the input objects.
     */
    private void saveProducts(List products, ResultCallback resultCallback) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            List productList;

            @Override
            public void run() {
                localDataSource.beginTransaction();

                try {
                    // Clearing first means products dropped from the server list disappear
                    // locally; if any step throws, the transaction is ended without being marked
                    // successful.
                    localDataSource.clearProducts();

                    for (Product product : (List<Product>)products) {
                        localDataSource.addProduct(product);
                    }

                    // If an earlier step throws, this read is skipped and post hands the callback
                    // null.
                    productList = localDataSource.getProducts();

                    localDataSource.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localDataSource.endTransaction();
                }
            }

            @Override
            public void post() {
                if (resultCallback != null) resultCallback.onSuccess(productList);
            }
        });
    }

    /**
     * Writes purchases locally, linking each to its stored product and recording the new row id on
     * the passed object. With deleteAll the table is cleared first and the callback gets every
     * stored purchase; without it the callback gets the input list itself.
     */
    private void savePurchases(List purchases, boolean grantAccess, boolean deleteAll, ResultCallback resultCallback) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            final List purchaseList = new ArrayList();

            @Override
            public void run() {
                localDataSource.beginTransaction();

                try {
                    if (deleteAll) localDataSource.clearPurchases();

                    for (ProductPurchase purchase : (List<ProductPurchase>)purchases) {
                        // A purchase whose product id has no stored product is still saved, just
                        // without a product attached.
                        Product purchaseProduct = localDataSource.getProductByProductId(purchase.getProductId());

                        if (purchaseProduct != null) purchase.setProduct(purchaseProduct);

                        long id = localDataSource.addPurchase(purchase);

                        purchase.setId(id);
                    }

                    if (deleteAll) {
                        purchaseList.addAll(localDataSource.getPurchases());
                    } else {
                        purchaseList.addAll(purchases);
                    }

                    localDataSource.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localDataSource.endTransaction();
                }
            }

            @Override
            public void post() {
                // The broadcast is sent only for a non-empty list and only when there is no
                // callback or its onSuccess returns false.
                if (! (resultCallback != null && resultCallback.onSuccess(purchaseList))) {
                    if (purchaseList.size() != 0) broadcastPurchased(purchaseList, grantAccess);
                }
            }
        });
    }

    /**
     * The grant flag is true only for saves that started from validateAndGrant; a null list sends
     * the broadcast without the purchases extra.
     */
    private void broadcastPurchased(List purchaseList, boolean grantAccess) {
        Bundle extras = new Bundle();

        extras.putBoolean("EXTRA_UPON_PURCHASE", grantAccess);

        if (purchaseList != null) {
            // Copied into an ArrayList because the Bundle method takes that type.
            extras.putParcelableArrayList("EXTRA_IN_APP_PURCHASES", new ArrayList(purchaseList));
        }

        BroadcastHelper.sendWithExtras(getContext(), extras, "ZenbeDor.IN_APP_PRODUCT_PURCHASED");
    }

    /**
     * Sends one validation request per Play purchase, built from its first SKU, token and order
     * id, for the current user. The server's returned purchases, not the Play objects, are what
     * get saved.
     */
    private void validatePurchases2(List purchases, boolean grantAccess, ResultCallback resultCallback) {
        ArrayList<ValidatePurchaseRequest> purchaseRequests = new ArrayList<>();

        for (Purchase purchase : (List<Purchase>)purchases) {
            ValidatePurchaseRequest req = new ValidatePurchaseRequest(
                    PurchaseUtils.getFirstSku(purchase), purchase.getPurchaseToken(), purchase.getOrderId());

            purchaseRequests.add(req);
        }

        MyApplication.isGuestUser();
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());

        Api.getApiService().validatePurchases(userId, purchaseRequests).enqueue(new ApiCallback<ArrayList<ProductPurchase>>(getContext()) {

            @Override
            public void onApiSuccess(ArrayList<ProductPurchase> response) {
                super.onApiSuccess(response);

                // Saved without clearing, so other local purchases stay. Consumption happens only
                // after the server accepted the batch, so after a failure the purchases stay on
                // Play and a later restorePurchases finds them again.
                savePurchasesFor(InAppManager.this, response, grantAccess, false, resultCallback);

                for (Purchase purchase : (List<Purchase>)purchases) {
                    consumePurchaseFor(InAppManager.this, purchase);
                }
            }

            @Override
            public void onApiFailure(boolean invalidToken, String errorMessage) {
                super.onApiFailure(invalidToken, errorMessage);

                if (resultCallback != null) resultCallback.onError(errorMessage);
            }

        });
    }

    /**
     * Consuming lets the same one-time product be bought again; purchases in any other state, such
     * as pending, are left alone.
     */
    private void consumePurchase(Purchase purchase) {
        // purchase state 1 means purchased
        if (purchase.getPurchaseState() == 1) {
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            BillingManager.getBillingClient().consumeAsync(params, (billingResult, s) -> {
                checkResult(billingResult, s);
            });
        }
    }

    private static void checkResult(BillingResult billingResult, String s) {
        billingResult.getResponseCode();
    }

    /**
     * Attaches to each counter that has a product id its stored product and all its local
     * purchases, then passes the same counter objects on. Counters without an id pass through
     * unchanged, and an empty input leaves the handed-on list empty.
     */
    private void fillProductCounters(List counters, ResultCallback resultCallback) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            final List productCounters = new ArrayList();

            @Override
            public void run() {
                if (counters.isEmpty()) return;

                for (ProductCounter counter : (List<ProductCounter>)counters) {
                    if (counter.getProductId() != null) {
                        Product counterProduct = localDataSource.getProductByProductId(counter.getProductId());
                        List counterPurchases = localDataSource.getPurchasesByProductId(counter.getProductId(), null, null);

                        if (counterProduct != null) counter.setProduct(counterProduct);

                        counter.setProductPurchases(counterPurchases);
                    }
                }

                productCounters.addAll(counters);
            }

            @Override
            public void post() {
                if (resultCallback != null) resultCallback.onSuccess(productCounters);
            }
        });
    }

    /**
     * Logs nothing unless grantAccess is true. Only the first purchase is described in the bundle;
     * its product type picks one extra per-type event, and types outside the listed cases add no
     * such event.
     */
    public void logPurchaseEvent(ArrayList purchaseList, boolean grantAccess) {
        if (grantAccess) {
            AnalyticsLogger.logEvent("User_Purchased");

            if (! purchaseList.isEmpty()) {
                ProductPurchase purchase = (ProductPurchase) purchaseList.get(0);

                Bundle bundle = new Bundle();
                bundle.putString("productId", purchase.getProductId());
                bundle.putInt("quantity", purchase.getQuantity());

                AnalyticsLogger.logEventWithBundle("User_Purchased", bundle);

                switch (purchase.getProductType()) {
                    case "character_limit":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_character_limit_top_up", bundle);
                        break;
                    case "post_repeat":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_post_repeat_top_up", bundle);
                        break;
                    case "pending_post":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_pending_post_top_up", bundle);
                        break;
                    case "schedule_status":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_schedule_status_top_up", bundle);
                        break;
                    case "attachment_img_video":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_attachment_img_vid_top_up", bundle);
                        break;
                    case "attachment_doc_audio":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_attachment_aud_doc_top_up", bundle);
                        break;
                    case "recipient":
                        AnalyticsLogger.logEventWithBundle("User_Purchased_recipient_top_up", bundle);
                        break;
                }
            }
        }
    }

    /**
     * Package-level entry points to the private steps, used by the anonymous callbacks in this
     * class and by ProductDetailsCallback in this package.
     */
    static void runOnMainFor(InAppManager inAppManager, Runnable runnable) {
        inAppManager.runOnMain(runnable);
    }

    static void queryProductFor(InAppManager inAppManager, String productId) {
        inAppManager.queryProduct(productId);
    }

    static void queryProductsFor(InAppManager inAppManager, String[] productIds, ResultCallback resultCallback) {
        inAppManager.queryProducts(productIds, resultCallback);
    }

    static void queryPurchasesFor(InAppManager inAppManager, ResultCallback resultCallback) {
        inAppManager.queryPurchases(resultCallback);
    }

    static void saveProductsFor(InAppManager inAppManager, List products, ResultCallback resultCallback) {
        inAppManager.saveProducts(products, resultCallback);
    }

    static void savePurchasesFor(InAppManager inAppManager, List purchases, boolean grantAccess, boolean deleteAll, ResultCallback resultCallback) {
        inAppManager.savePurchases(purchases, grantAccess, deleteAll, resultCallback);
    }

    static void broadcastPurchasedFor(InAppManager inAppManager, List purchaseList, boolean grantAccess) {
        inAppManager.broadcastPurchased(purchaseList, grantAccess);
    }

    static void consumePurchaseFor(InAppManager inAppManager, Purchase purchase) {
        inAppManager.consumePurchase(purchase);
    }

    static void fillProductCountersFor(InAppManager inAppManager, List counters, ResultCallback resultCallback) {
        inAppManager.fillProductCounters(counters, resultCallback);
    }

    /**
     * Null when built from a non-activity context or once the activity has been collected.
     */
    public Activity getActivity() {
        return activityRef != null ? (Activity) activityRef.get() : null;
    }

    /**
     * Prefers the live activity, so ApiCallback and string lookups receive it while it exists.
     */
    public Context getContext() {
        return getActivity() != null ? getActivity() : context;
    }

    /**
     * Starts product sync: SupportedProductsCallback fetches Play details for the server list and
     * saves, and the callback finally receives the saved products from saveProducts.
     */
    public void fetchSupportedProducts(ResultCallback resultCallback) {
        Api.getApiService().getSupportedProducts().enqueue(new SupportedProductsCallback(this, getContext(), resultCallback));
    }

    /**
     * Server purchases replace the whole local purchase table (deleteAll true), with the grant
     * flag false.
     */
    public void fetchPurchases(ResultCallback resultCallback) {
        MyApplication.isGuestUser();
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());

        Api.getApiService().getPurchases(userId).enqueue(new ApiCallback<ArrayList<ProductPurchase>>(getContext()) {

            @Override
            public void onApiSuccess(ArrayList<ProductPurchase> response) {
                super.onApiSuccess(response);

                savePurchasesFor(InAppManager.this, response, false, true, resultCallback);
            }

            @Override
            public void onApiFailure(boolean invalidToken, String errorMessage) {
                super.onApiFailure(invalidToken, errorMessage);

                if (resultCallback != null) resultCallback.onError(errorMessage);
            }

        });
    }

    /**
     * Counters come from the server and are then filled from the local tables, so they reflect
     * whatever products and purchases are stored at that moment.
     */
    public void fetchProductCounters(ResultCallback resultCallback) {
        MyApplication.isGuestUser();
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());

        Api.getApiService().getProductCounters(userId).enqueue(new ApiCallback<ArrayList<ProductCounter>>(getContext()) {

            @Override
            public void onApiSuccess(ArrayList<ProductCounter> response) {
                super.onApiSuccess(response);

                fillProductCountersFor(InAppManager.this, response, resultCallback);
            }

            @Override
            public void onApiFailure(boolean invalidToken, String errorMessage) {
                super.onApiFailure(invalidToken, errorMessage);

                if (resultCallback != null) resultCallback.onError(errorMessage);
            }

        });
    }

    /**
     * Runs the full sync in order: products, then for a signed-in non-guest user the server
     * purchases, then a Play restore. The restore runs whether the server fetch succeeded or
     * failed, and nothing follows a product sync error.
     */
    public void syncProducts() {
        fetchSupportedProducts(new ResultCallback<List<Product>>() {
            @Override
            public boolean onSuccess(List<Product> list) {
                // Products are already saved by this point; guests and users without an id stop
                // here.
                if (MyApplication.isGuestUser()) return false;

                if (MyApplication.getCurrentUserId() == null) return false;

                fetchPurchases(new ResultCallback<List<ProductPurchase>>() {
                    @Override
                    public boolean onSuccess(List<ProductPurchase> purchaseList) {
                        restorePurchases(null);

                        // Returning false lets savePurchases broadcast the fetched list when it is
                        // non-empty.
                        return false;
                    }

                    @Override
                    public boolean onError(String errorMessage) {
                        restorePurchases(null);

                        return false;
                    }
                });

                return false;
            }

            @Override
            public boolean onError(String errorMessage) {
                return false;
            }
        });
    }

    /**
     * An empty Play result completes with an empty list without contacting the server; otherwise
     * purchases are validated with the grant flag false, so restored items are saved and, unless
     * the callback's onSuccess returns true, broadcast as non-grant.
     */
    public void restorePurchases(ResultCallback resultCallback) {
        queryPurchasesWhenConnected(new ResultCallback<List<Purchase>>() {
            @Override
            public boolean onSuccess(List<Purchase> purchases) {
                if (purchases.size() > 0) {
                    validateOnce(purchases, resultCallback);
                } else {
                    if (resultCallback != null) resultCallback.onSuccess(new ArrayList());
                }

                return false;
            }

            @Override
            public boolean onError(String errorMessage) {
                if (resultCallback != null) resultCallback.onError(errorMessage);

                return false;
            }

        });
    }

    /**
     * Reports -1 when any purchase of the type has total -1, otherwise the sum of remaining
     * counts; e.g. remaining 2 and 3 give 5, and no purchases give 0.
     */
    public void getRemainingCount(String productType, ResultCallback resultCallback) {
        loadPurchasesByType(productType, new ResultCallback<List<ProductPurchase>>() {
            @Override
            public boolean onSuccess(List<ProductPurchase> purchaseList) {
                int remainingCount;
                ProductPurchase purchase = (ProductPurchase) purchaseList.stream()
                        .filter(pp -> isUnlimited(pp))
                        .findFirst()
                        .orElse(null);

                // -1 stands for unlimited
                if (purchase != null) {
                    remainingCount = -1;
                } else {
                    remainingCount = (int) purchaseList.stream().mapToInt(ProductPurchase::getRemaining).sum();
                }

                if (resultCallback != null) resultCallback.onSuccess(remainingCount);

                return false;
            }

            @Override
            public boolean onError(String errorMessage) {
                if (resultCallback != null) resultCallback.onError(errorMessage);

                return false;
            }

            private static boolean isUnlimited(ProductPurchase purchase) {
                return purchase.getTotal() == -1;
            }

        });
    }

    /**
     * Spends quota across the type's purchases in list order, so earlier purchases are drained
     * first. An unlimited type reports -1 and an insufficient total reports an error, both without
     * changing anything.
     */
    public void consumeQuota(String productType, int quota, ResultCallback resultCallback) {
        loadPurchasesByType(productType, new ResultCallback<List<ProductPurchase>>() {
            @Override
            public boolean onSuccess(List<ProductPurchase> purchaseList) {
                int remainingConsumables = 0;
                ProductPurchase unlimited = (ProductPurchase) purchaseList.stream()
                        .filter(pp -> isUnlimited(pp))
                        .findFirst()
                        .orElse(null);

                // -1 stands for unlimited
                if (unlimited != null) {
                    remainingConsumables = -1;
                } else {
                    remainingConsumables = (int) purchaseList.stream().mapToInt(ProductPurchase::getRemaining).sum();
                }

                if (remainingConsumables == -1) {
                    if (resultCallback != null) resultCallback.onSuccess(remainingConsumables);

                    return false;
                }

                if (remainingConsumables < quota) {
                    if (resultCallback != null) {
                        resultCallback.onError(getContext().getString(R.string.err_not_enough_quota));
                    }

                    return false;
                }

                int remainingQuota = quota;

                // Example: remaining 3 and 5 with quota 4; the first drops to 0 leaving 1 to
                // spend, the second drops to 4, the loop stops, and the callback gets 8 - 4 = 4.
                for (int i = 0; i < purchaseList.size(); i++) {
                    ProductPurchase purchase = (ProductPurchase) purchaseList.get(i);
                    if (purchase.getRemaining() > remainingQuota) {
                        purchase.setRemaining(purchase.getRemaining() - remainingQuota);
                        remainingQuota = 0;
                    } else {
                        remainingQuota -= purchase.getRemaining();
                        purchase.setRemaining(0);
                    }

                    if (remainingQuota == 0) break;
                }

                // The whole list is saved, including untouched purchases; with a null callback, a
                // non-empty save ends in a broadcast with the grant flag false.
                savePurchasesFor(InAppManager.this, purchaseList, false, false, null);

                // Reported without waiting for the scheduled save to finish.
                if (resultCallback != null) resultCallback.onSuccess(remainingConsumables - quota);

                return false;
            }

            @Override
            public boolean onError(String errorMessage) {
                if (resultCallback != null) resultCallback.onError(errorMessage);

                return false;
            }

            private static boolean isUnlimited(ProductPurchase purchase) {
                return purchase.getTotal() == -1;
            }

        });
    }

    /**
     * A zero code goes to onSuccess with the list. Any other code goes to onError with
     * the result's debug message. Both are posted to the main thread.
     */
    private void deliverProductDetails(ResultCallback resultCallback, BillingResult billingResult, List productDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            if (resultCallback != null) runOnMain(() -> resultCallback.onSuccess(productDetailsList));
        } else {
            if (resultCallback != null) runOnMain(() -> resultCallback.onError(billingResult.getDebugMessage()));
        }
    }

    private void deliverPurchases(ResultCallback resultCallback, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == 0) {
            if (resultCallback != null) runOnMain(() -> resultCallback.onSuccess(purchases));
        } else {
            if (resultCallback != null) runOnMain(() -> resultCallback.onError(billingResult.getDebugMessage()));
        }
    }

    /**
     * A connection failure reports the connection error string on the main thread; once connected,
     * the detail query runs and its result reaches the callback through deliverProductDetails.
     */
    public void queryProductsWhenConnected(String[] productIds, ResultCallback resultCallback) {
        BillingManager.runWhenConnected(new ConditionCallback<Void>() {
            @Override
            public boolean onFailure() {
                if (resultCallback != null) runOnMainFor(InAppManager.this, () -> {
                    reportError(resultCallback);
                });

                return false;
            }

            @Override
            public boolean onSuccess(Void unused) {
                queryProductsFor(InAppManager.this, productIds, resultCallback);

                return false;
            }

            private void reportError(ResultCallback resultCallback) {
                String errorMessage = getContext().getString(R.string.err_connection_purchase);
                resultCallback.onError(errorMessage);
            }
        });
    }

    /**
     * Same pattern for listing Play purchases; restorePurchases builds on it.
     */
    public void queryPurchasesWhenConnected(ResultCallback resultCallback) {
        BillingManager.runWhenConnected(new ConditionCallback<Void>() {
            @Override
            public boolean onFailure() {
                if (resultCallback != null) runOnMainFor(InAppManager.this, () -> {
                    reportError(resultCallback);
                });

                return true;
            }

            @Override
            public boolean onSuccess(Void unused) {
                queryPurchasesFor(InAppManager.this, resultCallback);

                return true;
            }

            private void reportError(ResultCallback resultCallback) {
                String errorMessage = getContext().getString(R.string.err_connection_purchase);
                resultCallback.onError(errorMessage);
            }
        });
    }

    /**
     * Reads the type's purchases on the database executor and hands the list unchanged to the
     * callback; getRemainingCount and consumeQuota build on it.
     */
    public void loadPurchasesByType(String productType, ResultCallback resultCallback) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            List foundPurchases;

            @Override
            public void run() {
                foundPurchases = localDataSource.getPurchasesByType(productType, true, false);
            }

            @Override
            public void post() {
                if (resultCallback != null) resultCallback.onSuccess(foundPurchases);
            }
        });
    }

    public void loadAllPurchases(ResultCallback resultCallback) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            List foundPurchases;

            @Override
            public void run() {
                foundPurchases = localDataSource.getPurchases();
            }

            @Override
            public void post() {
                if (resultCallback != null) resultCallback.onSuccess(foundPurchases);
            }
        });
    }

    /**
     * For a fresh purchase: the grant flag is true and is carried into the purchased broadcast.
     */
    public void validateAndGrant(List purchases, ResultCallback resultCallback) {
        validatePurchases2(purchases, true, resultCallback);
    }

    public void validateOnce(List purchases, ResultCallback resultCallback) {
        validatePurchases2(purchases, false, resultCallback);
    }

    /**
     * Raises the processing flag before connecting; the connection failure and the
     * rejected-result, empty-list and no-offer cases in launchBillingFlow lower it again.
     */
    public void consumeProduct(String productId) {
        BillingManager.setProcessing(true);

        BillingManager.runWhenConnected(new ConditionCallback<Void>() {
            @Override
            public boolean onFailure() {
                BillingManager.setProcessing(false);

                return false;
            }

            @Override
            public boolean onSuccess(Void unused) {
                queryProductFor(InAppManager.this, productId);

                return false;
            }

        });
    }

    /**
     * Registers on BillingManager rather than on this instance.
     */
    public void setListener(PurchaseListener purchaseListener) {
        BillingManager.setPurchaseListener(purchaseListener);
    }

}
