package io.zenbedor.app.ui.drips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.prefs.SubscriptionManager2;

import java.util.function.BooleanSupplier;

import io.zenbedor.app.AppStart;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.ui.login.StandInSession;
import standin.StandIn;

/**
 * What the drip, template, label and group tests share: the server stand-in, an account signed up
 * (and so signed in) through the app's data layer with the plan rules the app fetches, and waiting
 * for the app's background calls.
 */
public final class OrganizeTests {
    private static int accounts;

    private OrganizeTests() {
    }

    /** Starts the stand-in; a test class calls it before its first test builds the app. */
    public static void start() {
        StandIn.start();
    }

    /** A new free account, signed in, with the server's plan rules stored; returns its id. */
    public static int signIn() throws Exception {
        // Each test is a fresh start of the app: no plan cached from an earlier test.
        SubscriptionManager2.getInstance().clearCache();
        SignUpParam param = new SignUpParam();
        param.setName("Oda");
        param.setEmail("oda" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        MyApplication.getInstance().getDataRepository().signUpWithEmail(param).blockingFirst();
        SubscriptionManager2.getInstance().savePackageRules(Api.getApiService().getPackageRules().execute().body());
        return MyApplication.getCurrentUserId();
    }

    /** Test code only: the signed-in account holds an active pro subscription on this device. */
    public static void makePro() {
        SubscriptionManager2.getInstance().saveSubscription(UserSubscription.fromJson(
                "{\"sku\":\"zenbedor_plus_test\",\"startDate\":1,\"endDate\":" + (System.currentTimeMillis() + 86_400_000L) + "}"));
    }

    public static android.content.Context context() {
        return MyApplication.getInstance();
    }

    /** The next activity the screen started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the item titled title in the popup menu that is showing. */
    public static void clickPopupItem(String title) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        String[] names = (String[]) global.getMethod("getViewRootNames").invoke(instance);
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = find((View) global.getMethod("getRootView", String.class).invoke(instance, names[i]));
            for (int p = 0; list != null && p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                    list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        StandInSession.await(condition, 30_000);
    }
}
