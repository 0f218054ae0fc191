/*
 * Sends alarm log messages to one of two loggers, choosing by the error flag. A null tag falls
 * back to PostAlarmHandler's simple class name. logError and logWithTag both log as persistent
 * errors.
 */
package app.schedule.alarm;

import androidx.annotation.Nullable;

import logging.Logger;

public abstract class PostLog {
    public static final String TAG = PostAlarmHandler.class.getSimpleName();

    private static String tagOrDefault(@Nullable String tag) {
        return tag == null ? TAG : tag;
    }

    public static void logError(String msg) {
        log(null, msg, true, true);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg, true, true);
    }

    public static void log(String tag, String msg, boolean isError, boolean isPersistent) {
        if (isError) {
            Logger.log(tagOrDefault(tag), msg, isPersistent);
        } else {
            app.util2.Logger.log(tagOrDefault(tag), msg);
        }
    }
}
