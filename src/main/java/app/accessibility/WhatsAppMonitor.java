/*
 * Monitor fixed to the main WhatsApp package, with the same constructor path as the business
 * variant.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityService;

public class WhatsAppMonitor extends PackageAccessibilityMonitor {
    public WhatsAppMonitor(AccessibilityService whatsAppMonitorService) {
        super(whatsAppMonitorService, "com.whatsapp");
    }
}
