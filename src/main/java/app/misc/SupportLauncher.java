/*
 * Opens the support help center with a ticket name and custom fields holding the push token and
 * device info. It first sets up ZendeskHelper and the user identity if that has not happened yet.
 * When an identity already exists, it prompts for a contact email instead, and once one is given
 * it shows the help center and stores that email.
 */
package app.misc;

import android.content.Context;

import app.util2.PermissionUtils2;

import io.zenbedor.app.data.preferences.PreferencesHelper;

import java.util.HashMap;

import support.ZendeskHelper;

public abstract class SupportLauncher {

    /**
     * Shows the help center first, then saves the email the prompt returned as the contact email.
     */
    private static void sendAndSaveEmail(Context context, String name, HashMap customFields, PreferencesHelper preferencesHelper, String email) {
        ZendeskHelper.showHelpCenter(context, name, customFields);
        preferencesHelper.setContactEmail(email);
    }

    public static void openSupport(Context context, PreferencesHelper preferencesHelper) {
        // Used when no name is stored.
        String ticketName = "App Ticket";
        if (preferencesHelper.getName() != null) {
            ticketName = preferencesHelper.getName();
        }
        HashMap<String, Object> customFields = new HashMap<>();
        customFields.put("Push Token", preferencesHelper.getDevicePushToken());
        customFields.put("Device Info", PermissionUtils2.getDeviceInfo());
        if (!ZendeskHelper.isInitialized()) {
            ZendeskHelper.initZendesk(context);
            ZendeskHelper.initWithIdentity(0, preferencesHelper.getName(), preferencesHelper.getLoggedEmail(), preferencesHelper.getDevicePushToken());
            ZendeskHelper.showHelpCenter(context, ticketName, customFields);
        } else if (!ZendeskHelper.hasIdentity()) {
            ZendeskHelper.initWithIdentity(0, preferencesHelper.getName(), preferencesHelper.getLoggedEmail(), preferencesHelper.getDevicePushToken());
            ZendeskHelper.showHelpCenter(context, ticketName, customFields);
        } else {
            // Copied into a local that never changes because ticketName may be reassigned above,
            // so the lambda cannot capture it directly.
            String callbackTicketName = ticketName;
            ZendeskHelper.initWithEmailPrompt(context, preferencesHelper.getContactEmail(), preferencesHelper.getDevicePushToken(),
                    (String email) -> sendAndSaveEmail(context, callbackTicketName, customFields, preferencesHelper, email));
        }
    }
}
