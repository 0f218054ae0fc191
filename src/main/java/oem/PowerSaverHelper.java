package oem;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * The system battery-optimisation screen, for makers that stop background apps.
 */
public final class PowerSaverHelper {
    private PowerSaverHelper() {
    }

    public static boolean isPowerSaverSupported() {
        return DeviceCheck.isPowerSavingOem();
    }

    /**
     * Opens the battery-optimisation list unless the app is already exempt.
     */
    public static void showPowerSaverPrompt(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
