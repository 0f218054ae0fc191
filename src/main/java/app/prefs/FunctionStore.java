/*
 * Stores per-feature on/off flags in a private preferences file, keyed by the functionality name
 * plus the shared prefix. saveFunctionalities replaces the whole set by clearing the file before
 * writing each entry. getFlag treats any unknown key as enabled, so after clear() every flag reads
 * true until it is saved again.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.reloaded.functions.Functionality;

import java.util.ArrayList;

public class FunctionStore {
    private static FunctionStore instance;

    private SharedPreferences prefs;

    private FunctionStore() {
        Context context = MyApplication.getInstance();
        prefs = context.getSharedPreferences("io.zenbedor.app_function_store_prefs", Context.MODE_PRIVATE);
    }

    private static FunctionStore getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return createInstance();
        }
    }

    private static FunctionStore createInstance() {
        instance = new FunctionStore();
        return instance;
    }

    static String prefixKey(String key) {
        return String.format("%1$s_%2$s", "io.zenbedor.app", key);
    }

    public static void saveFunctionalities(ArrayList<Functionality> tiers) {
        // Clearing first drops flags for names absent from the new list; without it they would
        // keep their old values.
        FunctionStore.clear();
        for (Functionality functionality : tiers) {
            FunctionStore.saveFunctionality(functionality);
        }
    }

    public static void clear() {
        getInstance().prefs.edit().clear().apply();
    }

    public static void saveFunctionality(Functionality functionality) {
        getInstance().prefs.edit().putBoolean(prefixKey(functionality.getName()), functionality.isEnabled()).apply();
    }

    public static boolean getFlag(String key) {
        // The default is true: e.g. isAlarmEnabled() returns true when no ALARM_ENABLED entry was
        // ever saved.
        return getInstance().prefs.getBoolean(prefixKey(key), true);
    }

    public static boolean isAlarmEnabled() {
        return getFlag("ALARM_ENABLED");
    }

    public static boolean isAlarmDisabled() {
        return !isAlarmEnabled();
    }

    public static boolean isPushyEnabled() {
        return getFlag("PUSHY_ENABLED");
    }
}
