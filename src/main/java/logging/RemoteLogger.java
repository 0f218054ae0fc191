package logging;

import app.analytics.CrashReporter;

/**
 * Messages that go with the crash reports.
 */
public abstract class RemoteLogger {

    public static void log(String tag, String msg) {
        CrashReporter.logMessage(tag + ": " + msg);
    }
}
