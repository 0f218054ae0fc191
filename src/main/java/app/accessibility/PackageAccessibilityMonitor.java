/*
 * Abstract base that binds a WhatsAppAutomator to one target app package, passing the
 * accessibility service and package name upward.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityService;

public abstract class PackageAccessibilityMonitor extends WhatsAppAutomator {


    public PackageAccessibilityMonitor(AccessibilityService whatsAppMonitorService, String packageName) {
        super(whatsAppMonitorService, packageName);
    }
}
