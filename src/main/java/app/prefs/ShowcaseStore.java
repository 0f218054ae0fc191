/*
 * Keeps showcase and onboarding flags in a private preferences file, reached through a static
 * instance created on first use, with one boolean per key under the shared prefix. Setters write
 * with apply(), and getters return a per-key default when the key is absent.
 * enableRequirementsMenuItem is a shortcut for setting the requirements item to true.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;

public class ShowcaseStore
{
    private static ShowcaseStore instance;

    private SharedPreferences prefs;

    /**
     * The first call needs MyApplication.getInstance() to return a usable context.
     */
    private ShowcaseStore()
    {
        Context context = MyApplication.getInstance();
        prefs = context.getSharedPreferences("io.zenbedor.app_showcase_store_prefs", Context.MODE_PRIVATE);
    }

    private static ShowcaseStore getInstance()
    {
        if (instance != null)
        {
            return instance;
        }
        else
        {
            return createInstance();
        }
    }

    private static ShowcaseStore createInstance()
    {
        instance = new ShowcaseStore();
        return instance;
    }

    static String prefixKey(String key)
    {
        return String.format("%1$s_%2$s", "io.zenbedor.app", key);
    }

    public static void setMainSchedulerEnabled(boolean enabled)
    {
        getInstance().prefs.edit().putBoolean(prefixKey("main_scheduler_enabled"), enabled).apply();
    }

    public static boolean isMainSchedulerEnabled()
    {
        // Reads false until setMainSchedulerEnabled(true) has been saved.
        return getInstance().prefs.getBoolean(prefixKey("main_scheduler_enabled"), false);
    }

    public static boolean isWhatsappSchedulerEnabled()
    {
        // Only read in this class; it returns false while the key is absent.
        return getInstance().prefs.getBoolean(prefixKey("whatsapp_scheduler_enabled"), false);
    }

    public static void setOnBoardingEnabled(boolean enabled)
    {
        // Passing false is what makes isOnBoardingEnabled stop returning its true default.
        getInstance().prefs.edit().putBoolean(prefixKey("on_boarding_enabled"), enabled).apply();
    }

    /**
     * Defaults to true, so onboarding is pending on a fresh install until it is finished.
     */
    public static boolean isOnBoardingEnabled()
    {
        return getInstance().prefs.getBoolean(prefixKey("on_boarding_enabled"), true);
    }

    public static void enableRequirementsMenuItem()
    {
        // Equivalent to setRequirementsMenuItemShown(true). Since the getter already defaults to
        // true, this matters only after the item was set to false.
        setRequirementsMenuItemShown(true);
    }

    public static void setRequirementsMenuItemShown(boolean shown) {
        getInstance().prefs.edit().putBoolean(prefixKey("showcase_requirements_menu_item"), shown).apply();
    }

    /**
     * Defaults to true, like the onboarding flag; the other flags here default to false.
     */
    public static boolean isRequirementsMenuItemShown() {
        return getInstance().prefs.getBoolean(prefixKey("showcase_requirements_menu_item"), true);
    }
}
