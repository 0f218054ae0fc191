package app.base;

import android.app.Application;

import logging.AppLogger;

/**
 * Process-wide setup that runs in Application.onCreate before the object graph is built: the file
 * log that About's "send logs" exports. The SDKs (Firebase, Facebook) start from their own init
 * providers, before Application.onCreate.
 */
public abstract class AppSetup {

    public static void install(Application application) {
        AppLogger.INSTANCE.configure();
    }
}
