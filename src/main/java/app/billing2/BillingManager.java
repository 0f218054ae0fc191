/*
 * Keeps one lazily created BillingManager that owns a single BillingClient, built with the
 * application context and registered as that client's purchase listener. runWhenConnected runs a
 * callback at once if the client is ready. Otherwise it queues the callback without duplicates and
 * starts a connection unless one is already in progress. When setup finishes, each queued callback
 * gets success or failure depending on the result code, and a disconnect fails them all; either
 * way the queue is then emptied. Purchase updates are passed to the listener set through
 * setPurchaseListener, and the processing flag is reset.
 */
package app.billing2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.zenbedor.app.MyApplication;

import logging.Logger;

import callbacks.ConditionCallback;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Created by the first getInstance call, including indirectly through getBillingClient; until
     * then setPurchaseListener and setProcessing do nothing and isProcessing returns false.
     */
    private static BillingManager instance;
    /**
     * Callbacks waiting for a connection; filled by runWhenConnected and emptied after every setup
     * or disconnect notification.
     */
    private final List<ConditionCallback> pendingCallbacks = new ArrayList<>();

    private BillingClient billingClient;
    /**
     * Set by callers through setProcessing; every onPurchasesUpdated call resets it to false,
     * whatever the result code.
     */
    private boolean processing;
    private PurchaseListener purchaseListener;

    /**
     * A ready client gets the callback with null and skips both queueing and connecting. contains
     * uses the callback's equals, so a callback queued twice is notified once.
     */
    public static synchronized void runWhenConnected(ConditionCallback callback) {
        if (BillingManager.getBillingClient().isReady()) {
            callback.onSuccess(null);
            return;
        } else {
            if (instance != null && !instance.pendingCallbacks.contains(callback))
                instance.pendingCallbacks.add(callback);
        }

        // connection state 1: already connecting
        if (BillingManager.getBillingClient().getConnectionState() != 1) {
            BillingManager.getBillingClient().startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Logger.info("SUB :: Billing setup finished");
                    if (instance != null) {
                        // Each callback's exception is swallowed so that one failing callback does
                        // not stop the others from being notified.
                        for (ConditionCallback c: instance.pendingCallbacks) {
                            try {
                                // response code 0: OK
                                if (billingResult.getResponseCode() == 0)
                                    c.onSuccess(null);
                                else
                                    c.onFailure();
                            } catch (Exception ignored) {

                            }
                        }
                        // Clearing after the loop avoids changing the list while it is iterated; a
                        // later runWhenConnected call queues its callback afresh.
                        if (instance != null)
                            instance.pendingCallbacks.clear();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Logger.info("SUB :: Billing service disconnected");
                    if (instance != null) {
                        // A disconnect fails every waiting callback, whatever any earlier setup
                        // reported.
                        for (ConditionCallback c: instance.pendingCallbacks) {
                            try {
                                c.onFailure();
                            } catch (Exception ignored) {

                            }
                        }
                        if (instance != null)
                            instance.pendingCallbacks.clear();
                    }
                }
            });
        }
    }

    public static BillingClient getBillingClient() {
        return getInstance().billingClient;
    }

    /**
     * createBillingClient runs on every call but builds the client only when none exists yet.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        instance.createBillingClient();
        return instance;
    }

    /**
     * Passing this as the listener routes purchase results to onPurchasesUpdated;
     * enablePendingPurchases allows the library to report purchases that are still pending.
     */
    private void createBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(MyApplication.getInstance())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            Logger.info("SUB :: Billing client created");
        }
    }

    public static boolean isProcessing() {
        if (instance != null) return instance.processing;
        return false;
    }

    public static void setPurchaseListener(PurchaseListener l) {
        if (instance != null) instance.purchaseListener = l;
    }

    public static void setProcessing(boolean b) {
        if (instance != null)  instance.processing = b;
    }

    /**
     * Only a code-0 result with a non-empty list reaches purchaseListener; a null or empty list is
     * neither logged nor forwarded.
     */
    @Override
    public void onPurchasesUpdated(
            final BillingResult billingResult, List<Purchase> purchases) {
        // response code 0: OK, 1: user canceled
        if (billingResult.getResponseCode() == 0) {
            if (purchases != null && purchases.size() > 0) {
                for (int i = 0; i< purchases.size(); i++) {
                    Logger.info(String.format("SUB :: Billing purchases updated: %s", purchases.get(i).toString()));
                }
                if (purchaseListener != null) purchaseListener.onPurchasesUpdated(purchases);
            }
            processing = false;
        } else if (billingResult.getResponseCode() == 1) {
            processing = false;
        } else {
            processing = false;
        }
    }
}
