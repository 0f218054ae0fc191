/*
 * Monitor fixed to the WhatsApp Business package, handing the given accessibility service to the
 * shared automator base.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityService;

public class WhatsAppBusinessMonitor extends PackageAccessibilityMonitor {
    public WhatsAppBusinessMonitor(AccessibilityService whatsAppMonitorService) {
        super(whatsAppMonitorService, "com.whatsapp.w4b");
    }
}
