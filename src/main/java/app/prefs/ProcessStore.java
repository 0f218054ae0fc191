/*
 * Holds one integer under the post_in_progress key in a private preferences file.
 * setPostInProgress writes it, resetPostInProgress writes 0, and getPostInProgress reads it,
 * returning 0 when nothing was stored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;

public class ProcessStore {
    private static ProcessStore instance;

    private SharedPreferences prefs;

    private ProcessStore() {
        Context context = MyApplication.getInstance();
        prefs = context.getSharedPreferences("io.zenbedor.app_process_store_prefs", Context.MODE_PRIVATE);
    }

    private static ProcessStore getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return createInstance();
        }
    }

    private static ProcessStore createInstance() {
        instance = new ProcessStore();
        return instance;
    }

    static String prefixKey(String key) {
        return String.format("%1$s_%2$s", "io.zenbedor.app", key);
    }

    public static void setPostInProgress(int postId) {
        // Passing 0 has the same effect as resetPostInProgress.
        getInstance().prefs.edit().putInt(prefixKey("post_in_progress"), postId).apply();
    }

    // the argument is not used; the stored value is always reset to 0
    public static void resetPostInProgress(int postSessionId) {
        getInstance().prefs.edit().putInt(prefixKey("post_in_progress"), 0).apply();
    }

    public static int getPostInProgress() {
        // The default 0 matches the reset value, so an empty file and a reset read the same.
        return getInstance().prefs.getInt(prefixKey("post_in_progress"), 0);
    }
}
