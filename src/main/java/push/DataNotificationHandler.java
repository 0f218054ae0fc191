/*
 * Turns incoming push data maps into actions: onMessageReceived picks logout, a text-to-video
 * notice, a support-ticket message, or general data handling. General data is first copied into a
 * DataNotification by parseNotification, and handleDataNotification then chooses one of four
 * outcomes: show a notification, mark the stored subscription expired, send a scheduled post
 * silently, or record a done/failed status. Sending and countdown screens start from runnables
 * posted to a Handler on the main looper, and while SendPostService.isSending is set a dispatch is
 * retried after five minutes. finishPost is the shared end point for expired, done and failed
 * posts: it logs analytics, stores a history status and, except for type 5, shows a result
 * notification.
 */
package push;

import app.broadcast.BroadcastHelper;

import logging.Logger;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;

import app.forwarding.MessageForwarder;

import app.instagram.InstagramHelper;

import app.prefs.FunctionStore;
import app.prefs.SettingStore;
import app.prefs.SubscriptionManager2;

import app.scheduler4.SchedulerProvider;

import app.util2.JsonUtils;
import app.util2.NotificationUtils;
import app.util2.ScheduleIntents;

import support.ZendeskHelper;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.DataNotification;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.ui.countdown.CountdownActivity;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.utils.CancelPostService;
import io.zenbedor.app.utils.NotificationDismissedReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telegram.TelegramSender;
import messenger.MessengerSender;

import json.JsonException;

public class DataNotificationHandler
{
    /**
     * Used for every intent, pending intent and string lookup through getContext(), including
     * inside the posted runnables.
     */
    private final Context context;
    /**
     * Runs the runnables posted by dispatchPost, both immediate starts and the five-minute delayed
     * retries.
     */
    private final Handler mainHandler;
    private final PreferencesHelper preferencesHelper;
    private final SchedulerProvider pushRegistrar;
    private final DataRepository dataRepository;

    public DataNotificationHandler(Context context,
                                   PreferencesHelper preferencesHelper,
                                   SchedulerProvider pushRegistrar,
                                   DataRepository dataRepository)
    {
        this.context = context;
        // Bound to the context's main looper, so posted runnables run on the main thread whatever
        // thread delivers the push.
        this.mainHandler = new Handler(context.getMainLooper());
        this.preferencesHelper = preferencesHelper;
        this.pushRegistrar = pushRegistrar;
        this.dataRepository = dataRepository;
    }

    /**
     * Builds a broadcast to NotificationDismissedReceiver carrying the post id. The post id is
     * also the request code, so each post keeps its own pending intent instead of overwriting
     * another post's.
     */
    private PendingIntent createDismissIntent(Context context, int postId)
    {
        Intent deleteIntent = new Intent(context, NotificationDismissedReceiver.class);
        deleteIntent.putExtra("postId", postId);
        return PendingIntent.getBroadcast(getContext(), postId, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The branches are checked in a fixed priority order: the notify flag, then
     * subscriptionExpired, then a missing status (silent send), then a status update. For example,
     * notify "true" with type "promo" goes to showNotification. notify "true" with no type shows a
     * post notification only when FunctionStore.isAlarmDisabled() is true.
     */
    private void handleDataNotification(Map data)
    {
        // The result is never null; keys missing from the map, or skipped after a parse error,
        // keep DataNotification's defaults.
        DataNotification notif = parseNotification(data);
        Logger.log(String.format("PUSH :: Handling data notification: %s", notif));
        if(notif.isNotify())
        {
            // A null type means the push concerns a scheduled post; if isAlarmDisabled() returns
            // false, nothing is shown for it here.
            if(notif.getType() == null)
            {
                if(FunctionStore.isAlarmDisabled())
                {
                    showPostNotification(notif);
                    Logger.log("PUSH :: Notification for scheduled post sent");
                }

            }else{
                //Display it as a regular notification
                showNotification(notif);
            }
        }else if(notif.isSubscriptionExpired())
        {
            //Mark the stored subscription as expired
            SubscriptionManager2 subscriptionManager2 = SubscriptionManager2.getInstance();
            // With no stored subscription, nothing is saved and no broadcast is sent.
            UserSubscription subscription = subscriptionManager2.getCurrentSubscription();
            if(subscription != null)
            {
                // The flag is set before saving, and the broadcast goes out after the save, so
                // receivers that read the store see the subscription as expired.
                subscription.setExpired(true);
                subscriptionManager2.saveSubscription(subscription);

                //Broadcast the expiry
                BroadcastHelper.send(getContext(), "ZenbeDor.USER_SUBSCRIPTION_EXPIRED");
            }
        }else if(notif.getStatus() == null) {
            // A missing status marks a silent send request; it is acted on only when
            // isAlarmDisabled() is true and is dropped otherwise.
            if(FunctionStore.isAlarmDisabled())
            {
                app.util2.Logger.debug(DataNotificationHandler.class.getSimpleName(), "Data notification, handling it");
                handleSilentNotification(notif);
            }
        }else{
            // Any non-null status reaches handleStatusUpdate, which acts only on "done" and
            // "failed".
            handleStatusUpdate(notif);
        }
    }

    /**
     * Handles a support-ticket push according to ZendeskHelper's state. When it is uninitialized,
     * it initializes, sets the identity from the stored name, login email and push token, then
     * handles the ticket. When it is initialized without an identity, it sets the identity and
     * handles the ticket. Otherwise it prompts for an email, and the ticket is handled only in the
     * prompt's callback.
     */
    private void handleAccountMessage(Map data)
    {
        if(!ZendeskHelper.isInitialized())
        {
            // Initialization must come before initWithIdentity, and the identity must be set
            // before handleTicketNotification.
            ZendeskHelper.initZendesk(getContext());
            ZendeskHelper.initWithIdentity(0, preferencesHelper.getName(), preferencesHelper.getLoggedEmail(), preferencesHelper.getDevicePushToken());
            ZendeskHelper.handleTicketNotification(getContext(), data);
        }else if(!ZendeskHelper.hasIdentity())
        {
            //Set the identity, then handle the notification
            ZendeskHelper.initWithIdentity(0, preferencesHelper.getName(), preferencesHelper.getLoggedEmail(), preferencesHelper.getDevicePushToken());
            ZendeskHelper.handleTicketNotification(getContext(), data);

        }else{
            // The stored contact email is passed as the prompt's starting value; handling waits
            // for the user's answer in handleResolvedContact.
            ZendeskHelper.initWithEmailPrompt(getContext(),
                    preferencesHelper.getContactEmail(),
                    preferencesHelper.getDevicePushToken(),
                    email -> {
                        handleResolvedContact(data, email);
                    });
        }
    }


    /**
     * Ends the session, clears user data, then opens SignInActivity in a fresh task.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
     * CLEAR_TASK with NEW_TASK drops the existing task's screens so Back cannot return to
     * signed-in screens.
     */
    private void logout()
    {
        try
        {
            // If either repository call throws, the exception is only printed and the sign-in
            // screen is not opened.
            dataRepository.logout();
            dataRepository.clearUserDataOnLogout();

            Intent intent = new Intent(getContext(), SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            getContext().startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The ticket is handled first; the prompted email is then saved as the contact email and
     * offered as the default on the next prompt.
     */
    private void handleResolvedContact(Map data, String email)
    {
        ZendeskHelper.handleTicketNotification(getContext(), data);
        preferencesHelper.setContactEmail(email);
    }

    private void recordFailure(int postId, String eventName, String errorMessage)
    {
        //Intentionally does nothing
    }

    /**
     * Copies the known keys, all expected as Strings, into a DataNotification, converting each
     * value to its field's type. Any exception aborts the remaining keys, but fields already set
     * are kept and the partial object is returned. Example:
     * {"title":"Hi","postId":"x","postType":"3"} sets the title, fails on postId with
     * NumberFormatException, and never reads postType.
     */
    private DataNotification parseNotification(Map data) {
        Logger.log(String.format("PUSH :: Parsing data notification: %s", data.toString()));
        DataNotification dataNotification = new DataNotification();
        try {

            if (data.containsKey("notify"))
                dataNotification.setNotify(Boolean.parseBoolean((String) data.get("notify")));

            if (data.containsKey("type"))
                dataNotification.setType((String) data.get("type"));

            if (data.containsKey("body"))
                dataNotification.setMessage((String) data.get("body"));

            if (data.containsKey("status"))
                dataNotification.setStatus((String) data.get("status"));

            if (data.containsKey("dismiss"))
                dataNotification.setDismiss(Boolean.parseBoolean((String) data.get("dismiss")));

            if (data.containsKey("postBody"))
                dataNotification.setPostBody((String) data.get("postBody"));

            if (data.containsKey("title"))
                dataNotification.setTitle((String) data.get("title"));

            if (data.containsKey("postId"))
                dataNotification.setPostId(Integer.valueOf((String) data.get("postId")));

            if(data.containsKey("alertBefore"))
                dataNotification.setAlertBefore(Integer.valueOf((String) data.get("alertBefore")));

            if (data.containsKey("postType"))
                dataNotification.setPostTypeId(Integer.valueOf((String) data.get("postType")));

            if (data.containsKey("postScheduledDate"))
                dataNotification.setPostScheduledDateMillis(Long.valueOf((String) data.get("postScheduledDate")));

            if(data.containsKey("numbers"))
            {
                String jsonArray = (String) data.get("numbers");
                // Starts empty, so a JSON failure stores an empty list rather than null.
                List<String> numbers = new ArrayList<>();
                try
                {
                     numbers = JsonUtils.parseList(jsonArray);
                }catch (JsonException e)
                {
                    e.printStackTrace();

                    CrashReporter.logMessage("Error parsing numbers JSON array=" + jsonArray);
                    CrashReporter.recordException(e);
                }

                dataNotification.setNumbers(numbers);
            }

            if(data.containsKey("simSlot"))
                dataNotification.setSimSlot(Integer.valueOf((String) data.get("simSlot")));

            if(data.containsKey("wsStatus"))
                dataNotification.setWithStatus(Boolean.parseBoolean((String) data.get("wsStatus")));

            if(data.containsKey("includesLocation"))
                dataNotification.setIncludesLocation(Boolean.parseBoolean((String) data.get("includesLocation")));

            if(data.containsKey("recipientTypes"))
            {
                String body = (String) data.get("recipientTypes");
                // The TypeToken keeps the generic List<Integer> type at runtime, so Gson builds
                // Integer elements instead of its default Double numbers.
                TypeToken<?> token = new TypeToken<List<Integer>>(){};

                Gson gson = new Gson();

                dataNotification.setRecipientTypes((ArrayList<Integer>) gson.fromJson(body, token.getType()));
            }

            if(data.containsKey("subscriptionExpired"))
                dataNotification.setSubscriptionExpired(Boolean.parseBoolean((String) data.get("subscriptionExpired")));

        } catch (Exception e) {
            // Only logged, with no crash report; the caller still gets the partly filled
            // notification.
            Logger.log(String.format("PUSH :: Data notification parsing failed: %s", e.getMessage()));
        }
        return dataNotification;
    }

    /**
     * Sends a scheduled post without showing a notification. A post type id is required. An
     * expired post is finished as failed with "Post Expired". Type 3 goes to startSmsSending.
     * WhatsApp, Telegram, Messenger and Instagram go through dispatchPost. Any other type is
     * ignored. Each branch catches its own exceptions and reports them to CrashReporter, so a send
     * failure never reaches the push entry point.
     */
    private void handleSilentNotification(DataNotification notif) {
        Logger.log("PUSH :: Handling silent data notification");
        // Without a type id the post cannot be routed to any sender, and finishPost needs the type
        // as an int.
        if(notif == null || notif.getPostTypeId() == null) {
            Logger.log("PUSH :: Silent data notification ignored | no post type id provided");
            return;
        }
        if(notif.isExpired())
        {
            //Simply finish it and ignore if it's expired
            finishPost(notif.getPostId(), notif.getPostTypeId(), false, "Post Expired", notif.getRecipientType());
            Logger.log("PUSH :: Silent data notification ignored | post expired");
            return;
        }
        // Type 3 matches the "SendSms" action used in showPostNotification; SMS skips dispatchPost
        // and goes straight to SendPostService.
        if (notif.getPostTypeId().intValue() == 3) {
            try {
                Logger.log("PUSH :: Sending scheduled SMS retrieved from data notification");
                startSmsSending(notif);
                Logger.log("PUSH :: Scheduled SMS retrieved from data notification is sent");
            }catch (Exception e)
            {
                e.printStackTrace();
                CrashReporter.recordException(e);

                Logger.log(String.format("PUSH :: Scheduled SMS retrieved from data notification failed to send: %s", e.getMessage()));
            }
        } else if (notif.isWhatsapp()) {
            try {
                Logger.log("PUSH :: Sending WhatsApp msg retrieved from data notification");
                dispatchPost(notif);
                Logger.log("PUSH :: Scheduled Whatsapp msg retrieved from data notification is sent");
            }catch (Exception e)
            {
                e.printStackTrace();
                CrashReporter.recordException(e);

                Logger.log(String.format("PUSH :: Scheduled Whatsapp msg retrieved from data notification failed to send: %s", e.getMessage()));
                // The nested try keeps a failure while building the event name from escaping the
                // catch block.
                try{
                    String eventName = AnalyticsLogger.getSentEventName(false, notif.getPostTypeId(), notif.getRecipientType());
                    recordFailure(notif.getPostId(), eventName, e.getMessage());
                }catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        } else if (notif.isTelegram()) {
            try {
                Logger.log("PUSH :: Sending Telegram msg retrieved from data notification");
                dispatchPost(notif);
                Logger.log("PUSH :: Scheduled Telegram msg retrieved from data notification is sent");
            }catch (Exception e)
            {
                e.printStackTrace();
                CrashReporter.recordException(e);

                Logger.log(String.format("PUSH :: Scheduled Telegram msg retrieved from data notification failed to send: %s", e.getMessage()));
                try{
                    String eventName = AnalyticsLogger.getSentEventName(false, notif.getPostTypeId(), notif.getRecipientType());
                    recordFailure(notif.getPostId(), eventName, e.getMessage());
                }catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        } else if (notif.isMessenger()) {
            try {
                Logger.log("PUSH :: Sending Messenger msg retrieved from data notification");
                dispatchPost(notif);
                Logger.log("PUSH :: Scheduled Messenger msg retrieved from data notification is sent");
            }catch (Exception e)
            {
                e.printStackTrace();
                CrashReporter.recordException(e);

                Logger.log(String.format("PUSH :: Scheduled Messenger msg retrieved from data notification failed to send: %s", e.getMessage()));
                try{
                    String eventName = AnalyticsLogger.getSentEventName(false, notif.getPostTypeId(), notif.getRecipientType());
                    recordFailure(notif.getPostId(), eventName, e.getMessage());
                }catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        } else if (notif.isInstagram()) {
            try {
                Logger.log("PUSH :: Sending Instagram msg retrieved from data notification");
                dispatchPost(notif);
                Logger.log("PUSH :: Scheduled Instagram msg retrieved from data notification is sent");
            }catch (Exception e)
            {
                e.printStackTrace();
                CrashReporter.recordException(e);

                Logger.log(String.format("PUSH :: Scheduled Instagram msg retrieved from data notification failed to send: %s", e.getMessage()));
                try{
                    String eventName = AnalyticsLogger.getSentEventName(false, notif.getPostTypeId(), notif.getRecipientType());
                    recordFailure(notif.getPostId(), eventName, e.getMessage());
                }catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * A tap opens PostDetailsActivity when a post id is present, and the app's launch intent
     * otherwise. Using the post id as request code, with FLAG_UPDATE_CURRENT, means a repeat push
     * for the same post refreshes that pending intent's extras instead of adding another. The
     * launcher intent always uses request code 0.
     */
    private void showNotification(DataNotification notification)
    {
        PendingIntent pendingIntent;
        if(notification.getPostId() != null)
        {
            //Open the post details
            Intent intent = PostDetailsActivity.createIntent(getContext(), notification.getPostId());
            // FLAG_IMMUTABLE gives the pending intent an explicit mutability, which Android 12 and
            // later require.
            pendingIntent = PendingIntent.getActivity(getContext(), notification.getPostId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else
        {
            //Launch the app
            pendingIntent = PendingIntent.getActivity(getContext(),
                    0,
                    getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()),
                    PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationUtils.showNotificationData(new NotificationUtils.NotificationData.Builder(getContext(), 0, notification.getMessage())
                .setTitle(notification.getTitle())
                .setContentIntent2(pendingIntent)
                .build());
    }

    /**
     * While SendPostService.isSending is set, the dispatch is re-posted five minutes later, and
     * expiry is checked again before retrying. When the service is idle, it shows the countdown if
     * countdowns are enabled or the post includes a location, and otherwise starts the matching
     * channel's sender. All starts run on the main thread through mainHandler.
     */
    private void dispatchPost(final DataNotification notification) {
        // The static flag is read again on every retry, so a post arriving mid-send waits in
        // five-minute steps until sending stops or the post expires.
        if (SendPostService.isSending) {
            mainHandler.postDelayed(new NotificationRunnable(notification)
            {
                @Override
                public void run() { //After the delay, finish the post if it has expired
                    if (getNotification().isExpired()) {
                        finishPost(getNotification().getPostId(), getNotification().getPostTypeId(), false, "Post Expired", getNotification().getRecipientType());
                        return;
                    }
                    // Re-entering dispatchPost re-checks isSending, which may schedule another
                    // five-minute wait.
                    dispatchPost(getNotification());
                }
            }, DateUtils.MINUTE_IN_MILLIS * 5);
        } else {
            // The countdown takes precedence over direct sending; both countdown branches post the
            // same runnable.
            if (SettingStore.isCountdownEnabled()) {
                mainHandler.post(new NotificationRunnable(notification)
                {
                    @Override
                    public void run() {
                        showCountdown(getNotification());
                    }
                });
            } else if (notification.isIncludesLocation()) {
                //Posts with a location go through the countdown screen
                mainHandler.post(new NotificationRunnable(notification)
                {
                    @Override
                    public void run() {
                        showCountdown(getNotification());
                    }
                });
            } else {
                mainHandler.post(new NotificationRunnable(notification) {
                    @Override
                    public void run() {
                        // The channel is re-checked inside the runnable on the stored
                        // notification; a notification matching none of the four starts nothing.
                        if (getNotification().isWhatsapp()) {
                            // Only the WhatsApp sender is given a type, derived from postTypeId by
                            // Post.getWhatsAppTypeFromServiceType; the other three senders take
                            // the same remaining arguments.
                            MessageForwarder.startSendPost(getContext(),
                                    getNotification().getPostId(),
                                    1,
                                    Post.getWhatsAppTypeFromServiceType(getNotification().getPostTypeId()),
                                    false,
                                    0L,
                                    true);
                        } else if(getNotification().isTelegram())
                        {
                            TelegramSender.startSendPost(getContext(),
                                    getNotification().getPostId(),
                                    1,
                                    false,
                                    0L,
                                    true);
                        }else if(getNotification().isMessenger())
                        {
                            MessengerSender.startSendPost(getContext(),
                                    getNotification().getPostId(),
                                    1,
                                    false,
                                    0L,
                                    true);
                        }
                        else if(getNotification().isInstagram())
                        {
                            InstagramHelper.startSendPostServiceWithoutRecipients(getContext(),
                                    getNotification().getPostId(),
                                    1,
                                    false,
                                    0L,
                                    true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a scheduled post's notification with send, edit and dismiss actions, and a tap that
     * opens the post details. An expired post is finished as failed instead, and nothing is shown.
     */
    private void showPostNotification(DataNotification event)
    {
        if(event.isExpired())
        {
            finishPost(event.getPostId(), event.getPostTypeId(), false, "Post Expired", event.getRecipientType());
            return;
        }
        Intent intent = PostDetailsActivity.createIntent(getContext(), event.getPostId());
        // Request code and FLAG_UPDATE_CURRENT work as in showNotification, so each post id keeps
        // a single details pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), event.getPostId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent deletePendingIntent = null;
        // When dismiss is false, deletePendingIntent stays null and is passed to the builder as
        // null.
        if(event.isDismiss())
        {
            //Dismiss the post when it's swiped, by setting a broadcast receiver pending intent
            deletePendingIntent = createDismissIntent(getContext(), event.getPostId());
        }

        // The icon and label both follow the post type and are used for the send action.
        int notificationIcon = Post.getNotificationIconResourceForPost(event.getPostTypeId());
        String actionTitle = getContext().getString(Post.getSendActionLabelStringResForPost(event.getPostTypeId()));
        Intent sendIntent = new Intent(getContext(), SendPostService.class);
        // Every send action carries the post id; type-specific extras are added by the switch
        // below.
        sendIntent.putExtra("postId", event.getPostId());

        // A post type outside the listed cases leaves the send intent with no action set.
        switch (event.getPostTypeId())
        {
            case 1:
                sendIntent.setAction("PostFb");
                break;
            case 2:
                sendIntent.setAction("SendEmail");
                break;
            case 3:
                sendIntent.setAction("SendSms");
                break;
            // Types 4, 6, 8, 9 and 10 also pass the recipient type, the status flag and
            // sendingSource 2.
            case 4:
                sendIntent.setAction("PostWhatsapp");
                sendIntent.putExtra("recipientType", event.getRecipientType());
                sendIntent.putExtra("is_whatsapp_status", event.isWithStatus());
                sendIntent.putExtra("sendingSource", 2);
                break;
            // Type 5 logs a successful send as soon as the notification is built, before any
            // action is tapped; finishPost also skips type 5's result notification.
            case 5:
                AnalyticsLogger.logSent(5, true, null, event.getRecipientType());
                sendIntent.setAction("Call");
                break;
            case 6:
                sendIntent.setAction("PostWhatsAppBusiness");
                sendIntent.putExtra("recipientType", event.getRecipientType());
                sendIntent.putExtra("is_whatsapp_status", event.isWithStatus());
                sendIntent.putExtra("sendingSource", 2);
                break;
            case 8:
                sendIntent.setAction("PostTelegram");
                sendIntent.putExtra("recipientType", event.getRecipientType());
                sendIntent.putExtra("is_whatsapp_status", event.isWithStatus());
                sendIntent.putExtra("sendingSource", 2);
                break;
            case 9:
                sendIntent.setAction("PostMessenger");
                sendIntent.putExtra("recipientType", event.getRecipientType());
                sendIntent.putExtra("is_whatsapp_status", event.isWithStatus());
                sendIntent.putExtra("sendingSource", 2);
                break;
            case 10:
                sendIntent.setAction("PostInstagram");
                sendIntent.putExtra("recipientType", event.getRecipientType());
                sendIntent.putExtra("is_whatsapp_status", event.isWithStatus());
                sendIntent.putExtra("sendingSource", 2);
                break;
        }

        // The indexes fix the slots: send at 0, edit at 1 and dismiss at 2.
        NotificationCompat.Action[] actions = new NotificationCompat.Action[3];
        // The post id is used as the notification id and as the request code for all three action
        // pending intents.
        Integer notifId = event.getPostId();
        Intent actionIntent = ScheduleIntents.createPostIntent(getContext(),
                event.getPostTypeId(),
                event.getPostId());
        PendingIntent actionPendingIntent = PendingIntent.getActivity(getContext(), notifId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        actions[1] = new NotificationCompat.Action(R.drawable.ic_edit_white_24dp, getContext().getString(R.string.edit), actionPendingIntent);
        PendingIntent actionSendPendingIntent =PendingIntent.getService(getContext(), notifId, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        actions[0] = new NotificationCompat.Action(notificationIcon, actionTitle, actionSendPendingIntent);

        // The Dismiss action goes to CancelPostService, separate from the swipe broadcast set up
        // by createDismissIntent.
        Intent dismissIntent = new Intent(getContext(), CancelPostService.class);
        dismissIntent.setAction("Dismiss");
        dismissIntent.putExtra("postId", event.getPostId());

        actions[2] = new NotificationCompat.Action(R.drawable.ic_cancel_forbidden_24dp,
                getContext().getString(R.string.dismiss),
                PendingIntent.getService(getContext(), notifId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationUtils.showNotificationData(new NotificationUtils.NotificationData.Builder(getContext(), 0, event.getMessage())
                .setNotificationId(notifId)
                .setTitle(event.getTitle())
                .setSubtext(event.getPostBody())
                .setContentIntent2(pendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setActions(actions)
                .build());
    }

    /**
     * ContextCompat.startForegroundService calls startForegroundService on API 26 and later, and
     * startService below that; the SIM slot chooses the sending SIM.
     */
    private void startSmsSending(DataNotification event) {
        Intent sendSms = new Intent(getContext(), SendPostService.class);
        sendSms.setAction("SendSms");
        sendSms.putExtra("postId", event.getPostId());
        sendSms.putExtra("simSlot", event.getSimSlot());
        ContextCompat.startForegroundService(getContext(), sendSms);
    }

    private void showCountdown(DataNotification event)
    {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-Activity
        // context.
        CountdownActivity.startForNotification(getContext(), event, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * The steps run in order: analytics, then history status, then recordFailure, then the result
     * notification (skipped for type 5). recordFailure runs on success too. Example: status
     * "failed" for type 4 calls logSent(4, false, null, recipientType), stores false, and shows a
     * failure notification with a null error message.
     */
    private void finishPost(int postId, int postType, boolean success, String errorMessage, int recipientType)
    {
        String name = AnalyticsLogger.logSent(postType, success, errorMessage, recipientType);
        addPostHistoryStatus(postId, success);
        recordFailure(postId, name, errorMessage);
        if(postType == 5) //Calls get no result notification
        {
            return;
        }
        NotificationUtils.showPostNotification(getContext(), success, postId, postType, recipientType, null, null, errorMessage);
    }

    private void addPostHistoryStatus(int postId, boolean status)
    {
        dataRepository.addPostHistoryStatus(postId, status);
    }

    /**
     * Ignores a push without a post id. The status is matched case-sensitively, and any value
     * other than "done" or "failed" is ignored.
     */
    private void handleStatusUpdate(DataNotification event) {
        if (event.getPostId() == null)
            return;

        if (event.getStatus().equals("done")) {
            finishPost(event.getPostId(), event.getPostTypeId(), true, null, event.getRecipientType());
        } else if (event.getStatus().equals("failed")) {
            finishPost(event.getPostId(), event.getPostTypeId(), false, null, event.getRecipientType());
        }
    }

    /**
     * The anonymous runnables in dispatchPost also call this; they are created in an instance
     * method, so they reach this handler's members.
     */
    public Context getContext() {
        return context;
    }

    /**
     * The "message" key is checked first. An exact "Logout" logs out; "Text to Video generated"
     * shows a localized notice. Otherwise a ticket id sends the map to support handling, and
     * anything else is general data. A missing message goes straight to the ticket check.
     */
    public void onMessageReceived(Map data)
    {
        String message = (String) data.get("message");
        if (message != null && message.equals("Logout"))
        {
            logout();
        }else if(message != null && message.equals("Text to Video generated"))
        {
            DataNotification dataNotification = parseNotification(data);
            // Only the message is replaced by the localized string; the title and post id parsed
            // from the map stay, so a tap opens the post details when an id is present.
            dataNotification.setMessage(getContext().getString(R.string.text_to_video_generated));

            showNotification(dataNotification);
        }else if(ZendeskHelper.hasTicketId(data))
        {
            handleAccountMessage(data);
        }else{
            //Treat it as normal data notification
            handleDataNotification(data);
        }
    }

    /**
     * Carries one DataNotification into each posted runnable, which reads it through
     * getNotification(). Being static, the class holds no outer reference itself, but the
     * anonymous subclasses in dispatchPost do.
     */
    private static abstract class NotificationRunnable implements Runnable
    {
        /**
         * Set once in the constructor and read on the main thread when the runnable runs.
         */
        private final DataNotification notification;

        public NotificationRunnable(DataNotification notification)
        {
            this.notification = notification;
        }

        public DataNotification getNotification() {
            return notification;
        }
    }
}
