/*
 * Sends promotion codes and referral codes to the backend and acts on the reply. A claimed
 * subscription or promotion is handed to SubscriptionManager2, shown in PremiumActivity or
 * announced with a toast. Referral promotions are stored locally and reported to registered
 * listeners. One lazily created instance holds the listener list and a referralPending flag that
 * stops two referral requests from overlapping. Network calls are enqueued and answered through
 * ApiCallback, and savePromotions moves the database writes onto LocalDatabaseExecutor inside one
 * transaction.
 */
package app.misc;

import tasks.DatabaseTask;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.billing2.SubscriptionManager2;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.proxies.ApiProxy;
import io.zenbedor.app.model.reloaded.subscription.ClaimResult;
import io.zenbedor.app.model.reloaded.subscription.Promotion;
import io.zenbedor.app.model.reloaded.subscription.Promotions;
import io.zenbedor.app.ui.subscription.PremiumActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.ConditionCallback;

import json.JsonObject;

import network.RequestBodies;

public class PromotionManager {

    private static PromotionManager instance;
    /**
     * Callbacks told of referral outcomes; addListener keeps this list free of duplicates.
     */
    private final ArrayList listeners = new ArrayList<>();
    /**
     * True from the moment a referral request is enqueued until its success or failure callback
     * runs.
     */
    private boolean referralPending;

    public static PromotionManager getInstance() {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    /**
     * Same as applyPromoCodeInternal with showPromotion false, so a result goes through the
     * subscription manager where possible instead of opening PremiumActivity.
     */
    public void applyPromoCode2(Activity activity, String code, SubscriptionManager2 subscriptionManager, ConditionCallback listener) {
        applyPromoCodeInternal(activity, code, subscriptionManager, false, listener);
    }

    public void applyPromoCodeInternal(Activity activity, String code, SubscriptionManager2 subscriptionManager, boolean showPromotion, final ConditionCallback listener) {
        MyApplication.fromContext(getApplication()).getAppComponent().getPreferencesHelper();
        JsonObject jsonObject = new JsonObject();
        // A failure while filling the JSON is ignored, and the request is still sent with whatever
        // fields were put.
        try {
            jsonObject.put("code", code);
            jsonObject.put("userId", MyApplication.getCurrentUserId());
        } catch (Exception ignored) {
        }
        // The listener is dereferenced in both callbacks, so it must not be null.
        Api.getApiService().applyPromoCode(RequestBodies.fromJson(jsonObject.toString())).enqueue(new ApiCallback<ClaimResult>(getApplication()) {
            public void handleResult(ClaimResult result) {
                super.onApiSuccess(result);
                // The listener returns true when it has handled the result itself; the default
                // handling below runs only when it returns false.
                if (!listener.onSuccess(result)) {
                    String promotionTag = null;
                    // A returned subscription takes precedence over a returned promotion, and a
                    // result with neither gets no further handling.
                    if (result.getSubscription() != null) {
                        Toast.makeText(PromotionManager.this.getApplication(), PromotionManager.this.getApplication().getString(2131952717), 0).show();
                        // With showPromotion false, the subscription is passed straight to the
                        // subscription manager; otherwise PremiumActivity opens with no
                        // promotions.
                        if (!showPromotion) {
                            subscriptionManager.onSubscriptionLoaded(result.getSubscription());
                        } else {
                            PremiumActivity.startWithPromotions(PromotionManager.this.getApplication(), null, true);
                        }
                    } else if (result.getPromotion() != null) {
                        String promotionSku = result.getPromotion().getSku();
                        // Only the first tag is forwarded; an empty tag list leaves promotionTag
                        // null.
                        if (!result.getPromotion().getTags().isEmpty()) {
                            promotionTag = result.getPromotion().getTags().get(0);
                        }
                        Toast.makeText(PromotionManager.this.getApplication(), PromotionManager.this.getApplication().getString(2131952718), 0).show();
                        // Decision order: showPromotion opens PremiumActivity with this promotion.
                        // Otherwise a non-empty SKU is applied through the subscription manager
                        // with the tag and the original code. Otherwise PremiumActivity opens with
                        // the promotion and the flag false. A null activity falls back to the
                        // application context.
                        if (showPromotion) {
                            PremiumActivity.startWithPromotions(activity == null ? PromotionManager.this.getApplication() : activity, Collections.singletonList(result.getPromotion()), true);
                        } else if (!result.getPromotion().isSkuEmpty()) {
                            subscriptionManager.applyPromoCode(promotionSku, promotionTag, code);
                        } else {
                            PremiumActivity.startWithPromotions(activity == null ? PromotionManager.this.getApplication() : activity, Collections.singletonList(result.getPromotion()), false);
                        }
                    }
                }
            }

            @Override
            public void onApiSuccess(ClaimResult o) {
                // Delegates to handleResult, which calls the superclass success handler before
                // doing its own work.
                handleResult(o);
            }

            @Override
            public void onApiFailure(boolean isOffline, String errorMessage) {
                super.onApiFailure(isOffline, errorMessage);
                // When the listener returns false, the server's error message is shown as a long
                // toast.
                if (!listener.onFailure()) {
                    Toast.makeText(PromotionManager.this.getApplication(), errorMessage, 1).show();
                }
            }
        });
    }

    public MyApplication getApplication() {
        return MyApplication.getInstance();
    }

    public void addListener(ConditionCallback conditionCallback) {
        if (!this.listeners.contains(conditionCallback)) {
            this.listeners.add(conditionCallback);
        }
    }

    /**
     * Returns true when a referral request is already in flight or one has just been started, and
     * false only when no referral code is stored. Example: with a stored code and no pending
     * request, the call is enqueued and true is returned; a second call before the reply also
     * returns true without sending again.
     */
    public boolean applyReferralCode() {
        if (this.referralPending) {
            return true;
        }
        PreferencesHelper preferencesHelper = MyApplication.fromContext(getApplication()).getAppComponent().getPreferencesHelper();
        String referralCode = preferencesHelper.getReferralCode();
        if (!TextUtils.isEmpty(referralCode)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.put("referrerCode", referralCode);
                getApplication();
                jsonObject.put("userId", MyApplication.getCurrentUserId());
            } catch (Exception ignored) {
            }
            // Set before the enqueue so that any call made before the reply sees the pending
            // request.
            this.referralPending = true;
            ApiProxy.newApiService().updateReferrer(RequestBodies.fromJson(jsonObject.toString())).enqueue(new ApiCallback<Promotions>(getApplication()) {
                public void handlePromotions(Promotions promotions) {
                    super.onApiSuccess(promotions);
                    PromotionManager.this.referralPending = false;
                    // Clearing the stored code means a later call returns false instead of
                    // resending it.
                    preferencesHelper.setReferralCode(null);
                    // replaceAll true deletes the existing promotions before these are added;
                    // showAfter false keeps PremiumActivity from opening.
                    PromotionManager.this.savePromotions((LocalDataSourceImpl) MyApplication.fromContext(PromotionManager.this.getApplication()).getAppComponent().getLocalDataSource(), promotions.getPromotions(), true, false);
                    // Listeners are walked by index and null entries are skipped; each one
                    // receives the full Promotions reply.
                    for (int i = 0; i < PromotionManager.this.listeners.size(); i++) {
                        ConditionCallback conditionCallback = (ConditionCallback) PromotionManager.this.listeners.get(i);
                        if (conditionCallback != null) {
                            conditionCallback.onSuccess(promotions);
                        }
                    }
                }

                @Override
                public void onApiSuccess(Promotions o) {
                    handlePromotions(o);
                }

                @Override
                public void onApiFailure(boolean isOffline, String errorMessage) {
                    super.onApiFailure(isOffline, errorMessage);
                    // The stored code is kept on failure, so the next call sends it again.
                    PromotionManager.this.referralPending = false;
                    for (int i = 0; i < PromotionManager.this.listeners.size(); i++) {
                        ConditionCallback conditionCallback = (ConditionCallback) PromotionManager.this.listeners.get(i);
                        if (conditionCallback != null) {
                            conditionCallback.onFailure();
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Removes one entry equal to the callback; a callback that is not in the list is ignored.
     */
    public void removeListener(ConditionCallback conditionCallback) {
        this.listeners.remove(conditionCallback);
    }

    /**
     * Does nothing for a null list. Otherwise one scheduled task writes the promotions: run does
     * the database work, and post opens PremiumActivity when showAfter is set.
     */
    public void savePromotions(final LocalDataSourceImpl dataSource, final List<Promotion> list, final boolean replaceAll, final boolean showAfter) {
        if (list != null) {
            LocalDatabaseExecutor.schedule(new DatabaseTask() {
                @Override
                public void run() {
                    dataSource.beginTransaction();
                    try {
                        if (replaceAll) {
                            dataSource.deleteAllPromotions();
                        }
                        for (Promotion promotion : list) {
                            dataSource.addPromotion(promotion);
                        }
                        // Reached only when every delete and insert succeeded; an exception skips
                        // it, so the transaction ends without being marked successful.
                        dataSource.setTransactionSuccessful();
                    } catch (Exception e) {

                    } finally {
                        // endTransaction runs in finally, so the transaction is closed on both
                        // paths.
                        dataSource.endTransaction();
                    }
                }

                @Override
                public void post() {
                    if (showAfter) {
                        PremiumActivity.start(PromotionManager.this.getApplication());
                    }
                }
            });
        }
    }

}
