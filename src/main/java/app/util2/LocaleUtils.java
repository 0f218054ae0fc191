/*
 * Reads the app language stored in SettingStore and applies it, both as the process-wide default
 * Locale and in the given context's resource configuration. When no language is stored, the device
 * default language is used.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.prefs.SettingStore;

public abstract class LocaleUtils {

    /**
     * Only null falls back to the device language; a stored empty string is returned as is.
     */
    public static String getCurrentLanguage() {
        if(SettingStore.getAppLanguage() == null) {
            return Locale.getDefault().getLanguage();
        }
        return SettingStore.getAppLanguage();
    }

    public static void applySavedLanguage(Context context) {
        String lang = SettingStore.getAppLanguage();

        setLanguage(context, lang);
    }

    /**
     * A null or empty lang changes nothing. Otherwise the default Locale is replaced, and a new
     * Configuration carrying only that locale is pushed into the context's Resources.
     */
    public static void setLanguage(Context context, String lang) {
        if (!TextUtils.isEmpty(lang)) {
            Resources res = context.getResources();
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration conf = new Configuration();
            conf.locale = myLocale;

            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }
}
