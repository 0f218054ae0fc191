package io.zenbedor.app.ui.countdown;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import app.base.BaseActivity;
import app.forwarding.MessageForwarder;
import app.instagram.InstagramHelper;
import app.prefs.DataStore;
import app.prefs.ProcessStore;
import app.scheduler4.SchedulerProvider;
import messenger.MessengerSender;
import telegram.TelegramSender;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.DataNotification;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.SimplifiedPost;
import io.zenbedor.app.scheduler.queue.QueuePostService;

/**
 * Counts down before an app-channel post is sent, so the user can send at once or cancel. While
 * it runs the post is marked in progress; a post that uses location gets the current location
 * stored for its caption.
 */
public class CountdownActivity extends BaseActivity {

    static final long COUNTDOWN_MILLIS = 10 * 1000;

    @Inject
    DataRepository dataRepository;
    @Inject
    SchedulerProvider schedulerProvider;

    private CountDownTimer timer;
    private int postId, postTypeId, sendingSource;
    private long scheduleTime;
    private boolean includesLocation, done;

    public static void startForSimplifiedPost(Context context, SimplifiedPost post, int sendingSource, long scheduleTime, int flags) {
        Intent intent = new Intent(context, CountdownActivity.class);
        intent.putExtra("post", (Parcelable) post);
        intent.putExtra("sendingSource", sendingSource);
        intent.putExtra("scheduleTime", scheduleTime);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void startForNotification(Context context, DataNotification notification, int flags) {
        Intent intent = new Intent(context, CountdownActivity.class);
        intent.putExtra("notification", notification);
        intent.putExtra("sendingSource", 1);
        intent.putExtra("scheduleTime", notification.getPostScheduledDateMillis());
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);

        sendingSource = getIntent().getIntExtra("sendingSource", 0);
        scheduleTime = getIntent().getLongExtra("scheduleTime", 0);
        String title;
        SimplifiedPost post = getIntent().getParcelableExtra("post");
        if (post != null) {
            postId = post.getId();
            postTypeId = post.getTypeId();
            includesLocation = post.isIncludesLocation() || post.containsLocationSpecificPlaceholder();
            title = post.getCaption();
        } else {
            DataNotification notification = getIntent().getParcelableExtra("notification");
            postId = notification.getPostId();
            postTypeId = notification.getPostTypeId();
            includesLocation = notification.isIncludesLocation();
            title = notification.getPostBody();
        }

        setContentView(R.layout.activity_countdown);
        ((TextView) findViewById(R.id.countdown_title)).setText(title);
        findViewById(R.id.countdown_send_now).setOnClickListener(v -> send());
        findViewById(R.id.countdown_cancel).setOnClickListener(v -> cancel());

        ProcessStore.setPostInProgress(postId);
        if (includesLocation) {
            storeLocation();
        }
        TextView countdownText = findViewById(R.id.countdown_text);
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(getString(R.string.countdown_sending_in, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                send();
            }
        }.start();
    }

    private void storeLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                DataStore.setLatitude(location);
                DataStore.setLongitude(location);
                return;
            }
        }
    }

    private void send() {
        if (done) {
            return;
        }
        done = true;
        timer.cancel();
        ProcessStore.resetPostInProgress(postId);
        switch (postTypeId) {
            case 4:
            case 6:
                MessageForwarder.startSendPost(this, postId, sendingSource, Post.getWhatsAppTypeFromServiceType(postTypeId), false, scheduleTime, true);
                break;
            case 8:
                TelegramSender.startSendPost(this, postId, sendingSource, false, scheduleTime, true);
                break;
            case 9:
                MessengerSender.startSendPost(this, postId, sendingSource, false, scheduleTime, true);
                break;
            case 10:
                InstagramHelper.startSendPostServiceWithoutRecipients(this, postId, sendingSource, false, scheduleTime, true);
                break;
        }
        finish();
    }

    private void cancel() {
        if (done) {
            return;
        }
        done = true;
        timer.cancel();
        ProcessStore.resetPostInProgress(postId);
        dataRepository.addPostHistoryStatus(postId, scheduleTime, false);
        QueuePostService.processQueue(this);
        finish();
    }

    /**
     * Leaving the screen before it sent counts as cancelling.
     */
    @Override
    protected void onDestroy() {
        if (timer != null && !done) {
            cancel();
        }
        super.onDestroy();
    }
}
