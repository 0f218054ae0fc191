package io.zenbedor.app.utils.device;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver; the admin's force-lock policy lets the app lock the screen after a send
 * (auto-lock setting).
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
