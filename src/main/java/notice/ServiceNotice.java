package notice;

import android.app.Activity;

import app.misc.Dialogs;

import io.zenbedor.app.R;

/**
 * Tells the user that scheduled posts are delivered with a reduced service, from the flags the
 * server sent: push delivery off, or the exact-alarm scheduler off.
 */
public final class ServiceNotice {

    private ServiceNotice() {
    }

    /**
     * pushDisabled picks the push message; otherwise the alarm message is shown.
     */
    public static void show(Activity activity, boolean pushDisabled) {
        Dialogs.showOneButtonDialog(activity, R.string.title_service_notice,
                pushDisabled ? R.string.message_service_notice_push : R.string.message_service_notice_alarm,
                R.string.ok, false, ServiceNotice::onDismiss);
    }

    private static void onDismiss() {
    }
}
