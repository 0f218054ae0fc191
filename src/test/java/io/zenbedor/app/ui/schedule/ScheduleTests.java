package io.zenbedor.app.ui.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.ui.login.StandInSession;
import standin.StandIn;

/**
 * What the schedule-form tests share: the server stand-in, a signed-in account, opening a form the
 * way the app does, and reading what reached the stand-in, the local database and the alarm manager.
 */
public final class ScheduleTests {
    private static int accounts;

    private ScheduleTests() {
    }

    /** The stand-in, started before the application reads its base URL (call from @BeforeClass). */
    public static void startServer() {
        StandIn.start();
    }

    /**
     * The device's part of the start that Robolectric leaves out: an Android id (sent with every
     * request), the exact-alarm grant, and the init providers (WorkManager, Facebook).
     */
    public static void start() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Settings.Secure.putString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "5e3a9c0d7b1f2468");
        Robolectric.setupContentProvider(InitializationProvider.class, "io.zenbedor.app.androidx-startup");
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        forgetApiClients();
        // Crashlytics, set up with the app, ends the whole test JVM on any background failure
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    /**
     * The new API's clients are process-wide and hold the application they were built in; each test
     * has its own application, so they are built again for it.
     */
    private static void forgetApiClients() {
        try {
            Field baseUrl = Api.class.getDeclaredField("baseUrl");
            baseUrl.setAccessible(true);
            baseUrl.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new account, signed up (and so signed in) through the app's data layer; returns its id. */
    public static int signIn() {
        SignUpParam param = new SignUpParam();
        param.setName("Sam");
        param.setEmail("sam" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        MyApplication.getInstance().getDataRepository().signUpWithEmail(param).blockingFirst();
        return MyApplication.getCurrentUserId();
    }

    /** The plan rules, loaded by the app's own refresh (what its hourly work runs). */
    public static void loadPlans() {
        app.billing2.SubscriptionManager2.fromContext(MyApplication.getInstance()).refreshRemoteData();
        await(() -> app.prefs.SubscriptionManager2.getInstance().getPackageRules() != null);
    }

    public static <A extends AppCompatActivity> A open(Class<A> form, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(form, intent).setup();
        idle();
        return controller.get();
    }

    public static Fragment fragment(AppCompatActivity activity, Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The menu action as the user taps it. */
    public static boolean tap(Fragment fragment, int itemId) {
        return fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    /**
     * Fills a chat form in its own views as the user does: one contact (+15550111), the caption,
     * "ask before sending" on and a time four hours on; then taps the save action. Returns the time.
     */
    public static long fillAndSave(AppCompatActivity form, Fragment fragment, String caption,
                                   int captionView, int alertSwitch, int scheduleView, int saveAction) {
        ((AddContactCompleteView.ContactActionListener) fragment).onContactsEntered(new ArrayList<>(Collections.singletonList("+15550111")));
        ((EditText) form.findViewById(captionView)).setText(caption);
        ((SwitchCompat) form.findViewById(alertSwitch)).setChecked(true);
        long when = System.currentTimeMillis() + 4 * 3600_000L;
        ((PostScheduleView) form.findViewById(scheduleView)).getDateTimeView().setTimeInMillis(when);
        tap(fragment, saveAction);
        return when;
    }

    /** The button of the latest dialog that reads the given text, as the user finds it. */
    public static Button dialogButton(int label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = dialog.getContext().getString(label);
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && text.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("no button reads " + text);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    public static void await(BooleanSupplier condition) {
        StandInSession.await(condition, 30_000);
    }

    /** The posts the stand-in holds for the user, newest first. */
    public static JsonArray serverPosts(int userId) {
        JsonElement posts = JsonParser.parseString(get("v3/" + userId + "/posts")).getAsJsonObject().get("posts");
        return posts == null || posts.isJsonNull() ? new JsonArray() : posts.getAsJsonArray();
    }

    public static JsonObject serverPost(int userId, int postId) {
        for (JsonElement e : serverPosts(userId)) {
            if (e.getAsJsonObject().get("id").getAsInt() == postId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The post as the local database holds it, or null. */
    public static Post localPost(int postId) {
        try {
            return MyApplication.getInstance().getLocalDataSource().getPost(postId).blockingFirst();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static AlarmManager alarms() {
        return (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.baseUrl() + "api/AutoSchedule/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + MyApplication.getCurrentUser().getToken());
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
