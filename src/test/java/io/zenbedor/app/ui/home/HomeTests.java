package io.zenbedor.app.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import io.zenbedor.app.AppStart;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.params.SignUpParam;
import standin.StandIn;

/**
 * What the home tests share: the server stand-in, an account signed up (and so signed in) through
 * the app's data layer, posts the stand-in holds for it, and waiting for the app's background calls.
 */
public final class HomeTests {
    private static int accounts;

    private HomeTests() {
    }

    /** The stand-in, started before the app first reads its base URL. */
    public static void startServer() {
        StandIn.start();
    }

    /** What the home tests share at each start (the device's part runs in TestMyApplication). */
    public static void start() {
        // Crashlytics, set up with the app, ends the whole test JVM on any background failure
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    /** A new account, signed in on the device; returns its id. */
    public static int signIn() {
        SignUpParam param = new SignUpParam();
        param.setName("Hana");
        param.setEmail("hana" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        MyApplication.getInstance().getDataRepository().signUpWithEmail(param).blockingFirst();
        return MyApplication.getCurrentUserId();
    }

    /** A post the stand-in holds for the user (type 3 = SMS, 5 = phone call, ...); returns the answer. */
    public static String schedulePost(int userId, int type, String caption, long scheduleTime) {
        String[] paths = {null, "scheduleFb", "scheduleEmail", "scheduleSms", "scheduleWhatsapp", "schedulePhoneCall"};
        return call("POST", "v1/" + paths[type], String.format(
                "{\"idUser\":%d,\"postType\":%d,\"caption\":\"%s\",\"scheduleTime\":%d,"
                        + "\"recipients\":[{\"name\":\"Ola\",\"number\":\"+15550100\"}]}",
                userId, type, caption, scheduleTime));
    }

    /** One request to the stand-in's API; returns the answer's body. */
    public static String call(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.baseUrl() + "api/AutoSchedule/" + path).openConnection();
            c.setRequestMethod(method);
            if (MyApplication.getCurrentUser() != null) {
                c.setRequestProperty("Authorization", "Bearer " + MyApplication.getCurrentUser().getToken());
            }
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

    /** The home screen as the app opens it after sign-in, with the screens it opened by itself skipped. */
    public static MainActivity openHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // onboarding and the premium offer open on the first start
        }
        return activity;
    }

    /** Runs the main looper, its clock moving on with real time, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the view shows the text somewhere inside it. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
