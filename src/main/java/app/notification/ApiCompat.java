package app.notification;

import android.os.Build;

public abstract class ApiCompat {
    /**
     * StatusBarNotification.getKey() exists from API 20.
     */
    public static boolean supportsNotificationKey() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }
}
