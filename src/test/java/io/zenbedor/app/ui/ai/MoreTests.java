package io.zenbedor.app.ui.ai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SubscriptionManager2;
import io.zenbedor.app.AppStart;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import standin.StandIn;

/**
 * What the tests of the onboarding, requirements, AI, analytics, calendar and events screens share:
 * the server stand-in, a free account signed up (and so signed in) through the app's data layer
 * with the plan rules the app fetches, calls to the stand-in, popup rows, and waiting for the app's
 * background calls.
 */
public final class MoreTests {
    private static int accounts;

    private MoreTests() {
    }

    /**
     * Starts the stand-in (before the Application builds its graph, which reads the base URL). A
     * device has a default handler for uncaught exceptions, which Crashlytics (installed by the
     * Application) hands them to; without one it ends the JVM. Robolectric connects Firebase
     * Sessions' bound service with a null binder, which throws on a Firebase thread.
     */
    public static void start() {
        StandIn.start();
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    /** Test code only: the signed-in account holds an active pro subscription on this device. */
    public static void makePro() {
        SubscriptionManager2.getInstance().saveSubscription(UserSubscription.fromJson(
                "{\"sku\":\"zenbedor_plus_test\",\"startDate\":1,\"endDate\":" + (System.currentTimeMillis() + 86_400_000L) + "}"));
    }

    /** A new free account, signed in, with the server's plan rules stored; returns its id. */
    public static int signIn() throws Exception {
        SignUpParam param = new SignUpParam();
        param.setName("Mia");
        param.setEmail("mia" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        MyApplication.getInstance().getDataRepository().signUpWithEmail(param).blockingFirst();
        SubscriptionManager2.getInstance().savePackageRules(Api.getApiService().getPackageRules().execute().body());
        return MyApplication.getCurrentUserId();
    }

    /** Test code only: the user buys ten credits of productType (the stand-in validates paid users). */
    public static void buyCredits(int userId, String productType) {
        StandIn.markPaid(userId);
        call("POST", "v1/products/" + userId + "/validate",
                "[{\"sku\":\"" + productType + "_10\",\"token\":\"t" + System.nanoTime() + "\"}]");
    }

    /** One request to the stand-in's API as the signed-in user; returns the answer's body. */
    public static String call(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.baseUrl() + "api/AutoSchedule/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + MyApplication.getCurrentUser().getToken());
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The home screen's drawer item tapped; returns the screen it opened, started from its intent. */
    public static <T extends Activity> T openFromDrawer(int navItem, Class<T> screen) {
        MainActivity home = HomeTests.openHome();
        ((NavigationView) home.findViewById(io.zenbedor.app.R.id.navigation)).getMenu().performIdentifierAction(navItem, 0);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        if (!screen.getName().equals(next[0].getComponent().getClassName())) throw new AssertionError(next[0]);
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Runs the main looper, its clock moving on as a device's does (frames, delayed posts), until the condition holds. */
    public static void await(BooleanSupplier condition) {
        HomeTests.await(condition);
    }

    /** Waits for a popup list showing a row labelled text and taps it. */
    public static void clickPopupRow(String text) {
        ListView[] list = new ListView[1];
        int[] position = new int[1];
        await(() -> {
            try {
                Class<?> global = Class.forName("android.view.WindowManagerGlobal");
                Object instance = global.getMethod("getInstance").invoke(null);
                String[] names = (String[]) global.getMethod("getViewRootNames").invoke(instance);
                for (int i = names.length - 1; i >= 0; i--) {
                    ListView found = findList((View) global.getMethod("getRootView", String.class).invoke(instance, names[i]));
                    for (int p = 0; found != null && p < found.getAdapter().getCount(); p++) {
                        Object item = found.getAdapter().getItem(p);
                        if (text.equals(item instanceof MenuItem ? String.valueOf(((MenuItem) item).getTitle()) : String.valueOf(item))) {
                            list[0] = found;
                            position[0] = p;
                            return true;
                        }
                    }
                }
                return false;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        list[0].performItemClick(list[0].getAdapter().getView(position[0], null, list[0]), position[0], position[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the latest dialog to show text and taps the innermost clickable view showing it. */
    public static void clickInDialog(String text) {
        View[] target = new View[1];
        await(() -> ShadowDialog.getLatestDialog() != null
                && (target[0] = clickableShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        target[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View clickableShowing(View view, String text) {
        if (!shows(view, text)) return null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Whether the view shows the text somewhere inside it. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
