package io.zenbedor.app.autoforward;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.sms.SmsForwarder;

import app.util2.Logger;
import app.util2.NotificationUtils;

import io.zenbedor.app.ui.splash.SplashActivity;

import java.util.ArrayList;

/**
 * Started by SmsReceiver through startForegroundService. It hands the message and the target
 * numbers to SmsForwarder, then stops itself.
 */
public class ForwardSmsService extends Service {

    private static final String TAG = ForwardSmsService.class.getName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.log(TAG, "onStartCommand");
        // startForeground comes before any other work, even for a null intent. A service started
        // with startForegroundService must call it promptly, or the system stops the app. From API
        // 34 the overload that also takes a foreground service type is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // This id differs from ReplySmsService's 7000232, so the two notifications never
            // replace each other.
            startForeground(7000231, createForegroundNotification(), 2048);
        } else {
            startForeground(7000231, createForegroundNotification());
        }

        // A null intent carries nothing to forward, so the service leaves the foreground and stops
        // at once.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // These keys must match the extras SmsReceiver puts.
        long dateTime = intent.getLongExtra("date_time", 0);
        String incomingType = intent.getStringExtra("incoming_type");
        String incomingNumber = intent.getStringExtra("incoming_number");
        int subscriptionId = intent.getIntExtra("subscription_id", -1);
        String text = intent.getStringExtra("incoming_text");
        ArrayList<String> contactNumbers = intent.getStringArrayListExtra("forward_to");

        if (TextUtils.isEmpty(incomingNumber)) {
        }

        // A missing message body is forwarded as an empty string.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }


        if (incomingType != null &&
                incomingType.contains("sms")) {
            // Only the constructor is called; the instance is not kept.
            new SmsForwarder(
                    this.getApplicationContext(),
                    contactNumbers,
                    text,
                    subscriptionId);
            // START_NOT_STICKY keeps the system from restarting the service with a null intent
            // after it stops.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        } else if (incomingType != null &&
                incomingType.contains("call")) {
        }
        return START_NOT_STICKY;
    }

    private Notification createForegroundNotification() {
        String channelId = "zenbedor.autoforward";

        // Creating a channel that already exists only updates its name, so doing this on every
        // start is harmless.
        NotificationChannel channel = new NotificationChannel(channelId,
                "ZenbeDor Auto-Forward Service",
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        service.createNotificationChannel(channel);
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is mandatory for PendingIntents when targeting API 31 and up. With
        // request code 0 and the same target, this matches ReplySmsService's PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Notification builder = new NotificationCompat.Builder(ForwardSmsService.this, channelId)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(2131951686))
                .setOngoing(true)
                .setSilent(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(NotificationUtils.getSmallIcon())
                .setColor(ContextCompat.getColor(this, 2131100532))
                .setWhen(System.currentTimeMillis())
                .build();
        return builder;
    }
}
