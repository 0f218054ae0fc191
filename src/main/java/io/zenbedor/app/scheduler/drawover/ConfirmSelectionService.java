/*
 * Runs a foreground service that keeps an ongoing notification up and shows an overlay built by
 * ForwardTask over other apps. onCreate posts the notification and then shows the overlay. Each
 * onStartCommand re-posts the notification, records the latest "packageName" extra and passes it
 * to the overlay. The notification's action restarts this same service with "confirmSelection"
 * set; that sends the "drawOverPinButtonClicked" broadcast with the last recorded package name and
 * stops the service. onDestroy dismisses the overlay.
 */
package io.zenbedor.app.scheduler.drawover;

import overlay.ForwardTask;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.broadcast.BroadcastHelper;
import app.prefs.RingtoneSettings;
import app.util2.Logger;
import app.util2.NotificationUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.splash.SplashActivity;

public class ConfirmSelectionService extends Service {
    /**
     * Created in startOverlay and dismissed and cleared in onDestroy. It is null before the first
     * show and after creation fails.
     */
    private ForwardTask overlayController;
    /**
     * Last package name received in a start intent. It is kept across commands, so a later confirm
     * intent that lacks the extra can still report it.
     */
    private String packageName;

    private void startOverlay() {
        // Any exception while creating or showing the overlay takes the notification down and
        // stops the service, rather than leaving it running with no overlay.
        try {
            if (overlayController == null) {
                overlayController = new ForwardTask(ConfirmSelectionService.this);
            }
            overlayController.show();
        } catch (Exception e) {
            stopForeground(true);
            stopSelf();
        }
    }

    private Notification buildNotification() {
        NotificationUtils.createConfirmSelectionChannel(ConfirmSelectionService.this, RingtoneSettings.getNotificationChannelSuffix(this));
        String channelId = NotificationUtils.getChannelIdFor(ConfirmSelectionService.this, 20);
        // The action targets this service itself, so tapping it delivers an intent with
        // "confirmSelection" true to onStartCommand.
        Intent cancelIntent = new Intent(ConfirmSelectionService.this, ConfirmSelectionService.class);
        cancelIntent.putExtra("confirmSelection", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // whenever the notification is rebuilt. FLAG_IMMUTABLE fixes its contents for whoever
        // fires it.
        PendingIntent cancelService = PendingIntent.getService(ConfirmSelectionService.this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent openActivity = new Intent(getApplicationContext(), SplashActivity.class);
        openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, openActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(ConfirmSelectionService.this, channelId).addAction(R.drawable.icon_cancel_notification, getString(R.string.cancel), cancelService).setContentIntent(contentIntent).setContentTitle(getString(R.string.sceduled_posts)).setContentText(getString(R.string.tap_on_the_source_button)).setTicker(getString(R.string.tap_on_the_source_button)).setOngoing(true).setSilent(true).setCategory(NotificationCompat.CATEGORY_REMINDER).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(NotificationUtils.getSmallIcon()).setColor(ContextCompat.getColor(ConfirmSelectionService.this, R.color.cerulean_blue_color)).setWhen(System.currentTimeMillis()).build();
    }

    private void startForegroundNotification() {
        // From API 34, startForeground takes a foreground service type, here the special-use type;
        // older versions use the two-argument form. The fixed id means every call replaces the
        // same notification.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(123456789, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(123456789, buildNotification());
        }
    }

    private void stopForegroundService() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(ConfirmSelectionService.class.getName(), "onCreate");
        // The notification goes up before the overlay, so a failing overlay can take it down again
        // in startOverlay.
        startForegroundNotification();
        startOverlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayController != null) {
            overlayController.dismiss();
            overlayController = null;
        }
        stopForegroundService();
        Logger.debug(ConfirmSelectionService.class.getName(), "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posted on every command, including the ones that end the service right after.
        startForegroundNotification();
        // A null intent comes from the system recreating the service after START_STICKY. With no
        // request to serve, the service stops.
        if (intent == null) {
            stopForegroundService();
            return START_NOT_STICKY;
        }
        // The key is checked first, so an intent without the extra keeps the name recorded earlier
        // instead of clearing it.
        if (intent.getExtras() != null && intent.getExtras().containsKey("packageName")) {
            packageName = intent.getStringExtra("packageName");
            if (overlayController != null) {
                overlayController.setPackageName(packageName);
            }
        }
        // Example: an intent with packageName "x" records it, and a later confirm intent without
        // the extra still broadcasts "x". If no name was ever received, the bundle is sent empty.
        if (intent.getBooleanExtra("confirmSelection", false)) {
            Bundle data = new Bundle();
            if (packageName != null) {
                data.putString("packageName", packageName);
            }
            BroadcastHelper.sendWithExtras(ConfirmSelectionService.this, data, "drawOverPinButtonClicked");
            stopForegroundService();
            return START_NOT_STICKY;
        }
        // Non-confirm commands ask the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
