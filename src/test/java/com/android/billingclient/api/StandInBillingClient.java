/*
 * Stand-in for Google Play's billing service, for runs and tests under Robolectric only (there is
 * no Play Store here). The app builds its client as on a device,
 * BillingClient.newBuilder(ctx).enablePendingPurchases().setListener(l).build(), and
 * ShadowBillingClientBuilder (listed in robolectric.properties) hands it this client instead.
 *
 * It answers unpaid: it connects at once, sells only what a test put in its catalog (sell), holds
 * no purchases, and every billing flow ends as canceled by the user, with no purchase. Only test
 * code may set `paid`; a billing flow then ends with a purchase of the product, which the store
 * then holds until it is consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInBillingClient extends BillingClient {

    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

    /** Set by tests alone: billing flows end paid. */
    public static boolean paid;

    /** Puts a product (the store's ProductDetails JSON) in the catalog. */
    public static void sell(String productDetailsJson) {
        try {
            ProductDetails details = new ProductDetails(productDetailsJson);
            catalog.put(details.getProductId(), details);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The purchases the store holds (bought and not consumed). */
    public static List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    /** Empties the catalog and the purchases and goes back to unpaid. */
    public static void reset() {
        catalog.clear();
        owned.clear();
        paid = false;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    StandInBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTING;
        main.post(() -> {
            state = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    /** The params hold the asked products; the library lets them be read only through zza()/zzb(). */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (Object asked : params.zza()) {
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) asked;
            ProductDetails details = catalog.get(product.zza());
            if (details != null && details.getProductType().equals(product.zzb())) found.add(details);
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            ProductDetails details = catalog.get(purchase.getProducts().get(0));
            if (details != null && details.getProductType().equals(params.zza())) found.add(purchase);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** The flow's product is read through the library's zzh()/zza() (BillingFlowParams has no getter). */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = ((BillingFlowParams.ProductDetailsParams) params.zzh().get(0)).zza();
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Canceled"), null));
            return result(BillingResponseCode.OK, "");
        }
        int order = ++orders;
        Purchase purchase = purchase(new JSONObjectBuilder()
                .put("orderId", "GPA.0000-" + order)
                .put("packageName", activity.getPackageName())
                .put("productId", details.getProductId())
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", "stand-in-token-" + order)
                .put("acknowledged", false)
                .json);
        owned.add(purchase);
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                try {
                    owned.set(i, purchase(new JSONObject(owned.get(i).getOriginalJson()).put("acknowledged", true)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken()));
    }

    private static Purchase purchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class JSONObjectBuilder {
        final JSONObject json = new JSONObject();

        JSONObjectBuilder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    // The app calls none of the following.

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        throw new UnsupportedOperationException("not used by the app");
    }
}
