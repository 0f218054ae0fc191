/*
 * Routes alarm log lines either to a file-backed logger or to a plain logger, tagging each with
 * the AlarmScheduler class name.
 */
package app.scheduler2;

public abstract class Logger {
    public static final String TAG = AlarmScheduler.class.getSimpleName();

    public static void log(String msg) {
        logMessage(null, msg, true, true);
    }

    public static void log(String tag, String msg, boolean writeToFile) {
        logMessage(tag, msg, writeToFile, writeToFile);
    }

    public static void logMessage(String tag, String msg, boolean writeToFile, boolean keepFileTrack) {
        if (writeToFile) {
            logging.Logger.log(tagFor(tag), msg, keepFileTrack);
        } else {
            app.util2.Logger.log(tagFor(tag), msg);
        }
    }

    public static String tagFor(String tag) {
        return buildTag(tag, false);
    }

    /**
     * A null tag gives just TAG. Tag "Send" gives "AlarmSchedulerSend", or "AlarmScheduler_Send"
     * when prepend is true.
     */
    public static String buildTag(String tag, boolean prepend) {
        return tag == null ? TAG : TAG + (prepend ? "_" : "") + tag;
    }
}
