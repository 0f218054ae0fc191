package io.zenbedor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import app.prefs.SettingStore;

import butterknife.internal.DebouncingOnClickListener;

import io.zenbedor.app.data.reloaded.api.Api;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The app's start (README "Start"): the Application from the manifest (started as TestMyApplication,
 * after what a device does first, see onDevice), then the launcher activity, following each
 * activity it opens by itself, with the server stand-in running. Prints every
 * activity reached and the texts on its screen; where an activity can't be started, the intent
 * that was sent for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("server stand-in: " + StandIn.start());
    }

    /**
     * What a device has and does before Application.onCreate that Robolectric leaves out: the
     * manifest's init providers the app relies on (androidx startup, Firebase, Facebook, Picasso),
     * a signed package and an Android id (the app sends it as the deviceId header). A device starts
     * each process afresh, while here the tests share one: the default locale, butterknife's click
     * guard (re-armed by a message the previous test's looper may have dropped) and the
     * process-wide holders of the previous test's application (the new API's clients, the settings
     * store) start over.
     */
    static void onDevice(Context app) {
        // A device runs the app in the process named after its package; WorkManager schedules
        // nothing from what it takes for a secondary process.
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e3a9c0d7b1f2468");
        Locale.setDefault(app.getResources().getConfiguration().getLocales().get(0));
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(Api.class, "baseUrl", null);
        setStatic(SettingStore.class, "instance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        assertEquals(intent.getComponent().getClassName(), activity.getClass().getName());
        while (activity != null) {
            print(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            System.out.println("  opens " + intent);
            activity = launch(intent);
        }
    }

    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return activity;
        } catch (Throwable e) {
            System.out.println("  could not start it: " + e);
            return null;
        }
    }

    private static void print(Activity activity) {
        System.out.println("activity: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
