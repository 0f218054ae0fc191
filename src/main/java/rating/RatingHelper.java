package rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.misc.Dialogs;

import io.zenbedor.app.R;

/**
 * Asks for a store rating once the app has been installed for some days and the prompt was
 * reached some number of times. "Rate" and "No, thanks" end the prompts for good; "Later" waits
 * for the remind interval. The builder is held for one activity until reset.
 */
public final class RatingHelper {

    public interface OnResultListener {
        void onResult(int which);
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static RatingHelper instance;

    private final Activity activity;
    private final SharedPreferences prefs;
    private int installDays;
    private int launchTimes;
    private int remindInterval;
    private boolean dismissible;
    private boolean askLater;
    private OnResultListener listener;

    private RatingHelper(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("rating", Context.MODE_PRIVATE);
        if (!prefs.contains("install_time")) {
            prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
    }

    public static RatingHelper with(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new RatingHelper(activity);
        }
        return instance;
    }

    /**
     * Drops the builder held for this activity.
     */
    public static void reset(Activity activity) {
        if (instance != null && instance.activity == activity) {
            instance = null;
        }
    }

    public RatingHelper setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public RatingHelper setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public RatingHelper setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public RatingHelper setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public RatingHelper setAskLater(boolean askLater) {
        this.askLater = askLater;
        return this;
    }

    public RatingHelper setOnResultListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Counts this call as a launch, then shows the prompt when every condition holds.
     */
    public void show() {
        int launches = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", launches).apply();
        long now = System.currentTimeMillis();
        if (prefs.getBoolean("done", false) || launches < launchTimes
                || now - prefs.getLong("install_time", now) < installDays * DAY_MILLIS
                || now < prefs.getLong("remind_at", 0)) {
            return;
        }
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(activity)
                .setTitle(R.string.title_rate_app)
                .setMessage(R.string.message_rate_app)
                .setCancelable(dismissible)
                .setPositiveButton(R.string.action_rate_now, this::onButton)
                .setNegativeButton(R.string.noThanks, this::onButton);
        if (askLater) {
            builder.setNeutralButton(R.string.action_rate_later, this::onButton);
        }
        builder.show();
    }

    private void onButton(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            prefs.edit().putLong("remind_at", System.currentTimeMillis() + remindInterval * DAY_MILLIS).apply();
        } else {
            prefs.edit().putBoolean("done", true).apply();
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException ignored) {
                // No app on this device can open the store link.
            }
        }
        if (listener != null) {
            listener.onResult(which);
        }
    }
}
