package app.billing2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.StandInBillingClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import io.zenbedor.app.AppStart;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.ui.subscription.PremiumActivity;
import io.zenbedor.app.ui.login.StandInSession;
import standin.StandIn;

/**
 * What the billing tests share: the server stand-in, the store stand-in (StandInBillingClient),
 * what the device would have set up before the app runs, an account signed up (and so signed in)
 * through the app's data layer, and waiting for the app's background calls.
 */
public final class BillingTests {
    private static int accounts;

    private BillingTests() {
    }

    /** Before each test: a fresh store, the new application's providers and no cached plan. */
    public static void start() {
        StandIn.start();
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        StandInBillingClient.reset();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        app.prefs.SubscriptionManager2.getInstance().clearCache();
    }

    /**
     * For tests that open the home screen, which enqueues work: what the device has, a validated
     * network (work that needs one waits for it) and WorkManager as its init provider sets it up.
     */
    public static void deviceWork() {
        ConnectivityManager network = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(MyApplication.getInstance(), new Configuration.Builder().build());
        }
    }

    /** A new free account, signed in on the device; returns its id. */
    public static int signIn() {
        SignUpParam param = new SignUpParam();
        param.setName("Bea");
        param.setEmail("bea" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        MyApplication.getInstance().getDataRepository().signUpWithEmail(param).blockingFirst();
        return MyApplication.getCurrentUserId();
    }

    /** The plan rules and SKUs, loaded by the app's own refresh (what its hourly work runs). */
    public static void loadPlans() {
        SubscriptionManager2.fromContext(MyApplication.getInstance()).refreshRemoteData();
        await(() -> app.prefs.SubscriptionManager2.getInstance().getPackageRules() != null
                && !app.prefs.SubscriptionManager2.getInstance().getSkuList().isEmpty());
    }

    /** The store sells a monthly subscription with one base offer at the price. */
    public static void sellSubscription(String sku, String formattedPrice, long micros) {
        StandInBillingClient.sell("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"title\":\"" + sku + "\",\"name\":\"" + sku
                + "\",\"description\":\"\",\"subscriptionOfferDetails\":[" + offer("base", "[]", phase(formattedPrice, micros)) + "]}");
    }

    /**
     * The user buys the monthly plan on the paywall as the app opens it, the test paying (store and
     * server), and the server validates it.
     */
    public static void buyPlan(int user) {
        sellSubscription("zenbedor_plus_test", "$4.99", 4_990_000);
        StandIn.markPaid(user);
        StandInBillingClient.paid = true;
        loadPlans();
        PremiumActivity.start(MyApplication.getInstance());
        PremiumActivity paywall = open(PremiumActivity.class, nextStarted());
        paywall.findViewById(R.id.pro_monthly_view).findViewById(R.id.card_view).performClick();
        await(paywall::isFinishing);
    }

    /** The store sells a subscription whose promotion (offer tag) has an introductory price. */
    public static void sellSubscriptionWithPromotion(String sku, String formattedPrice, long micros, String tag, String introPrice, long introMicros) {
        StandInBillingClient.sell("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"title\":\"" + sku + "\",\"name\":\"" + sku
                + "\",\"description\":\"\",\"subscriptionOfferDetails\":[" + offer("base", "[]", phase(formattedPrice, micros)) + ","
                + offer("promo", "[\"developer-determined\",\"" + tag + "\"]", phase(introPrice, introMicros) + "," + phase(formattedPrice, micros)) + "]}");
    }

    /** The store sells a one-time product (a credit pack). */
    public static void sellCredits(String productId, String name, String formattedPrice, long micros) {
        StandInBillingClient.sell("{\"productId\":\"" + productId + "\",\"type\":\"inapp\",\"title\":\"" + name + "\",\"name\":\"" + name
                + "\",\"description\":\"\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"" + formattedPrice
                + "\",\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\"}}");
    }

    private static String offer(String basePlan, String tags, String phases) {
        return "{\"basePlanId\":\"" + basePlan + "\",\"offerIdToken\":\"" + basePlan + "-token\",\"offerTags\":" + tags
                + ",\"pricingPhases\":[" + phases + "]}";
    }

    private static String phase(String formattedPrice, long micros) {
        return "{\"formattedPrice\":\"" + formattedPrice + "\",\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}";
    }

    /** One GET to the stand-in's API as the signed-in user; returns the status and body. */
    public static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.baseUrl() + "api/AutoSchedule/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + MyApplication.getCurrentUser().getToken());
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity an intent of the app names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity the app started (from any context). */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        StandInSession.await(condition, 30_000);
    }

    /** The shown view whose text is text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
