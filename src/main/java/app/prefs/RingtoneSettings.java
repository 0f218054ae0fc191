/*
 * Static helpers that read and write ringtone and notification settings through Prefs, keyed by
 * the three public key strings or by keys the caller supplies. setRingtone writes the ringtone
 * string and its title together, and getRingtoneUri turns the stored string into a Uri. The class
 * is abstract and has no instance members, so it is used only through its static methods.
 */
package app.prefs;

import android.content.Context;
import android.net.Uri;

import app.util2.Prefs;

public abstract class RingtoneSettings {
    public static String ringtoneKey = "KEY_RINGTONE_PREFERENCE";
    public static String titleKey = "KEY_RINGTONE_TITLE_PREFERENCE";
    public static String channelSuffixKey = "KEY_NOTIFICATION_CHANNEL_SUFFIX_PREFERENCE";

    public static String getNotificationChannelSuffix(Context context) {
        return Prefs.getStringPref(context, channelSuffixKey);
    }

    public static Integer getOptionalInt(Context context, String key) {
        // -1 acts as the unset marker: a stored 5 returns 5, while no value or a stored -1 returns
        // null.
        int i = Prefs.getIntPref(context, key, -1);
        if (i == -1) {
            return null;
        } else {
            return i;
        }
    }

    public static String getRingtone(Context context) {
        return Prefs.getStringPref(context, ringtoneKey);
    }

    public static String getRingtoneTitle(Context context) {
        return Prefs.getStringPref(context, titleKey);
    }

    public static Uri getRingtoneUri(Context context) {
        String ringtone = getRingtone(context);
        Uri uri = null;
        // A null ringtone skips parsing and returns null; a parse exception is printed and also
        // leaves the result null.
        if (!(ringtone == null)) {
            try {
                uri = Uri.parse((ringtone));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return uri;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return Prefs.getBooleanPref(context, key, defaultValue);
    }

    public static Integer getOptionalIntValue(Context context, String key) {
        // Gives the same result as getOptionalInt.
        return getOptionalInt(context, key);
    }

    public static void setChannelSuffix(Context context, String suffix) {
        Prefs.setStringPref(context, channelSuffixKey, suffix);
    }

    public static void setInt(Context context, String key, int value) {
        Prefs.setIntPref(context, key, value);
    }

    public static void setRingtone(Context context, String ringtone, String title) {
        Prefs.setStringPref(context, ringtoneKey, ringtone);
        Prefs.setStringPref(context, titleKey, title);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        Prefs.setBooleanPref(context, key, value);
    }
}
