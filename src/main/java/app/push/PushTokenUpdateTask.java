/*
 * On a background thread either unregisters the device from Pushy or registers it and returns its
 * token. On the main thread onPostExecute hands a non-null token to the repository, subscribed on
 * the IO scheduler, and logs the result or error. The constructor injects repository and
 * schedulers from the application component, so they are set before updateToken uses them.
 */
package app.push;

import android.app.Activity;
import android.os.AsyncTask;

import app.util2.Logger;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;

import app.scheduler4.SchedulerProvider;

import java.lang.ref.WeakReference;

import me.pushy.sdk.Pushy;

public class PushTokenUpdateTask extends AsyncTask<Void, Void, String> {

    /**
     * Weak, so the pending task does not keep the activity alive; get() may return null by the
     * time the work runs.
     */
    private final WeakReference<Activity> activityRef;
    private final boolean unregister;

    DataRepositoryImpl repository;

    SchedulerProvider schedulers;

    public PushTokenUpdateTask(Activity activity, boolean unregister) {
        MyApplication.getInstance().getAppComponent().inject(this);
        this.activityRef = new WeakReference<>(activity);
        this.unregister = unregister;
    }

    /**
     * Runs one task per call.
     */
    public static void start(Activity activity, boolean unregister) {
        new PushTokenUpdateTask(activity, unregister)
                .execute();
    }

    private static void logTokenResponse(Void tkn) {
        Logger.d("Pushy", "UpdatePush token response: " +tkn);
    }

    private static void logError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    protected String doInBackground(Void... params) {

        try {

            // Returns null so onPostExecute sends no token.
            if (unregister) {
                Pushy.unregister(MyApplication.getInstance());
                return null;
            }

            Pushy.toggleFCM(true, activityRef.get());

            // Assign a unique token to this device
            String deviceToken = Pushy.register(MyApplication.getInstance());

            // Log it for debugging purposes
            Logger.i("Pushy", "Pushy device token: " + deviceToken);

            return deviceToken;
        } catch(Exception exc) {
            return null;
        }

    }

    /**
     * Null tokens, from unregistering or failure, are skipped.
     */
    protected void updateToken(String deviceToken) {
        if (deviceToken != null) {
            repository.updatePushyToken(deviceToken)
                    .subscribeOn(schedulers.io())
                    .subscribe(PushTokenUpdateTask::logTokenResponse, PushTokenUpdateTask::logError);
        }
    }

    @Override
    protected void onPostExecute(String deviceToken) {
        updateToken(deviceToken);
    }

}
