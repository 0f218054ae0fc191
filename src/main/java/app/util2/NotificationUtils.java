/*
 * Builds and posts app notifications and manages their channels. Channel ids are a base name plus
 * a suffix stored in RingtoneSettings, and integer channel types map both to those ids and to
 * fixed notification ids. Callers fill a NotificationData through its Builder and pass it to
 * showNotification, which resolves the channel, builds the platform notification and posts it.
 * Channels come from createAllChannels or createDefaultChannels, and deleteAllChannels finds them
 * with the currently stored suffix. A channel's sound cannot change after creation, so a new
 * suffix lets a fresh set of channels pick up the current ringtone. The remaining helpers compose
 * titles and texts for post notifications.
 */
package app.util2;

import app.misc.PostTextFormatter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.ui.splash.SplashActivity;

import app.prefs.RingtoneSettings;

public abstract class NotificationUtils {

    /**
     * Builds an ongoing, indeterminate-progress notification on the channel for channelType and
     * promotes the service with id 1. It then posts the same id again only if POST_NOTIFICATIONS
     * is granted. The content intent is a broadcast of an empty Intent.
     */
    public static void startForegroundNotification(Service context, int channelType, String title, String body) {

        String notificationChannelId = getChannelIdFor(context, channelType);

        Intent notifIntent = new Intent();
        // An explicit mutability flag is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notifIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, notificationChannelId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(getSmallIcon())
                        .setColor(ContextCompat.getColor(context, 2131100532))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setProgress(0, 0, true)
                        .setOngoing(true);
        mBuilder.setProgress(0, 0, true);

        int notificationId = 1;

        Notification notification = mBuilder.build();
        // startForeground runs before the permission check, so the service is promoted even when
        // the extra notify is skipped.
        context.startForeground(notificationId, notification);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Uses channel type 1 and is posted through showNotificationData. Its id is therefore
     * toNotificationId(1) = 3, and each call replaces the previous splash notification. Tapping it
     * opens the splash screen in a new, cleared task.
     */
    public static void showSplashNotification(Context context, String message) {
        Intent splash = new Intent(context, SplashActivity.class);
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, splash,  PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationData notificationData = new NotificationData.Builder(context, 1, message)
                .setContentIntent2(contentIntent)
                .build();

        showNotificationData(notificationData);
    }

    /**
     * Reflects the app-wide notification switch, not the state of any single channel.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
       return notificationManager.areNotificationsEnabled();
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.cancel(notificationId);
    }

    /**
     * Converts the type with toNotificationId before cancelling. For example, type 2 cancels id 4,
     * and any unmapped type cancels id 0.
     */
    public static void cancelNotificationType(Context context, int channelType) {
        int id = toNotificationId(channelType);
        cancelNotification(context, id);
    }

    private static void createAdminChannel(Context context, String channelSuffix) {
        createChannelFromResources(context, "adminNotifications",
                2131951675,
                2131951674,
                NotificationManager.IMPORTANCE_HIGH, channelSuffix);
    }

    /**
     * Uses a base id with an empty description and default importance. The suffix rules of
     * createNotificationChannel2 still apply.
     */
    public static void createConfirmSelectionChannel(Context context, String channelSuffix) {
        createNotificationChannel2(context, "zenbedor.confirmSelectionService", context.getString(2131951826),
                "", NotificationManager.IMPORTANCE_DEFAULT, channelSuffix);
    }

    private static void createHelpCenterChannel(Context context, String channelSuffix) {
        createChannelFromResources(context, "helpCenterNotifications",
                2131952073,
                2131952072,
                NotificationManager.IMPORTANCE_HIGH, channelSuffix);
    }

    /**
     * Looks up the name and description string resources and passes them on unchanged.
     */
    private static void createChannelFromResources(Context context, String baseChannelId,
                                                   int nameResolver, int descResolver, int importance, String channelSuffix) {
        String nameText = context.getString(nameResolver);
        String description = context.getString(descResolver);

        createNotificationChannel2(context, baseChannelId, nameText, description, importance, channelSuffix);
    }

    /**
     * A null suffix is replaced by the stored one, so the id matches what getChannelIdFor will
     * look up. When RingtoneSettings returns no URI, the channel keeps the system default sound.
     * Creating a channel whose id already exists only updates its name and description.
     */
    private static void createNotificationChannel2(Context context, String baseChannelId, String name, String description, int importance, String channelSuffix) {
        if (channelSuffix == null) {
            channelSuffix = RingtoneSettings.getNotificationChannelSuffix(context);
        }
        String builtChannelId = buildChannelId(baseChannelId, channelSuffix);
        NotificationChannel channel = new NotificationChannel(builtChannelId, name, importance);

        Uri soundUri = RingtoneSettings.getRingtoneUri(context);

        if(soundUri != null) {
            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }

        channel.setDescription(description);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Passes a null suffix, which reuses the stored suffix and stores nothing new.
     */
    public static void createDefaultChannels(Context context) {

        createAllChannels(context, null);
    }

    /**
     * Creates the four resource-based channels; the send-post and confirm-selection channels have
     * their own create methods. A non-null suffix is stored only after those channels exist, and
     * from then on getChannelIdFor resolves to them.
     */
    public static void createAllChannels(Context context, String channelSuffix) {
        createScheduleRemindersChannel(context, channelSuffix);
        createScheduleStatusChannel(context, channelSuffix);
        createHelpCenterChannel(context, channelSuffix);
        createAdminChannel(context, channelSuffix);

        if (channelSuffix != null) {
            RingtoneSettings.setChannelSuffix(context, channelSuffix);
        }
    }

    private static void createScheduleRemindersChannel(Context context, String channelSuffix) {
        createChannelFromResources(context, "scheduleRemindersNotifications",
                2131953062,
                2131953061,
                NotificationManager.IMPORTANCE_HIGH, channelSuffix);
    }

    private static void createScheduleStatusChannel(Context context, String suffix) {
        createChannelFromResources(context, "scheduleStatusNotifications", 2131953065,
                2131953064,
                NotificationManager.IMPORTANCE_HIGH, suffix);
    }

    public static void createSendPostChannel(Context context, String channelSuffix) {
        createNotificationChannel2(context, "zenbedor.sendPostService", context.getString(2131952471),
                "", NotificationManager.IMPORTANCE_DEFAULT, channelSuffix);
    }

    private static void deleteChannel(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.deleteNotificationChannel(channelId);
    }

    /**
     * Ids are built from the currently stored suffix, so this must run before a new suffix is
     * stored to remove the old channels. The send-post channel is deleted both without a suffix
     * and with it.
     */
    public static void deleteAllChannels(Context context) {
        deleteChannel(context, buildChannelId("scheduleRemindersNotifications", RingtoneSettings.getNotificationChannelSuffix(context)));
        deleteChannel(context, buildChannelId("scheduleStatusNotifications", RingtoneSettings.getNotificationChannelSuffix(context)));
        deleteChannel(context, buildChannelId("helpCenterNotifications", RingtoneSettings.getNotificationChannelSuffix(context)));
        deleteChannel(context, buildChannelId("adminNotifications", RingtoneSettings.getNotificationChannelSuffix(context)));

        deleteChannel(context, "zenbedor.sendPostService");
        deleteChannel(context, buildChannelId("zenbedor.sendPostService", RingtoneSettings.getNotificationChannelSuffix(context)));
    }

    /**
     * ("adminNotifications", "2") gives "adminNotifications-2"; a null suffix gives the base name
     * alone.
     */
    public static String buildChannelId(String baseNotifId, String channelSuffix) {
        return baseNotifId + (channelSuffix != null ? String.format("-%s", channelSuffix) : "");
    }

    /**
     * Type 0 and any unlisted value fall to the schedule-reminders base, while 10 and 20 select
     * the two service channels. The stored suffix is always appended.
     */
    public static String getChannelIdFor(Context context, int channelType) {
        String channelIdBase = "scheduleRemindersNotifications";
        switch (channelType) {
            case 1:
                channelIdBase = "scheduleStatusNotifications";
                break;
            case 2:
                channelIdBase = "helpCenterNotifications";
                break;
            case 3:
                channelIdBase = "adminNotifications";
                break;
            case 10:
                channelIdBase = "zenbedor.sendPostService";
                break;
            case 20:
                channelIdBase = "zenbedor.confirmSelectionService";
                break;
        }
        return buildChannelId(channelIdBase, RingtoneSettings.getNotificationChannelSuffix(context));
    }

    private static int getSmallIconRes() {
        return 2131231273;
    }

    /**
     * The ids 2 to 5 never equal 1, the id startForegroundNotification and
     * stopForegroundNotification use.
     */
    static int toNotificationId(int channelType) {
        int id = toCodeIndex(channelType);
        return id;
    }

    // Maps a channel type to its fixed notification id
    private static int toCodeIndex(int channelType) {
        switch(channelType) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
        }

        return 0;
    }

    public static int getSmallIcon() {
        return 2131231273;
    }

    /**
     * Both variants join a fixed string with the type name from StringUtils, and the create
     * variant also appends a second fixed string.
     */
    public static String buildPostTitle(Context context, boolean createPost, int postType, int recipientType) {
        String shortcut = StringUtils.getPostTypeName(context, postType, recipientType);

        String title;
        if(createPost) {
            title = context.getString(2131953332) + " " + shortcut + " " + context.getString(2131952070);
        } else {
            title = context.getString(2131952001) + " " + shortcut;
        }

        return title;
    }

    /**
     * A non-empty groupType is added in parentheses after the type name, for example " (Class 5)".
     * The writers text has its first character lowercased. The non-create variant ends with
     * another fixed string and, when present, the org name in parentheses.
     */
    public static String buildPostText(Context context, boolean createPost, int postType, int recipientType, String groupType, String postWritersText2, String orgName) {
        String shortcut = StringUtils.getPostTypeName(context, postType, recipientType);

        String groupTypeDescription = groupType != null && !groupType.isEmpty() ? (" (" + groupType + ")") : "";
        String body;
        if(createPost) {
            body = context.getString(2131953332) + " " + shortcut + groupTypeDescription +
                    " " + StringUtils.lowerFirstChar(postWritersText2) +
                    " " + context.getString(2131952070);
        } else {
            String fromOrgPart = orgName != null && !orgName.isEmpty() ? (" (" + orgName + ")") : "";
            body = context.getString(2131953332) + " " + shortcut + groupTypeDescription +
                    " " + StringUtils.lowerFirstChar(postWritersText2) +
                    " " + context.getString(2131952690) + fromOrgPart;

        }

        return body;
    }

    /**
     * The type name fills a format string. The StringUtils label built from the recipient
     * description is appended only when it is non-empty.
     */
    public static String buildPostSummary(Context context, Post post) {
        PostTextFormatter postTextFormatter = PostTextFormatter.forContextAndText(context, null);

        String postTypeName = StringUtils.getPostTypeName(context, post.getTypeId().intValue(), post.getRecipientType());
        String summary = context.getString(2131953331, postTypeName);

        String postTextDescription = StringUtils.getPostTypeLabel(context, post.getTypeId(),
                post.getRecipientType(), postTextFormatter.describeRecipientsPlain(post));
        if (!TextUtils.isEmpty(postTextDescription)) {
            summary = summary + " " + postTextDescription;
        }

        return summary;
    }


    /**
     * When postWritersText2 is null, the title becomes the notification text and the Builder's
     * default title stays. Using eventId as the request code keeps one PendingIntent per event, so
     * FLAG_UPDATE_CURRENT does not overwrite another event's intent.
     */
    public static void showPostNotification(Context context, boolean createPost, int eventId, int postType, int recipientType, String groupTypeText, String postWritersText2, String orgName) {
        String title = NotificationUtils.buildPostTitle(context, createPost, postType, recipientType);

        String body;
        if(postWritersText2 == null) {
            body = null;
        } else {
            body = NotificationUtils.buildPostText(context, createPost, postType, recipientType,
                    groupTypeText, postWritersText2, orgName);
        }

        Intent singleEventIntent = PostDetailsActivity.createIntent(context, eventId);
        singleEventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, eventId, singleEventIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationData.Builder notificationBuilder = new NotificationData.Builder(context, 1, body != null ? body : title);
        if(body != null) {
            notificationBuilder.setTitle(title);
        }

        NotificationData notificationData = notificationBuilder
                .setContentIntent2(contentIntent)
                .build();

        // Passing false posts under a time-based id, so post notifications stack instead of
        // replacing each other.
        showNotification(notificationData, false);
    }

    /**
     * stopForeground(true) removes the foreground notification, and cancel(1) also removes the
     * copy that startForegroundNotification posted with notify.
     */
    public static void stopForegroundNotification(Service service) {
        service.stopForeground(true);
        NotificationManagerCompat.from(service).cancel(1);
    }

    /**
     * The channel comes from the data's channelType. Text is shown in big-text style, with a
     * non-empty subtext appended in quotes; for example, text New reply with subtext See you shows
     * New reply "See you". Intents and actions are added only when set.
     */
    public static void showNotification(NotificationData notificationData, boolean showInBackground) {
        String notificationChannelId = getChannelIdFor(notificationData.context, notificationData.channelType);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(notificationData.context, notificationChannelId)
                        .setSmallIcon(getSmallIconRes())
                        .setColor(ContextCompat.getColor(notificationData.context, 2131100532))
                        .setContentText(notificationData.text).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true).setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setPriority(NotificationCompat.PRIORITY_MAX).setVisibility(Notification.VISIBILITY_PUBLIC);

        if (notificationData.title != null) {
            mBuilder.setContentTitle(notificationData.title);
        } else {
            mBuilder.setContentTitle(notificationData.context.getString(2131951686));
        }

        if (notificationData.subtext != null && !notificationData.subtext.isEmpty()) {
            String messageText = notificationData.text + " \"" + notificationData.subtext + "\"";
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(messageText));
        } else {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(notificationData.text));
        }
        if (notificationData.contentIntent != null) {
            mBuilder.setContentIntent(notificationData.contentIntent);
        }
        if (notificationData.deleteIntent != null) {
            mBuilder.setDeleteIntent(notificationData.deleteIntent);
        }
        if(notificationData.actions != null) {
            for(NotificationCompat.Action a : notificationData.actions) {
                mBuilder.addAction(a);
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(notificationData.context);
        // With showInBackground true, the data's id is used, so same-type notifications replace
        // one another. Otherwise the millisecond clock is cast to int, keeping its low 32 bits,
        // which gives a new id on almost every call.
        int notificationId = showInBackground ? notificationData.notificationId : (int) System.currentTimeMillis();
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Posts with the data's own notificationId, so a later notification with the same id replaces
     * this one.
     */
    public static void showNotificationData(NotificationData notificationData) {
        showNotification(notificationData, true);
    }


    /**
     * True when the app has any channel at all, whichever channel it is.
     */
    public static boolean hasChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return !notificationManager.getNotificationChannels().isEmpty();
    }

    /**
     * Snapshot of the Builder's values. Its package-private fields are read directly by
     * showNotification.
     */
    public static class NotificationData {
        Context context;
        String text, title, subtext;
        PendingIntent contentIntent, deleteIntent;
        int channelType, notificationId;
        NotificationCompat.Action []actions;

        private NotificationData(Builder builder) {
            context = Builder.getContext(builder);
            channelType = builder.channelType;
            text = builder.text;
            title = builder.title;
            notificationId = builder.notificationId;
            subtext = builder.subtext;
            contentIntent = builder.contentIntent;
            deleteIntent = builder.deleteIntent;
            actions = builder.actions;
        }

        public static class Builder {
            private Context context;
            int channelType, notificationId;
            String text, title, subtext;
            PendingIntent contentIntent, deleteIntent;
            NotificationCompat.Action []actions;

            /**
             * notificationId defaults from the channel type, and the title defaults to a fixed
             * string. Because setTitle ignores null, that default survives a null title.
             */
            public Builder(Context context, int channelType, String text) {
                this.context = context;
                this.channelType = channelType;
                this.text = text;
                this.notificationId = toNotificationId(channelType);
                this.title = context.getString(2131951686);
            }

            /**
             * Stores the varargs array itself, so changes the caller makes to a passed array show
             * up in the notification.
             */
            public Builder setActions(NotificationCompat.Action ... actions) {
                this.actions = actions;
                return this;
            }

            public Builder setSubtext(String subtext) {
                this.subtext = subtext;

                return this;
            }

            public Builder setContentIntent2(PendingIntent contentIntent) {
                this.contentIntent = contentIntent;

                return this;
            }

            public Builder setDeleteIntent(PendingIntent deleteIntent) {
                this.deleteIntent = deleteIntent;

                return this;
            }

            /**
             * Only used when showNotification is called with showInBackground true; the time-based
             * id overrides it otherwise.
             */
            public Builder setNotificationId(int notificationId) {
                this.notificationId = notificationId;

                return this;

            }

            public Builder setTitle(String title) {
                if(title != null) {
                    this.title = title;
                }

                return this;
            }

            public NotificationData build() {
                return new NotificationData(this);
            }

            static Context getContext(Builder builder) {
                return builder.context;
            }

        }
    }

    /**
     * Creates the default channels first. On Android 13 and later it returns false when a
     * rationale should be shown, and otherwise starts the permission request with code 89 and
     * returns true. Below 13 it returns true without asking. True means no rationale is needed,
     * not that the permission is granted.
     */
    public static boolean requestPostPermission(Activity context) {
        createDefaultChannels(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, android.Manifest.permission.POST_NOTIFICATIONS)) {
                return false;
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        89);
            }
        }

        return true;
    }
}
