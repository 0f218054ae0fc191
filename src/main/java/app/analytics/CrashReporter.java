/*
 * Static wrappers that forward thrown exceptions and text breadcrumbs to the shared Firebase
 * Crashlytics instance.
 */
package app.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashReporter {
    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
