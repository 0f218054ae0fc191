package oem;

/**
 * Makers whose firmware stops background apps unless the user allows them, from device.DeviceCheck.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    public static boolean isAutoStartOem() {
        return device.DeviceCheck.isChineseBrandDevice();
    }

    public static boolean isPowerSavingOem() {
        return device.DeviceCheck.isChineseBrandDevice() || device.DeviceCheck.isSamsung();
    }
}
