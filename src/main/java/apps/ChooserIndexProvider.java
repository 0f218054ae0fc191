package apps;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;

public abstract class ChooserIndexProvider {

    /**
     * True when the app is also installed in another profile of the device (a dual or cloned copy),
     * so sharing to it asks which copy to use.
     */
    public static boolean isDualAppInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps == null) {
            return false;
        }
        for (UserHandle profile : launcherApps.getProfiles()) {
            if (!profile.equals(Process.myUserHandle()) && !launcherApps.getActivityList(packageName, profile).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
