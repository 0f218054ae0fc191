package oem;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Makers whose firmware stops background apps unless the user allows them.
 */
public final class DeviceCheck {
    private static final List<String> AUTO_START_MAKERS = Arrays.asList("xiaomi", "redmi", "poco", "oppo", "vivo", "realme", "oneplus", "letv", "honor", "asus");
    private static final List<String> POWER_SAVING_MAKERS = Arrays.asList("huawei", "honor", "samsung", "xiaomi", "oppo", "vivo", "realme", "oneplus");

    private DeviceCheck() {
    }

    private static String maker() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static boolean isAutoStartOem() {
        return AUTO_START_MAKERS.contains(maker());
    }

    public static boolean isPowerSavingOem() {
        return POWER_SAVING_MAKERS.contains(maker());
    }
}
