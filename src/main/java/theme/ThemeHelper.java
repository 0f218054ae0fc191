package theme;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Switches the app between the system, light and dark night modes.
 */
public final class ThemeHelper {
    private static boolean darkMode;

    private ThemeHelper() {
    }

    /**
     * Goes back to following the system setting.
     */
    public static void resetTheme(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void setDarkMode(boolean dark) {
        darkMode = dark;
    }

    /**
     * Applies the mode given to setDarkMode.
     */
    public static void applyTheme(Context context) {
        AppCompatDelegate.setDefaultNightMode(darkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
