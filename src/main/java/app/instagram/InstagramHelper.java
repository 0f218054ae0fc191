package app.instagram;

import app.analytics.CrashReporter;
import app.automation2.ContactMessageSender;
import app.compose.attach.AttachmentListener;
import app.compose.attach.MessageAttachments;
import app.compose.attach.SelectionState;
import app.logging.ActionLogger;
import sending.AttachmentCallback;
import app.util2.Logger;
import app.util2.PermissionUtils2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.base.AutomationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that drive the target app through the running AutomationService.
 */
public abstract class InstagramHelper {

    /**
     * Both branches close the logged action and release the sender before notifying the listener.
     * The listener call comes last because it may start the next send.
     */
    private static void handleSendResult(
            AttachmentCallback callback,
            ContactMessageSender sender,
            AttachmentListener listener,
            SelectionState state
    ) {

        // When enabled, the action is closed with false and -1 and the listener gets onCancel.
        // Otherwise the action is closed with true and the selected index, which is also passed to
        // onSelected.
        if (state.enabled) {

            ActionLogger.logResult(
                    callback,
                    System.currentTimeMillis(),
                    state.total,
                    false,
                    -1,
                    null
            );

            sender.release();
            listener.onCancel();

        } else {

            ActionLogger.logResult(
                    callback,
                    System.currentTimeMillis(),
                    state.total,
                    true,
                    state.selectedIndex,
                    null
            );

            Logger.debug(
                    InstagramHelper.class.getSimpleName(),
                    "Accessibility service was unable to send, returning"
            );

            sender.release();
            listener.onSelected(state.selectedIndex);
        }
    }


    // After the first pass succeeds, sends the second copy with the attachments
    private static void handleSendAllResult(
            AttachmentCallback callback,
            MessageAttachments attachments,
            MessageAttachments uriCopy,
            ContactMessageSender sender,
            AttachmentListener listener,
            SelectionState state
    ) {

        if (state.enabled) {

            ActionLogger.logResult(
                    callback,
                    System.currentTimeMillis(),
                    state.total,
                    false,
                    -1,
                    null
            );

            // The second pass gets its own logged action, counted by uriCopy's recipients.
            AttachmentCallback nextCallback = ActionLogger.createCallback(
                    attachments.getHandler(),
                    System.currentTimeMillis(),
                    uriCopy.getRecipients().size()
            );

            uriCopy.setCallback(nextCallback);

            // The sender is not released here because it is reused. handleSendResult releases it
            // after the second pass.
            sender.send(uriCopy, secondState ->
                    handleSendResult(nextCallback, sender, listener, secondState)
            );

        } else {

            ActionLogger.logResult(
                    callback,
                    System.currentTimeMillis(),
                    state.total,
                    true,
                    state.selectedIndex,
                    null
            );

            Logger.debug(
                    InstagramHelper.class.getSimpleName(),
                    "Accessibility service was unable to send, returning"
            );

            // On this branch the second pass never runs, and the listener receives the first
            // pass's index.
            sender.release();
            listener.onSelected(state.selectedIndex);
        }
    }


    /**
     * Same outcome handling as handleSendResult, used when there is only a single pass.
     */
    private static void handleSingleSendResult(
            AttachmentCallback callback,
            ContactMessageSender sender,
            AttachmentListener listener,
            SelectionState state
    ) {

        if (state.enabled) {

            ActionLogger.logResult(
                    callback,
                    System.currentTimeMillis(),
                    state.total,
                    false,
                    -1,
                    null
            );

            sender.release();
            listener.onCancel();

        } else {

            ActionLogger.logResult(
                    callback,
                    System.currentTimeMillis(),
                    state.total,
                    true,
                    state.selectedIndex,
                    null
            );

            Logger.debug(
                    InstagramHelper.class.getSimpleName(),
                    "Accessibility service was unable to send, returning"
            );

            sender.release();
            listener.onSelected(state.selectedIndex);
        }
    }


    /**
     * Launches the target package. If its lookup fails, it tries the main activity by explicit
     * component instead.
     */
    public static void openInstagram(Context context) {

        PackageManager packageManager = context.getPackageManager();

        try {

            packageManager.getPackageInfo(
                    "com.instagram.android",
                    PackageManager.GET_ACTIVITIES
            );

            Intent launchIntent =
                    packageManager.getLaunchIntentForPackage(
                            "com.instagram.android"
                    );

            // getLaunchIntentForPackage returns null when the package has no launcher entry, and
            // then nothing starts.
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }

        } catch (PackageManager.NameNotFoundException notFoundException) {

            try {

                Intent fallbackIntent = new Intent();

                fallbackIntent.setComponent(
                        new ComponentName(
                                "com.instagram.android",
                                "com.instagram.mainactivity.MainActivity"
                        )
                );

                // Resolving first avoids ActivityNotFoundException from startActivity.
                if (fallbackIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(fallbackIntent);
                }

            } catch (Exception exception) {

                // If the fallback throws, the toast shows the original lookup error and automation
                // is switched off.
                CrashReporter.recordException(exception);

                PermissionUtils2.showToast(
                        context,
                        notFoundException.getMessage()
                );

                if (PermissionUtils2.isAccessibilityServiceEnabled(context)) {
                    setAccessibilityEnabled(false);
                }
            }
        }
    }

    /**
     * Starts SendPostService in the foreground with the "PostInstagram" action.
     */
    public static void startSendPostService(
            Context context,
            int postId,
            int sendingSource,
            boolean isRequestFromUI,
            long scheduleTime,
            List failedRecipients,
            boolean showEnableAccessibilityPopup
    ) {

        Intent intent = new Intent(context, SendPostService.class);

        intent.setAction("PostInstagram");

        intent.putExtra("postId", postId);
        intent.putExtra("is_request_from_UI", isRequestFromUI);
        intent.putExtra("sendingSource", sendingSource);
        intent.putExtra("scheduleTime", scheduleTime);

        // The failed_recipients extra is left out when the list is null. It is copied into an
        // ArrayList because putParcelableArrayListExtra takes only that type, and its elements
        // must be Parcelable.
        if (failedRecipients != null) {

            ArrayList arrayList =
                    new ArrayList<>(failedRecipients);

            intent.putParcelableArrayListExtra(
                    "failed_recipients",
                    arrayList
            );
        }

        intent.putExtra(
                "show_enable_accessibility_popup",
                showEnableAccessibilityPopup
        );

        // On platform versions with foreground-service rules, the started service must call
        // startForeground promptly.
        androidx.core.content.ContextCompat.startForegroundService(
                context,
                intent
        );
    }

    public static void startSendPostServiceWithoutRecipients(
            Context context,
            int postId,
            int sendingSource,
            boolean isRequestFromUI,
            long scheduleTime,
            boolean showEnableAccessibilityPopup
    ) {

        startSendPostService(
                context,
                postId,
                sendingSource,
                isRequestFromUI,
                scheduleTime,
                null,
                showEnableAccessibilityPopup
        );
    }

    /**
     * Shows a string resource and stops early when the app is not installed.
     */
    public static void openInstagramWithAccessibility(Activity activity) {

        if (!isInstagramInstalled(activity)) {

            PermissionUtils2.showToast(
                    activity,
                    2131952085
            );

            return;
        }

        try {

            // Automation is enabled before the app opens. Any exception turns it back off, but
            // only while the service is running.
            setAccessibilityEnabledFor(true, activity);

            openInstagram(activity);

            AutomationService.isSingleSelection();

        } catch (Exception exception) {

            CrashReporter.recordException(exception);

            PermissionUtils2.showToast(
                    activity,
                    exception.getMessage()
            );

            if (PermissionUtils2.isAccessibilityServiceEnabled(activity)) {
                setAccessibilityEnabled(false);
            }
        }
    }


    /**
     * Returns {versionCode, versionName}. Any failure gives two empty strings, and versionName
     * itself may be null.
     */
    public static String[] getInstagramVersion(Context context) {

        try {

            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(
                            "com.instagram.android",
                            PackageManager.GET_ACTIVITIES
                    );

            String versionCode =
                    String.valueOf(packageInfo.versionCode);

            return new String[]{
                    versionCode,
                    packageInfo.versionName
            };

        } catch (Exception exception) {

            exception.printStackTrace();
        }

        return new String[]{
                "",
                ""
        };
    }


    public static void sendViaAccessibility(
            MessageAttachments attachments,
            AttachmentListener listener
    ) {

        if (!PermissionUtils2.isAccessibilityServiceEnabled(
                attachments.getContext()
        )) {

            Logger.debug(
                    InstagramHelper.class.getSimpleName(),
                    "AccessibilityService not running, returning"
            );

            // Early exits report through onSelected, never onCancel.
            listener.onSelected(9);

            return;
        }

        if (!isInstagramInstalled(
                attachments.getContext()
        )) {

            Logger.debug(
                    InstagramHelper.class.getSimpleName(),
                    "Instagram not installed, returning"
            );

            listener.onSelected(25);

            return;
        }

        Logger.debug(
                InstagramHelper.class.getSimpleName(),
                "Forwarding msg to accessibility service"
        );

        // A batch size of 1 sends to one recipient at a time.
        sendInBatches(
                attachments,
                1,
                listener
        );
    }


    // With attachments and a template, the message is sent in two passes:
    // first without attachments, then the attachments without the template
    private static void sendPosts(
            MessageAttachments attachments,
            AttachmentListener listener
    ) {

        ContactMessageSender sender =
                createAccessibilitySender();

        // The copies made below call resolvePlaceholders again on their own.
        attachments.resolvePlaceholders();

        if (!attachments.hasAttachmentsAndTemplate()) {

            AttachmentCallback callback =
                    ActionLogger.createCallback(
                            attachments.getHandler(),
                            System.currentTimeMillis(),
                            attachments.getRecipients().size()
                    );

            attachments.setCallback(callback);

            sender.send(
                    attachments,
                    state ->
                            handleSingleSendResult(
                                    callback,
                                    sender,
                                    listener,
                                    state
                            )
            );

        } else {

            // Two independent copies: attachmentsCopy keeps the template without attachments, and
            // uriCopy keeps the attachments without the template.
            MessageAttachments attachmentsCopy =
                    attachments.copy().resolvePlaceholders();

            MessageAttachments uriCopy =
                    attachments.copy().resolvePlaceholders();

            ArrayList emptyList = new ArrayList<>();

            List attachmentList =
                    uriCopy.getAttachments();

            attachmentsCopy.setAttachments(emptyList);

            // The first pass never persists URIs.
            attachmentsCopy.setPersistUris(false);

            uriCopy.setAttachments(attachmentList);

            uriCopy.setTemplate(null);

            AttachmentCallback callback =
                    ActionLogger.createCallback(
                            attachments.getHandler(),
                            System.currentTimeMillis(),
                            attachmentsCopy.getRecipients().size()
                    );

            attachmentsCopy.setCallback(callback);

            sender.send(
                    attachmentsCopy,
                    state ->
                            handleSendAllResult(
                                    callback,
                                    attachments,
                                    uriCopy,
                                    sender,
                                    listener,
                                    state
                            )
            );
        }
    }

    /**
     * Binds to the current service instance and the target package. One sender serves both passes
     * of a send.
     */
    private static ContactMessageSender
    createAccessibilitySender() {

        return new ContactMessageSender(
                AutomationService.getInstance(),
                "com.instagram.android"
        );
    }


    // Sends to the first batchSize recipients, then continues with the rest
    private static void sendInBatches(
            MessageAttachments attachments,
            int batchSize,
            AttachmentListener listener
    ) {

        MessageAttachments copy =
                attachments.copy();

        List recipients =
                copy.getRecipients();

        // Example with recipients [a, b, c] and batchSize 1: this call sends [a], the next sends
        // [b], and the last sends [c]. An empty list counts as the last batch.
        boolean isLastBatch =
                recipients.size() <= batchSize;

        if (!isLastBatch) {

            copy.setRecipients(
                    recipients.subList(0, batchSize)
            );
        }

        // Only the last batch persists URIs.
        copy.setPersistUris(isLastBatch);

        sendPosts(
                copy,
                new AttachmentListener() {

                    @Override
                    public void onCancel() {

                        // Cancel and selection both move on to the next batch. Only the last
                        // batch's outcome reaches the caller's listener.
                        if (isLastBatch) {

                            listener.onCancel();

                        } else {

                            // subList is a view of the caller's list, so that list must not be
                            // structurally changed while batches run.
                            List remaining =
                                    attachments.getRecipients().subList(
                                            batchSize,
                                            attachments.getRecipients().size()
                                    );

                            copy.setRecipients(remaining);

                            sendNextBatch(
                                    copy,
                                    batchSize,
                                    listener
                            );
                        }
                    }

                    @Override
                    public void onSelected(int selectionCount) {

                        if (isLastBatch) {

                            listener.onSelected(selectionCount);

                        } else {

                            List remaining =
                                    attachments.getRecipients().subList(
                                            batchSize,
                                            attachments.getRecipients().size()
                                    );

                            copy.setRecipients(remaining);

                            sendNextBatch(
                                    copy,
                                    batchSize,
                                    listener
                            );
                        }
                    }
                }
        );
    }

    static void sendNextBatch(
            MessageAttachments attachments,
            int batchSize,
            AttachmentListener listener
    ) {

        sendInBatches(
                attachments,
                batchSize,
                listener
        );
    }


    public static void setAccessibilityEnabled(boolean enabled) {

        // Passes no activity.
        setAccessibilityEnabledFor(enabled, null);
    }

    public static void setAccessibilityEnabledFor(
            boolean enabled,
            Activity activity
    ) {

        AutomationService service =
                AutomationService.getInstance();

        // The mode is set on every call, before automation is started or stopped.
        service.setMode(10);

        service.startAutomation(
                enabled,
                activity
        );
    }


    public static Contact createContact(
            String identifier
    ) {

        Contact contact =
                new Contact();

        // The identifier is used as both the name and the phone number.
        contact.setContactName(identifier);

        contact.setPhoneNumber(identifier);

        return contact;
    }


    public static boolean isInstagramInstalled(
            Context context
    ) {

        // Any exception, not only NameNotFoundException, makes this return false.
        try {

            context.getPackageManager().getPackageInfo(
                    "com.instagram.android",
                    PackageManager.GET_ACTIVITIES
            );

        } catch (Exception exception) {

            exception.printStackTrace();

            return false;
        }

        // Counts as installed only when the package exists and its main activity resolves.
        Intent intent =
                new Intent();

        intent.setComponent(
                new ComponentName(
                        "com.instagram.android",
                        "com.instagram.mainactivity.MainActivity"
                )
        );

        return intent.resolveActivity(
                context.getPackageManager()
        ) != null;
    }


    public static boolean isAppInstalled(
            Context context,
            String packageName
    ) {

        try {

            context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_ACTIVITIES
            );

        } catch (Exception exception) {

            exception.printStackTrace();

            return false;
        }

        Intent intent =
                new Intent();

        // Uses the same activity class name for every package, so it returns false for packages
        // without that class.
        intent.setComponent(
                new ComponentName(
                        packageName,
                        "com.instagram.mainactivity.MainActivity"
                )
        );

        return intent.resolveActivity(
                context.getPackageManager()
        ) != null;
    }


    /**
     * Always returns false.
     */
    public static boolean isSendingEnabled() {

        return false;
    }


    /**
     * Always returns a new list, which is empty when the service has no contacts. Each element
     * must be a String, or the cast throws.
     */
    public static ArrayList getContacts() {

        ArrayList contacts =
                new ArrayList();

        ArrayList sourceContacts =
                AutomationService.getInstance()
                        .getOrCreateContacts();

        if (sourceContacts == null ||
                sourceContacts.size() == 0) {

            return contacts;
        }

        Iterator iterator =
                sourceContacts.iterator();

        while (iterator.hasNext()) {

            String identifier =
                    (String) iterator.next();

            contacts.add(
                    createContact(identifier)
            );
        }

        return contacts;
    }
}
