package device;

import android.os.Build;

import java.util.Locale;

/**
 * Device maker checks, read from the Build fields, and the help-guide family each maker belongs
 * to.
 */
public abstract class DeviceCheck {

    private static boolean maker(String name) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return manufacturer.contains(name) || brand.contains(name);
    }

    public static boolean isXiaomi() {
        return maker("xiaomi");
    }

    public static boolean isRedmi() {
        return maker("redmi");
    }

    public static boolean isPoco() {
        return maker("poco");
    }

    public static boolean isMiui() {
        try {
            return MiuiDetector.INSTANCE.isMiui();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHuawei() {
        return maker("huawei") || maker("honor");
    }

    public static boolean isOppo() {
        return maker("oppo") || maker("realme");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isOnePlus() {
        return maker("oneplus");
    }

    public static boolean isSamsung() {
        return maker("samsung");
    }

    /**
     * Samsung devices from Android 9, which ship One UI
     */
    public static boolean isSamsungOneUi() {
        return isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isMotorola() {
        return maker("motorola");
    }

    public static boolean isNokia() {
        return maker("nokia") || maker("hmd");
    }

    public static boolean isPixel() {
        return maker("google") && Build.MODEL != null && Build.MODEL.contains("Pixel");
    }

    public static boolean isChineseBrandDevice() {
        return isXiaomi() || isRedmi() || isPoco() || isHuawei() || isOppo() || isVivo() || isOnePlus();
    }

    /**
     * Makers whose settings hide the screen for setting a new lock password
     */
    public static boolean hidesPasswordScreen() {
        return isHuawei() || isOppo() || isVivo();
    }

    /**
     * Makers whose settings have no screen for setting a new lock password
     */
    public static boolean lacksPasswordScreen() {
        return isXiaomi() || isRedmi() || isPoco();
    }

    /**
     * Makers that restrict opening their power settings directly; only the general settings open
     */
    public static boolean isRestrictedSettingsDevice() {
        return isHuawei() || isVivo();
    }

    public static boolean isPriorityStepGuideDevice() {
        return isXiaomi() || isRedmi() || isPoco();
    }

    public static boolean isStepGuideDevice() {
        return isHuawei();
    }

    public static boolean isSharedStepGuideCopyDevice() {
        return isOppo();
    }

    public static boolean isSharedStepGuideDevice() {
        return isVivo();
    }

    public static boolean isOtherSharedStepGuideDevice() {
        return isOnePlus();
    }

    public static boolean isVideoGuideDevice() {
        return isSamsung();
    }

    public static boolean isBasicGuideDevice() {
        return isPixel() || isMotorola() || isNokia();
    }
}
