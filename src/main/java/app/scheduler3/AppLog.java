/*
 * Static logging that uses the SchedulerHelper simple name as its tag; withTag joins that tag and
 * a value with an underscore.
 */
package app.scheduler3;

import app.util2.Logger;

public abstract class AppLog {

    public static final String TAG = SchedulerHelper.class.getSimpleName();

    public static String withTag(String value) {
        return AppLog.TAG + "_" + value;
    }

    public static void info(String msg) {
        log(msg, false, false);
    }

    public static void infoTracked(String msg, boolean compact) {
        log(msg, false, compact);
    }

    public static void log(String msg, boolean error, boolean trackInfo) {

        // Only a true error reaches logging.Logger with trackInfo. info and infoTracked both pass
        // false, so both go to app.util2.Logger.
        if (error) {
            logging.Logger.log(AppLog.TAG, msg, trackInfo);
        } else {
            Logger.log(AppLog.TAG, msg);
        }
    }
}
