/*
 * Reads and writes single values in the app's default SharedPreferences, which each call looks up
 * again from the given Context. Getters fall back to the caller's default when the store or key is
 * absent; for strings that default is null. Setters write one key with a synchronous commit and
 * return its boolean result, or false when no store is available.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public abstract class Prefs {

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        boolean result = defaultValue;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            // getBoolean returns defaultValue when the key has never been written; getInt behaves
            // the same way.
            result = sharedPref.getBoolean(key, defaultValue);
        }
        return result;
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        int result = defaultValue;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            result = sharedPref.getInt(key, defaultValue);
        }
        return result;
    }

    public static String getStringPref(Context context, String key) {
        String result = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            // There is no caller default here, so an unset key yields null.
            result = sharedPref.getString(key, null);
        }
        return result;
    }

    public static boolean setBooleanPref(Context context, String key, boolean value) {
        boolean result = false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, value);
            // commit writes synchronously on the calling thread and returns whether the write
            // reached storage, which is why these setters can report success.
            result = editor.commit();
        }
        return result;
    }

    public static boolean setIntPref(Context context, String key, int value) {
        boolean result = false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(key, value);
            result = editor.commit();
        }
        return result;
    }

    public static boolean setStringPref(Context context, String key, String value) {
        boolean result = false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other setters, an empty or null key is refused and reported as false without
        // touching the store.
        if (sharedPref != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            result = editor.commit();
        }
        return result;
    }
}
