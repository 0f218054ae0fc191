/*
 * Holds app settings in one private preferences file, reached through a static instance created on
 * first use. Each key has a setter and a getter, and each getter supplies its own default. Most
 * values are plain booleans, ints or strings. A few are derived: the interstitial counter is read
 * and rewritten plus one, two values are packed as comma-separated strings, the update popup
 * compares day-of-year numbers, and resetOnNewUser resets two keys together. Defaults differ by
 * key; for example an unwritten key reads true for countdown, responder, post queue and welcome
 * popup, and false for the selection-window and consent flags.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;

import java.util.Calendar;

public class SettingStore {
    private static SettingStore instance;

    private final SharedPreferences prefs;

    /**
     * The first call needs MyApplication.getInstance() to return a usable context; after that
     * every static method reuses the same instance and file.
     */
    private SettingStore() {
        Context context = MyApplication.getInstance();
        prefs = context.getSharedPreferences("io.zenbedor.app_setting_store_prefs", Context.MODE_PRIVATE);
    }

    private static SettingStore getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return createInstance();
        }
    }

    private static SettingStore createInstance() {
        instance = new SettingStore();
        return instance;
    }

    /**
     * Prefixes keys with the package name, e.g. "sending_speed" becomes "<prefix>_sending_speed".
     */
    static String prefixKey(String key) {
        return String.format("%1$s_%2$s", "io.zenbedor.app", key);
    }

    public static void setMessengerSelectionWindowVisible(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("messenger_selection_window_visibility"), visible).apply();
    }

    public static boolean isMessengerSelectionWindowVisible() {
        // Every selection-window visibility getter in this class reads false until it is set.
        return getInstance().prefs.getBoolean(prefixKey("messenger_selection_window_visibility"), false);
    }

    public static void setWhatsappSelectionWindowVisible(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("whatsapp_selection_window_visibility"), visible).apply();
    }

    public static boolean isWhatsappSelectionWindowVisible() {
        return getInstance().prefs.getBoolean(prefixKey("whatsapp_selection_window_visibility"), false);
    }

    /**
     * The argument named visible is stored as the hidden flag as is; the matching getter returns
     * it unchanged and reads false when unset.
     */
    public static void setDualWhatsappCopySelectionWindowHidden(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("dual_whatsapp_copy_selection_window_hidden"), visible).apply();
    }

    public static boolean isDualWhatsappCopySelectionWindowHidden() {
        return getInstance().prefs.getBoolean(prefixKey("dual_whatsapp_copy_selection_window_hidden"), false);
    }

    public static void setDualWhatsappBusinessCopySelectionWindowHidden(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("dual_whatsapp_business_copy_selection_window_hidden"), visible).apply();
    }

    public static boolean isDualWhatsappBusinessCopySelectionWindowHidden() {
        return getInstance().prefs.getBoolean(prefixKey("dual_whatsapp_business_copy_selection_window_hidden"), false);
    }

    public static void setAccessibilityServicePopupFlag(boolean flag) {
        getInstance().prefs.edit().putBoolean(prefixKey("enable_accessibility_service_popup_flag"), flag).apply();
    }

    public static boolean isAccessibilityServicePopupEnabled() {
        // Defaults to true, so the popup flag stays on until
        // setAccessibilityServicePopupFlag(false) is called.
        return getInstance().prefs.getBoolean(prefixKey("enable_accessibility_service_popup_flag"), true);
    }

    public static void setCsvSelectionWindowVisible(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("csv_selection_window_visibility"), visible).apply();
    }

    public static boolean isCsvSelectionWindowVisible() {
        return getInstance().prefs.getBoolean(prefixKey("csv_selection_window_visibility"), false);
    }

    public static void setDualWhatsappSelectionInverted(boolean isInverted) {
        // The inverted flag reads false when unset.
        getInstance().prefs.edit().putBoolean(prefixKey("dual_whatsapp_selection_inverted"), isInverted).apply();
    }

    public static boolean isDualWhatsappSelectionInverted() {
        return getInstance().prefs.getBoolean(prefixKey("dual_whatsapp_selection_inverted"), false);
    }

    public static void setDualWhatsappCopy(int item) {
        getInstance().prefs.edit().putInt(prefixKey("dual_whatsapp_copy"), item).apply();
    }

    public static int getDualWhatsappCopy() {
        // Both copy selections read 0 when never set.
        return getInstance().prefs.getInt(prefixKey("dual_whatsapp_copy"), 0);
    }

    public static void setDualWhatsappBusinessCopy(int item) {
        getInstance().prefs.edit().putInt(prefixKey("dual_whatsapp_business_copy"), item).apply();
    }

    public static int getDualWhatsappBusinessCopy() {
        return getInstance().prefs.getInt(prefixKey("dual_whatsapp_business_copy"), 0);
    }

    public static void setSendingSpeed(int speed) {
        getInstance().prefs.edit().putInt(prefixKey("sending_speed"), speed).apply();
    }

    public static int getSendingSpeed() {
        // An unset speed reads as 1, not 0.
        return getInstance().prefs.getInt(prefixKey("sending_speed"), 1);
    }

    public static void setCancelAllWorkers(boolean cancel) {
        getInstance().prefs.edit().putBoolean(prefixKey("cancel_all_workers"), cancel).apply();
    }

    public static boolean isCancelAllWorkers() {
        // Reads true when never written, so an unset flag counts as cancel.
        return getInstance().prefs.getBoolean(prefixKey("cancel_all_workers"), true);
    }

    public static void setDeviceLockPassword(String password) {
        getInstance().prefs.edit().putString(prefixKey("device_lock_password"), password).apply();
    }

    public static String getDeviceLockPassword() {
        // Returns null when no password was stored.
        return getInstance().prefs.getString(prefixKey("device_lock_password"), null);
    }

    public static void setAutoLockEnabled(boolean autoLockEnabled) {
        getInstance().prefs.edit().putBoolean(prefixKey("auto_lock_enabled"), autoLockEnabled).apply();
    }

    public static boolean isAutoLockEnabled() {
        // Auto-lock reads false until it is enabled.
        return getInstance().prefs.getBoolean(prefixKey("auto_lock_enabled"), false);
    }

    public static void setPostQueueEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(prefixKey("post_queue_enabled"), enabled).apply();
    }

    public static boolean isPostQueueEnabled() {
        // The post queue reads true when unset.
        return getInstance().prefs.getBoolean(prefixKey("post_queue_enabled"), true);
    }

    public static void setUserCountryCode(String code) {
        getInstance().prefs.edit().putString(prefixKey("user_country_code"), code).apply();
    }

    public static String getUserCountryCode() {
        return getInstance().prefs.getString(prefixKey("user_country_code"), null);
    }

    public static boolean hasSchedulerBoosterMode() {
        // Because the getter defaults to 1, this is true on a fresh install and false only after 0
        // is stored.
        return getSchedulerBoosterMode() != 0;
    }

    public static void setSchedulerBoosterMode(int booster) {
        getInstance().prefs.edit().putInt(prefixKey("scheduler_booster_mode"), booster).apply();
    }

    public static int getSchedulerBoosterMode() {
        return getInstance().prefs.getInt(prefixKey("scheduler_booster_mode"), 1);
    }

    public static void setWhatsappBroadcastListsSelectionWindowVisible(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("whatsapp_broadcast_lists_selection_window_visibility"), visible).apply();
    }

    public static boolean isWhatsappBroadcastListsSelectionWindowVisible() {
        return getInstance().prefs.getBoolean(prefixKey("whatsapp_broadcast_lists_selection_window_visibility"), false);
    }

    public static void setCountdownEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(prefixKey("countdown_enabled"), enabled).apply();
    }

    public static boolean isCountdownEnabled() {
        return getInstance().prefs.getBoolean(prefixKey("countdown_enabled"), true);
    }

    public static void setClock24HourEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(prefixKey("clock_24hour_enabled"), enabled).apply();
    }

    public static boolean isClock24HourEnabled() {
        // The 24-hour flag reads false when unset.
        return getInstance().prefs.getBoolean(prefixKey("clock_24hour_enabled"), false);
    }

    public static void resetInterstitialAdCounter() {
        getInstance().prefs.edit().putInt(prefixKey("interstitial_ad_counter"), 0).apply();
    }

    public static int getInterstitialAdCounter() {
        return getInstance().prefs.getInt(prefixKey("interstitial_ad_counter"), 0);
    }

    /**
     * The current value is read and then the incremented value is applied: a stored 2 becomes 3,
     * and an unset counter becomes 1. resetInterstitialAdCounter writes 0 back.
     */
    public static void incrementInterstitialAdCounter() {
        getInstance().prefs.edit().putInt(prefixKey("interstitial_ad_counter"), getInterstitialAdCounter() + 1).apply();
    }

    public static void setAddPhoneNbrViewEnabled(boolean enabled) {
        // Writes "540,true" or "540,false". The 540 must match the number isAddPhoneNbrViewEnabled
        // checks, or the saved choice is ignored and the view reads as enabled.
        getInstance().prefs.edit().putString(prefixKey("show_add_phone_nbr_view_enabled"), "540," + enabled).apply();
    }

    public static boolean isAddPhoneNbrViewEnabled() {
        // A missing value returns true without any parsing.
        String preference = getInstance().prefs.getString(prefixKey("show_add_phone_nbr_view_enabled"), null);
        if (preference == null) {
            return true;
        } else {
            try {
                // stored as "<version>,<enabled>"; only a value written with version 540 is honoured
                String[] parts = preference.split(",");
                // Examples: "540,false" returns false. "12,false" parses but fails the check and
                // returns true. A value with no comma makes parts[1] throw, which the catch turns
                // into true.
                int versionCode = Integer.parseInt(parts[0]);
                boolean enabled = Boolean.parseBoolean(parts[1]);

                if (versionCode == 540) {
                    return enabled;
                }
            } catch (Exception exception) {
                // malformed value: fall back to the default
            }
            return true;
        }
    }

    public static void resetOnNewUser() {
        // Passing null to putString removes the key, so getUserCountryCode falls back to its null
        // default; group caching is then marked pending again.
        setUserCountryCode(null);
        setGroupsInitialCachingPending(true);
    }

    public static void setGroupsInitialCachingPending(boolean pending) {
        getInstance().prefs.edit().putBoolean(prefixKey("groups_initial_caching_pending"), pending).apply();
    }

    public static boolean isGroupsInitialCachingPending() {
        // Defaults to true, so the first caching counts as pending on a fresh install.
        return getInstance().prefs.getBoolean(prefixKey("groups_initial_caching_pending"), true);
    }

    public static void setWelcomePopupEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(prefixKey("show_welcome_popup"), enabled).apply();
    }

    public static boolean isWelcomePopupEnabled() {
        // The welcome popup reads true until setWelcomePopupEnabled(false) is called.
        return getInstance().prefs.getBoolean(prefixKey("show_welcome_popup"), true);
    }

    public static void setResendOtpWaitTime(int seconds) {
        // Stores the current epoch milliseconds and the wait in seconds as one string, e.g.
        // "<millis>,30", so both the time of the call and the wait are kept under one key.
        getInstance().prefs.edit().putString(
                prefixKey("resend_OTP_remaining_wait_time"),
                System.currentTimeMillis() + "," + seconds
        ).apply();
    }

    public static void setAppLanguage(String language) {
        getInstance().prefs.edit().putString(prefixKey("app_language"), language).apply();
    }

    public static String getAppLanguage() {
        // Returns null when no language was stored.
        return getInstance().prefs.getString(prefixKey("app_language"), null);
    }

    public static void setAppUpdateFlexiblePopupDay() {
        // Saves today's day of year (1 to 366), which isAppUpdatePopupDue compares against.
        getInstance().prefs.edit().putInt(
                prefixKey("show_app_update_flexible_popup"),
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        ).apply();
    }

    public static boolean isAppUpdatePopupDue() {
        // The 0 default never equals a real day of year, so the popup is due until a day is first
        // saved.
        int savedDay = getInstance().prefs.getInt(prefixKey("show_app_update_flexible_popup"), 0);
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // Example: saved 45 and today 45 gives false, and today 46 gives true. Only the day of
        // year is kept, so the same day a year later also gives false.
        return todayDay != savedDay;
    }

    public static void setResponderEnabled(boolean responderEnabled) {
        getInstance().prefs.edit().putBoolean(prefixKey("responder_enabled"), responderEnabled).apply();
    }

    public static boolean isResponderEnabled() {
        return getInstance().prefs.getBoolean(prefixKey("responder_enabled"), true);
    }

    public static void setSmsUserConsentPopupAccepted(boolean accepted) {
        getInstance().prefs.edit().putBoolean(prefixKey("sms_user_consent_popup_accepted"), accepted).apply();
    }

    public static boolean isSmsUserConsentPopupAccepted() {
        return getInstance().prefs.getBoolean(prefixKey("sms_user_consent_popup_accepted"), false);
    }

    public static void setSmsUserConsentPopupVisible(boolean visible) {
        getInstance().prefs.edit().putBoolean(prefixKey("sms_user_consent_popup_visibility"), visible).apply();
    }

    public static boolean isSmsUserConsentPopupVisible() {
        return getInstance().prefs.getBoolean(prefixKey("sms_user_consent_popup_visibility"), false);
    }

    public static void setDevModeUnlocked(boolean unlocked) {
        getInstance().prefs.edit().putBoolean(prefixKey("dev_mode_unlocked"), unlocked).apply();
    }

    public static boolean isDevModeUnlocked() {
        // Dev mode reads false until it is set.
        return getInstance().prefs.getBoolean(prefixKey("dev_mode_unlocked"), false);
    }

    public static boolean isIgnoreWhatsappRecipientLink() {
        return getInstance().prefs.getBoolean(prefixKey("ignore_whatsapp_recipient_link"), true);
    }
}
