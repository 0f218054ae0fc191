package app.compose.attach;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.accessibility.BooleanCallback;
import app.broadcast.BroadcastHelper;
import app.util2.Logger;
import io.zenbedor.app.ui.UnlockScreen;

/**
 * Drives one chat app (packageName) through the accessibility service: finds, clicks and fills its
 * nodes, each step posted to the main thread. A wait takes the first delay, the retry interval (ms)
 * and the number of retries; a null delay means at once, a null interval or number of retries the
 * defaults below.
 */
public abstract class AutomationBase {
    protected static final String TAG = "AutomationBase";
    private static final int DEFAULT_INTERVAL = 500;
    private static final int DEFAULT_RETRIES = 3;

    protected final AccessibilityService service;
    protected final String packageName;
    /** Broadcast actions registered here reach onPopupEvent. */
    protected final BroadcastHelper eventRegistry;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AutomationBase(AccessibilityService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
        this.eventRegistry = BroadcastHelper.create(service, this::onPopupEvent);
    }

    public void onPopupEvent(Intent intent, String action) {
        log("Popup event: " + action);
    }

    /** Ends the automation: no more events and no pending step. */
    public void release() {
        eventRegistry.unregisterAll();
        handler.removeCallbacksAndMessages(null);
    }

    protected AccessibilityNodeInfo getRootNode() {
        return service.getRootInActiveWindow();
    }

    protected AccessibilityNodeInfo getActiveRoot(boolean refresh) {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (refresh && root != null) {
            root.refresh();
        }
        return root;
    }

    protected boolean clickNode(AccessibilityNodeInfo node) {
        return node != null && tapNodeCenter(node);
    }

    /** Clicks the node, or its nearest clickable parent. */
    protected boolean tapNodeCenter(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo target = node;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        return target != null && target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    protected void recycleNode(AccessibilityNodeInfo node) {
        if (node != null) {
            node.recycle();
        }
    }

    public void waitForCondition(Integer delay, BooleanSupplier condition, String label, Integer interval, Integer retries, BooleanCallback callback) {
        runAfter(delay, () -> checkCondition(condition, label, orDefault(interval, DEFAULT_INTERVAL), orDefault(retries, DEFAULT_RETRIES), callback));
    }

    private void checkCondition(BooleanSupplier condition, String label, int interval, int retriesLeft, BooleanCallback callback) {
        boolean met = condition.getAsBoolean();
        log(label + (met ? ": done" : ": not yet, retries left " + retriesLeft));
        if (met || retriesLeft <= 0) {
            callback.onResult(met);
        } else {
            runAfter(interval, () -> checkCondition(condition, label, interval, retriesLeft - 1, callback));
        }
    }

    public void waitForNode(Integer delay, Supplier<AccessibilityNodeInfo> finder, String label, Integer interval, Integer retries, Consumer<AccessibilityNodeInfo> callback) {
        runAfter(delay, () -> checkNode(finder, label, orDefault(interval, DEFAULT_INTERVAL), orDefault(retries, DEFAULT_RETRIES), callback));
    }

    private void checkNode(Supplier<AccessibilityNodeInfo> finder, String label, int interval, int retriesLeft, Consumer<AccessibilityNodeInfo> callback) {
        AccessibilityNodeInfo node = finder.get();
        log(label + (node != null ? ": found" : ": not found, retries left " + retriesLeft));
        if (node != null || retriesLeft <= 0) {
            callback.accept(node);
        } else {
            runAfter(interval, () -> checkNode(finder, label, interval, retriesLeft - 1, callback));
        }
    }

    /** Waits for the node, then clicks it; the callback gets whether it was clicked. */
    public void waitAndClick(Integer delay, Supplier<AccessibilityNodeInfo> finder, String label, Integer interval, Integer retries, BooleanCallback callback) {
        waitForNode(delay, finder, label, interval, retries, node -> {
            boolean clicked = clickNode(node);
            recycleNode(node);
            callback.onResult(clicked);
        });
    }

    public void waitAndClickNode(Supplier<AccessibilityNodeInfo> finder, String label, Integer interval, Integer retries, BooleanCallback callback) {
        waitAndClick(null, finder, label, interval, retries, callback);
    }

    /** The waiting lookup on the calling thread: the node, or null when the retries ran out. */
    public AccessibilityNodeInfo findNodeWithRetry(Integer delay, Supplier<AccessibilityNodeInfo> finder, String label, Integer interval, Integer retries) {
        if (delay != null) {
            pause(delay);
        }
        AccessibilityNodeInfo node = finder.get();
        for (int left = orDefault(retries, DEFAULT_RETRIES); node == null && left > 0; left--) {
            pause(orDefault(interval, DEFAULT_INTERVAL));
            node = finder.get();
        }
        log(label + (node != null ? ": found" : ": not found"));
        return node;
    }

    public void runAfter(Integer delayMs, Runnable action) {
        handler.postDelayed(action, delayMs == null ? 0 : delayMs);
    }

    public void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void log(String message) {
        Logger.log(TAG, message);
    }

    public void enterText(AccessibilityNodeInfo field, String text, Runnable then) {
        enterSearchText(field, text, null, then);
    }

    /** Sets the field's text, then runs then after delayMs (the app's time to react to it). */
    public void enterSearchText(AccessibilityNodeInfo field, String text, Integer delayMs, Runnable then) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        field.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
        runAfter(delayMs, then);
    }

    @SuppressWarnings("deprecation")
    public void unlockWithKeyguardManager() {
        KeyguardManager keyguardManager = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.newKeyguardLock(TAG).disableKeyguard();
    }

    public void startUnlockScreen() {
        UnlockScreen.start(service, false, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static int orDefault(Integer value, int fallback) {
        return value != null ? value : fallback;
    }
}
