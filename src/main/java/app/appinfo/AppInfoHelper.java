package app.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version of the installed Telegram app, in the {versionCode, versionName} form of
 * MessageForwarder.getWhatsAppVersion.
 */
public final class AppInfoHelper {
    private AppInfoHelper() {
    }

    public static String[] getAppInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("org.telegram.messenger", 1);
            return new String[]{String.valueOf(packageInfo.versionCode), packageInfo.versionName};
        } catch (Exception e) {
            return new String[]{"", ""};
        }
    }
}
