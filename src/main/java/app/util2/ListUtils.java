package app.util2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.prefs.RingtoneSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {

    /**
     * A new list holding the items, or an empty list for null
     */
    public static <T> List<T> copyList(List<T> items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public static <T> List<T> asList(List<T> items) {
        return copyList(items);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * True while the wake lock last taken by PermissionUtils2.acquireWakeLock is held
     */
    public static boolean isWakeLockHeld(Context context) {
        return PermissionUtils2.isWakeLockHeld();
    }

    /**
     * Stores the default WhatsApp batch size, 5 contacts, as the scheduler setting
     */
    public static void resetSendMode(Context context) {
        RingtoneSettings.setInt(context, "KEY_SCHEDULER_MAX_CONTACT_PER_BATCH_IN_WA", 5);
    }
}
