package io.zenbedor.app.scheduler.base;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's accessibility service. The senders (WhatsAppMonitor, ContactMessageSender...) drive
 * the chat apps through the running instance. While contact selection runs, each chat the user
 * taps in the selected app is collected for the schedule forms.
 */
public class AutomationService extends AccessibilityService {

    private static AutomationService instance;
    private static boolean selecting;

    private int mode = 4;
    private ArrayList<String> contacts;
    private HashMap<String, String> contactNames;

    public static AutomationService getInstance() {
        return instance;
    }

    public static boolean isAutomationRunning() {
        return instance != null && selecting;
    }

    public static boolean isSingleSelection() {
        return selecting;
    }

    public static boolean hasCollectedContacts() {
        return instance != null && instance.contacts != null && !instance.contacts.isEmpty();
    }

    /**
     * Swipes up over the lock screen.
     */
    public static void unlockScreen() {
        if (instance == null) {
            return;
        }
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        Path path = new Path();
        path.moveTo(metrics.widthPixels / 2f, metrics.heightPixels * 0.8f);
        path.lineTo(metrics.widthPixels / 2f, metrics.heightPixels * 0.2f);
        instance.dispatchGesture(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, 300)).build(), null, null);
    }

    /**
     * 4 WhatsApp, 6 WhatsApp Business, 8 Telegram, 9 Messenger, 10 Instagram.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts (true) or stops (false) contact selection in the app of the current mode. Starting
     * drops the contacts of an earlier selection.
     */
    public void startAutomation(boolean enabled, Activity activity) {
        if (enabled) {
            contacts = null;
            contactNames = null;
        }
        selecting = enabled;
    }

    public ArrayList getOrCreateContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    public HashMap getOrCreateContactNames() {
        if (contactNames == null) {
            contactNames = new HashMap<>();
        }
        return contactNames;
    }

    private String packageForMode() {
        switch (mode) {
            case 6:
                return "com.whatsapp.w4b";
            case 8:
                return "org.telegram.messenger";
            case 9:
                return "com.facebook.orca";
            case 10:
                return "com.instagram.android";
            default:
                return "com.whatsapp";
        }
    }

    /**
     * The first text in the tapped row is the chat's name.
     */
    private static String firstText(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        if (!TextUtils.isEmpty(node.getText())) {
            return node.getText().toString();
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            String text = firstText(node.getChild(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!selecting || event.getEventType() != AccessibilityEvent.TYPE_VIEW_CLICKED
                || !packageForMode().equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        String name = firstText(event.getSource());
        if (name != null && !getOrCreateContacts().contains(name)) {
            getOrCreateContacts().add(name);
            getOrCreateContactNames().put(name, name);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        selecting = false;
        super.onDestroy();
    }
}
