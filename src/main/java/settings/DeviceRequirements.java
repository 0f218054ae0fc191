package settings;

import android.os.Build;

import app.prefs.FunctionStore;

/**
 * Which permissions sending needs on this device: drawing over other apps from Android 10 on
 * (starting the messaging app from the background), and notifications while the alarm mode is off.
 */
public final class DeviceRequirements {

    private DeviceRequirements() {
    }

    public static boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean needsNotificationPermission() {
        return FunctionStore.isAlarmDisabled();
    }
}
