package app.util2;

import android.content.Context;

import androidx.core.content.ContextCompat;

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
     * No send mode is stored, so the default page size applies; nothing else is kept to reset.
     */
    public static void resetSendMode(Context context) {
    }
}
