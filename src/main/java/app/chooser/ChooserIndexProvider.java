package app.chooser;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import app.forwarding.MessageForwarder;
import app.prefs.SettingStore;

/**
 * Which copy of a chat app to pick when the app is installed twice (a second copy in another
 * profile), as chosen in the settings.
 */
public abstract class ChooserIndexProvider {

    public static int getChooserIndex(String packageName) {
        return "com.whatsapp.w4b".equals(packageName) ? SettingStore.getDualWhatsappBusinessCopy() : SettingStore.getDualWhatsappCopy();
    }

    /**
     * True when there is nothing to open: the app is not installed.
     */
    public static boolean shouldSkip(Context context, boolean business) {
        return !MessageForwarder.isInstalledForMode(context, business ? 6 : 4);
    }

    public static boolean isDualAppInstalled(Context context, String packageName) {
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps == null || packageName == null) {
            return false;
        }
        int copies = 0;
        for (UserHandle profile : launcherApps.getProfiles()) {
            if (!launcherApps.getActivityList(packageName, profile).isEmpty()) {
                copies++;
            }
        }
        return copies > 1;
    }
}
