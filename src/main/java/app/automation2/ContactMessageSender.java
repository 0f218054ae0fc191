package app.automation2;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.compose.attach.MessageAttachments;
import app.compose.attach.ResultCallback;
import app.compose.attach.SelectionState;
import app.logging.ActionLogger;
import app.recipients.ContactEntry;
import sending.ActionLog;

/**
 * Sends a message to each recipient of the app of packageName (Instagram, Telegram, Messenger)
 * through the accessibility service. Text goes into the recipient's chat, opened by the app's chat
 * link for the recipient's user name; attachments are shared to the app, the recipient is searched
 * in its share sheet, picked, and sent. Codes as the other senders: 6 no recipient found, 5 no send
 * button, 8 an error.
 */
public class ContactMessageSender {
    private static final long STEP_MILLIS = 500;
    private static final int STEP_TRIES = 10;

    private final AccessibilityService service;
    private final String packageName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ContactMessageSender(AccessibilityService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    public void send(MessageAttachments message, ResultCallback callback) {
        sendTo(message, 0, 0, callback);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    private void sendTo(MessageAttachments message, int index, int sent, ResultCallback callback) {
        List<ContactEntry> recipients = message.getRecipients();
        if (index >= recipients.size()) {
            SelectionState state = sent > 0 ? new SelectionState(true) : new SelectionState(6);
            state.total = sent;
            callback.onResult(state);
            return;
        }
        ContactEntry contact = recipients.get(index);
        ActionLog log = ActionLogger.startAction(message.getCallback(), System.currentTimeMillis(), contact.getIdentifier(), contact.getName());
        Consumer<Integer> next = failure -> {
            ActionLogger.logStep(log, System.currentTimeMillis(), failure != -1, failure, null);
            sendTo(message, index + 1, failure == -1 ? sent + 1 : sent, callback);
        };
        try {
            if (message.hasAttachmentsAndUris()) {
                shareAttachments(message);
                waitFor(() -> findEditable(), search -> {
                    if (search == null) {
                        next.accept(6);
                        return;
                    }
                    setText(search, contact.getIdentifier());
                    waitFor(() -> findByText(contact.getIdentifier()), row -> {
                        if (row == null || !click(row)) {
                            next.accept(6);
                            return;
                        }
                        pressSend(next);
                    });
                });
            } else {
                openThread(contact.getIdentifier());
                waitFor(() -> findEditable(), input -> {
                    if (input == null) {
                        next.accept(6);
                        return;
                    }
                    setText(input, message.getResolvedText());
                    pressSend(next);
                });
            }
        } catch (Exception e) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            ActionLogger.logStep(log, System.currentTimeMillis(), true, 8, e.getMessage());
            callback.onResult(new SelectionState(8));
        }
    }

    private void pressSend(Consumer<Integer> next) {
        waitFor(() -> findByText("Send"), button -> next.accept(button != null && click(button) ? -1 : 5));
    }

    private String chatLink() {
        switch (packageName) {
            case "org.telegram.messenger":
                return "https://t.me/";
            case "com.facebook.orca":
                return "https://m.me/";
            default:
                return "https://ig.me/m/";
        }
    }

    private void openThread(String username) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(chatLink() + username));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        service.startActivity(intent);
    }

    private void shareAttachments(MessageAttachments message) {
        boolean single = message.getUris().size() == 1;
        Intent intent = new Intent(single ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (single) {
            intent.putExtra(Intent.EXTRA_STREAM, message.getUris().get(0));
            String mimeType = message.getAttachments().get(0).getMimeType();
            intent.setType(mimeType == null ? "*/*" : mimeType);
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, message.getUris());
            intent.setType("*/*");
        }
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        service.startActivity(intent);
    }

    /**
     * Looks for the node every STEP_MILLIS, STEP_TRIES times, then hands on what it found (or null).
     */
    private void waitFor(Supplier<AccessibilityNodeInfo> finder, Consumer<AccessibilityNodeInfo> then) {
        poll(finder, then, STEP_TRIES);
    }

    private void poll(Supplier<AccessibilityNodeInfo> finder, Consumer<AccessibilityNodeInfo> then, int triesLeft) {
        handler.postDelayed(() -> {
            AccessibilityNodeInfo node = finder.get();
            if (node != null || triesLeft <= 1) {
                then.accept(node);
            } else {
                poll(finder, then, triesLeft - 1);
            }
        }, STEP_MILLIS);
    }

    private AccessibilityNodeInfo root() {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        return root != null && TextUtils.equals(root.getPackageName(), packageName) ? root : null;
    }

    private AccessibilityNodeInfo findEditable() {
        return find(root(), node -> node.isEditable());
    }

    private AccessibilityNodeInfo findByText(String text) {
        return find(root(), node -> text.equalsIgnoreCase(String.valueOf(node.getText()))
                || text.equalsIgnoreCase(String.valueOf(node.getContentDescription())));
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, java.util.function.Predicate<AccessibilityNodeInfo> test) {
        if (node == null) {
            return null;
        }
        if (test.test(node)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void setText(AccessibilityNodeInfo node, String text) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
    }

    /**
     * Clicks the node or the nearest clickable parent.
     */
    private static boolean click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }
}
