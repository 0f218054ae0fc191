package device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Makers that stop apps from starting in the background until the user allows it in their own
 * settings screen.
 */
public abstract class PowerSaverHelper {

    private static final ComponentName[] AUTO_START_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
    };

    public static boolean isAutoStartNeeded() {
        return DeviceCheck.isChineseBrandDevice();
    }

    /**
     * Opens the first auto-start screen the device has; false when it has none
     */
    public static boolean canOpenAutoStartSettings(Context context) {
        for (ComponentName screen : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
