/*
 * Handles Firebase Cloud Messaging data messages and push-token updates for the app. onCreate must
 * run first: it injects preferencesHelper, pushHelper and dataRepository through the application
 * component and builds messageHandler from them, which onMessageReceived and onNewToken then rely
 * on. To fetch a token on demand, fetchToken runs retrieveToken on an AsyncTask background thread.
 * The getToken success listener hands the token to onTokenRetrieved, which posts it to the main
 * looper, where storeToken saves it. storeToken always writes the token to preferences and also
 * sends it to the server through dataRepository when the user is logged in.
 */
package io.zenbedor.app.fcm;

import push.DataNotificationHandler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util2.Logger;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import java.util.Map;

public class FcmService extends FirebaseMessagingService {
    public static final String TAG = "FcmService";

    SchedulerProvider pushHelper;
    PreferencesHelper preferencesHelper;
    DataRepository dataRepository;
    private DataNotificationHandler messageHandler;

    public FcmService() {
    }

    /**
     * Only forwards to storeToken; it is the target of the main-thread post.
     */
    private static void saveTokenOnMain(final String token, final PreferencesHelper preferencesHelper, final DataRepository dataRepository) {
        storeToken(token, preferencesHelper, dataRepository);
    }

    private static void onTokenRetrieved(final PreferencesHelper preferencesHelper, final DataRepository dataRepository, final String deviceToken) {
        // A null or empty token is dropped, so nothing is stored or sent.
        if (!TextUtils.isEmpty(deviceToken)) {
            Logger.d(TAG, "retrieve token successful");
            // Store the token on the main thread
            new Handler(Looper.getMainLooper()).post(() -> saveTokenOnMain(deviceToken, preferencesHelper, dataRepository));
        }
    }

    private static void retrieveToken(final PreferencesHelper preferencesHelper, final DataRepository dataRepository) {
        // Exceptions thrown while getting the instance or starting the task are printed and
        // swallowed. A failed task has no failure listener, so on failure the stored token stays
        // as it was.
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(deviceToken -> onTokenRetrieved(preferencesHelper, dataRepository, deviceToken));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void storeToken(final String token, final PreferencesHelper preferencesHelper, final DataRepository dataRepository) {
        // A token stored while logged out stays in preferences only; this method does not send it
        // to the server later.
        if (!preferencesHelper.isLoggedIn()) {
            Logger.i(TAG, "User is not logged in so set push token to prefs only");
            preferencesHelper.setDevicePushToken(token);
        } else {
            preferencesHelper.setDevicePushToken(token);
            Logger.i(TAG, "User is logged in so update push token on server as well");
            dataRepository.updatePushTokenAsync(token);
        }
    }

    /**
     * Static so it can be called without a service instance; the caller supplies its own helpers.
     */
    public static void fetchToken(final PreferencesHelper preferencesHelper, final DataRepository dataRepository) {
        AsyncTask.execute(() -> retrieveToken(preferencesHelper, dataRepository));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ((MyApplication) getApplication()).getAppComponent().inject(this);

        // Must come after inject, because the handler takes the injected fields; one handler is
        // created per service instance.
        messageHandler = new DataNotificationHandler(this.getApplication(), preferencesHelper, pushHelper, dataRepository);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.d(TAG, "onMessageReceived: " + remoteMessage.getFrom());
        // Messages without a data payload skip the handler, and only their notification body is
        // logged.
        if (remoteMessage.getData().isEmpty() == false) {
            Logger.d(TAG, "Message data payload: " + remoteMessage.getData());
            String someData;

            final Map<String, String> data = remoteMessage.getData();
            // Data under this key is only logged and never passed to messageHandler.
            if (data.containsKey("_pushyPayload")) {
                someData = data.get("_pushyPayload");
                Logger.d(TAG, "_pushyPayload: " + someData);
            } else {
                messageHandler.onMessageReceived(remoteMessage.getData());
            }
        }

        if (remoteMessage.getNotification() != null) {
            Logger.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(FcmService.class.getSimpleName(), "Refreshed token");
        // Unlike fetchToken, the token is stored on whichever thread calls onNewToken, with no
        // post to the main looper.
        storeToken(token, preferencesHelper, dataRepository);
    }
}
