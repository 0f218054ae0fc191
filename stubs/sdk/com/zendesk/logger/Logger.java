/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: switches the SDK's own logging.
 */
package com.zendesk.logger;

public final class Logger {
    private static boolean loggable;

    private Logger() {
    }

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }

    public static boolean isLoggable() {
        return loggable;
    }
}
