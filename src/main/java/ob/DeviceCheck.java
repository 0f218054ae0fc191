package ob;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import io.zenbedor.app.MyApplication;

/**
 * The device checks GuideProvider picks a guide by: the form factor, read from the system
 * features and the screen, and the maker, as device.DeviceCheck reads it.
 */
public abstract class DeviceCheck {

    private static Context context() {
        return MyApplication.getInstance();
    }

    private static boolean hasFeature(String feature) {
        return context().getPackageManager().hasSystemFeature(feature);
    }

    public static boolean isFoldable() {
        return hasFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isTablet() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isChromebook() {
        return hasFeature("org.chromium.arc") || hasFeature("org.chromium.arc.device_management");
    }

    public static boolean isWatch() {
        return hasFeature(PackageManager.FEATURE_WATCH);
    }

    /**
     * A phone-sized screen on a device that can place calls
     */
    public static boolean isSmartphone() {
        int layout = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return hasFeature(PackageManager.FEATURE_TELEPHONY) && layout <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public static boolean isChineseDevice() {
        return device.DeviceCheck.isChineseBrandDevice();
    }

    public static boolean isSamsung() {
        return device.DeviceCheck.isSamsung();
    }

    public static boolean isGalaxyTab() {
        return isSamsung() && isTablet();
    }

    public static boolean isPixel() {
        return device.DeviceCheck.isPixel();
    }

    public static boolean isOppo() {
        return device.DeviceCheck.isOppo();
    }

    public static boolean isXiaomi() {
        return device.DeviceCheck.isXiaomi();
    }

    public static boolean isVivo() {
        return device.DeviceCheck.isVivo();
    }
}
