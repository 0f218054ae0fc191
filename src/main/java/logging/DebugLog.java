package logging;

import android.util.Log;

/**
 * Debug output, to logcat only.
 */
public abstract class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d("DebugLog", String.valueOf(msg));
    }
}
