/*
 * Keeps one-shot ad flags in a private preferences file, reached through a static instance created
 * on first use. markOnce checks whether the prefixed key exists and, if it doesn't, writes it
 * through setFlag. It therefore returns true only the first time for a given reference, until
 * clear() wipes the file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;

public class AdsStore {
    private static AdsStore instance;

    private final SharedPreferences prefs;

    private AdsStore() {
        Context context = MyApplication.getInstance();
        prefs = context.getSharedPreferences("io.zenbedor.app_ads_store_prefs", Context.MODE_PRIVATE);
    }

    private static AdsStore getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return createInstance();
        }
    }

    private static AdsStore createInstance() {
        instance = new AdsStore();
        return instance;
    }

    static String prefixKey(String key) {
        return String.format("%1$s_%2$s", "io.zenbedor.app", key);
    }

    public static void clear() {
        getInstance().prefs.edit().clear().apply();
    }

    public static void setFlag(String flag) {
        getInstance().prefs.edit().putBoolean(AdsStore.prefixKey(flag), true).apply();
    }

    /**
     * Example: markOnce("a") stores "<prefix>_a"=true and returns true; a second call finds the
     * key and returns false.
     */
    public static boolean markOnce(String adReference) {
        boolean alreadyMarked = getInstance().prefs.getAll().containsKey(prefixKey(adReference));
        if (!alreadyMarked) {
            setFlag(adReference);
            return true;
        }
        return false;
    }
}
