/*
 * Wraps the Zendesk SDK singletons for support features: setting an identity, registering push
 * ids, turning a ticket push message into a notification, and opening the help center with a
 * new-request form. initZendesk starts the SDK with values from string resources. Each identity
 * path sets the identity on Zendesk.INSTANCE, registers any non-empty push id, and then
 * initialises Support with that instance. handleTicketNotification is the only member that starts
 * the SDK itself, when isInitialized is false. Every member is static, so the class keeps no
 * per-instance state.
 */
package support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import app.base.InputDialogs;
import app.util2.EmailValidator;
import app.util2.LocaleUtils;
import app.util2.Logger;
import app.util2.NotificationUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.entities.Language;
import io.zenbedor.app.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import zendesk.configurations.Configuration;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestConfiguration;

/**
 * Zendesk helper functions for registering identities and submitting support tickets.
 */
abstract public class ZendeskHelper {

    private static final String TAG = "b";

    static String getTag() {
        return TAG;
    }

    /**
     * Same effect as calling registerPushId; the email-prompt path goes through here.
     */
    static void onPushIdReceived(String newToken) {
        registerPushId(newToken);
    }

    /**
     * If an email is supplied, the identity is set up at once and callback fires synchronously.
     * Otherwise a dialog asks for an address, and callback fires only after a valid one is
     * submitted.
     */
    public static void initWithEmailPrompt(Context context, String email, String pushId, IdentityCallback callback) {

        // Built once and captured by the dialog; the email is added to it only on the valid
        // branch.
        AnonymousIdentity.Builder identityBuilder = new AnonymousIdentity.Builder();

        if (email == null || email.isEmpty()) {
            InputDialogs.showInputDialog(context, context.getString(R.string.enter_your_email_address),
                    context.getString(R.string.need_email_before_proceeding), context.getString(R.string.submit),
                    null, new InputDialogs.InputCallback() {
                        @Override
                        public void bindEditText(TextInputEditText editText) {
                            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            editText.setSingleLine();
                        }

                        @Override
                        public void bindLayout(TextInputLayout layout) {
                        }

                        @Override
                        public boolean validate(AlertDialog dialog, InputDialogs.InputViews views) {
                            // Empty and malformed input both set the same error on the layout. The
                            // dialog stays open because dismiss is called only on the valid
                            // branch.
                            String email = String.valueOf(views.editText.getText());

                            if (TextUtils.isEmpty(email)) {
                                views.layout.setError(context.getString(R.string.please_enter_valid_email));
                            } else if (!EmailValidator.isValidEmail(email)) {
                                views.layout.setError(context.getString(R.string.please_enter_valid_email));
                            } else {

                                identityBuilder.withEmailIdentifier(email);
                                Zendesk zendesk = Zendesk.INSTANCE;

                                zendesk.setIdentity(identityBuilder.build());

                                if (pushId != null && !pushId.isEmpty()) {
                                    onPushIdReceived(pushId);
                                }

                                // Initialize Support
                                Support.INSTANCE.init(zendesk);

                                // The callback runs only after Support is initialised, and the
                                // dialog closes after it.
                                callback.onIdentityReady(email);

                                dialog.dismiss();
                            }

                            return true;
                        }
                    });
        } else {

            // Same sequence as the dialog branch, but it runs immediately and calls registerPushId
            // directly.
            identityBuilder.withEmailIdentifier(email);
            Zendesk zendesk = Zendesk.INSTANCE;

            zendesk.setIdentity(identityBuilder.build());

            if (pushId != null && !pushId.isEmpty()) {
                registerPushId(pushId);
            }

            // Initialize Support
            Support.INSTANCE.init(zendesk);

            callback.onIdentityReady(email);
        }
    }

    /**
     * Name and email are each added only when non-empty, so with both missing the identity is
     * built with neither identifier. This path shows no prompt and takes no callback.
     */
    public static void initWithIdentity(int userId, String userName, String email, String pushId) {

        // Register identity with Zendesk
        AnonymousIdentity.Builder identityBuilder = new AnonymousIdentity.Builder();

        if (userName != null && !userName.isEmpty()) {
            identityBuilder.withNameIdentifier(userName);
        }

        if (email != null && !email.isEmpty()) {
            identityBuilder.withEmailIdentifier(email);
        }

        Zendesk zendesk = Zendesk.INSTANCE;

        zendesk.setIdentity(identityBuilder.build());

        if (pushId != null && !pushId.isEmpty()) {
            registerPushId(pushId);
        }

        // Initialize Support
        Support.INSTANCE.init(zendesk);
    }

    public static void unregisterPushId(String pushId) {
        // Neither callback outcome is handled, and any exception thrown while reaching the push
        // provider is printed, not propagated, so callers get no sign of failure.
        try {

            Zendesk.INSTANCE.provider()
                    .pushRegistrationProvider()
                    .unregisterDevice(new ZendeskCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                        }

                        @Override
                        public void onError(ErrorResponse errorResponse) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register a push id with Zendesk.
     *
     * @param pushId the push id to register.
     */
    private static void registerPushId(String pushId) {

        try {

            // Registration is asynchronous. Success and failure are only logged, and exceptions
            // thrown synchronously are printed, not rethrown.
            Zendesk.INSTANCE.provider()
                    .pushRegistrationProvider()
                    .registerWithDeviceIdentifier(pushId, new ZendeskCallback<String>() {
                        @Override
                        public void onSuccess(String registrationId) {
                            Logger.log(getTag(), "Successfully registered push id with Zendesk: " + registrationId);
                        }

                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            Logger.log(getTag(), "Unable to register push id with Zendesk: " + errorResponse.getReason());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleTicketNotification(Context context, Map data) {

        if (context == null) {
            return;
        }

        // Starts the SDK here when this runs before initZendesk has been called.
        if (!Zendesk.INSTANCE.isInitialized()) {
            initZendesk(context);
        }

        // The value under "ticket_id" must be a String. requireNonNull below throws when the key
        // is missing, so callers can check hasTicketId first.
        String ticketId = (String) data.get("ticket_id");

        String title = context.getString(R.string.response_to_ticket);

        String message = context.getString(R.string.view_your_response_and_get_further_help);

        Intent mainIntent = new Intent(context, MainActivity.class);

        // Parent activity for the deep link's back stack.
        List parentIntents = new ArrayList<>();
        parentIntents.add(mainIntent);

        // The deep-link intent opens the request with this ticket id and uses the localized
        // response string as its subject.
        Intent intent = new RequestConfiguration.Builder()
                .withRequestId(Objects.requireNonNull(ticketId))
                .withRequestSubject(title)
                .deepLinkIntent(context, (Intent[]) parentIntents.toArray(new Intent[0]));

        Logger.log(TAG, "Zendesk Deeplink intent=" + intent);

        // FLAG_IMMUTABLE stops whoever fires the PendingIntent from filling in or changing the
        // wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);

        // Notification type 2 is the same value that showHelpCenter passes to
        // cancelNotificationType.
        NotificationUtils.NotificationData notificationData =
                new NotificationUtils.NotificationData.Builder(context, 2, message)
                        .setTitle(title)
                        .setContentIntent2(pendingIntent)
                        .build();

        NotificationUtils.showNotificationData(notificationData);
    }

    /**
     * Start the Zendesk SDK.
     * @param context context to use when starting the SDK.
     */
    public static void initZendesk(Context context) {

        // SDK logging is switched off first. The SDK is then started with the help center URL, app
        // id and client id from string resources.
        com.zendesk.logger.Logger.setLoggable(false);

        // Initialize Zendesk
        Zendesk.INSTANCE.init(context,
                context.getString(R.string.zendesk_app_url),
                context.getString(R.string.zendesk_app_id),
                context.getString(R.string.zendesk_client_id));
    }

    public static boolean hasIdentity() {

        // Reports whether Zendesk.INSTANCE holds any identity; both identity initialisers in this
        // class set one.
        zendesk.core.Identity identity = Zendesk.INSTANCE.getIdentity();

        return identity != null;
    }

    public static boolean isInitialized() {

        return Zendesk.INSTANCE.isInitialized();
    }

    public static boolean hasTicketId(Map data) {
        // Null-safe: a null map gives false. Only the key's presence is checked, so a key mapped
        // to null still gives true.
        return data != null && data.containsKey("ticket_id");
    }

    /**
     * Opens the Zendesk help center UI with a ticket subject.
     *
     * @param context context used to launch the help center UI.
     * @param subject the subject of the ticket.
     * @param data extra ticket data; its keys are not turned into custom fields.
     */
    public static void showHelpCenter(Context context, String subject, HashMap data) {

        if (context == null) {
            return;
        }

        // Example: "pt-BR" is cut to "pt" before the unsupported-language check, and a value
        // without "-" is kept whole.
        String language = LocaleUtils.getCurrentLanguage();

        try {
            if (language.contains("-")) {
                String indexOf = language.substring(0, language.indexOf('-'));
                language = indexOf;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check to see if the language is part of the country/language unsupported subset.
        List<String> notSupportedLanguages =
                Language.getUnsupportedList().stream().map(Language::getValue).collect(Collectors.toList());
        // Fall back to US English
        if (notSupportedLanguages.contains(language)) {
            language = Language.ENGLISH_US.getValue();
        }

        Support.INSTANCE.setHelpCenterLocaleOverride(new Locale(language));

        // Clears notification type 2, the type that handleTicketNotification posts.
        NotificationUtils.cancelNotificationType(context, 2);

        // The keys are walked but no custom field is added.
        final List<CustomField> customFields = new ArrayList<>();
        // data must not be null, because keySet is called on it without a check.
        Set fields = data.keySet();
        Iterator iterator = fields.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
        }

        // A null or empty subject falls back to a fixed default.
        if (subject == null || subject.isEmpty()) {
            subject = "Android App ticket";
        }

        // customFields is always empty here, so the request form carries only the subject.
        final Configuration config = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(customFields)
                .config();

        // Show the ticket creation page of the help center.
        HelpCenterActivity.builder().show(context, config);
    }

    /**
     * Receives the email address that became the Zendesk identity.
     */
    public interface IdentityCallback {
        void onIdentityReady(String identity);
    }
}
