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

import app.util2.Logger;
import app.util2.NotificationUtils;

import io.zenbedor.app.ui.splash.SplashActivity;

/**
 * Same foreground setup as ForwardSmsService with its own notification id. It reads the same
 * extras and always returns START_NOT_STICKY.
 */
public class ReplySmsService extends Service {

    private static final String TAG = ReplySmsService.class.getName();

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
        // startForeground must run right away because the service is started as a foreground
        // service. API 34 and up also pass a service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(7000232, createForegroundNotification(), 2048);
        } else {
            startForeground(7000232, createForegroundNotification());
        }

        // A null intent leaves nothing to read, so the service drops its notification and stops.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // These keys match those SmsReceiver writes and ForwardSmsService reads.
        String incomingType = intent.getStringExtra("incoming_type");
        String incomingNumber = intent.getStringExtra("incoming_number");
        int subscriptionId = intent.getIntExtra("subscription_id", -1);
        String text = intent.getStringExtra("incoming_text");

        if (TextUtils.isEmpty(incomingNumber)) {
        }

        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return START_NOT_STICKY;
    }

    private Notification createForegroundNotification() {
        // Shares its channel id and name with ForwardSmsService, so both show under one channel.
        // Change them together.
        String channelId = "zenbedor.autoforward";
        NotificationChannel channel = new NotificationChannel(channelId,
                "ZenbeDor Auto-Forward Service",
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        service.createNotificationChannel(channel);
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and the same activity as ForwardSmsService, so both services resolve to
        // the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Notification builder = new NotificationCompat.Builder(ReplySmsService.this, channelId)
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
