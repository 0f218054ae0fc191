package app.base;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import logging.AppLogger;

/**
 * Process-wide setup that runs in Application.onCreate before the object graph is built: the file
 * log, the Firebase default app (messaging, crash reports, analytics, dynamic links) and the
 * Facebook SDK (login). The SDK calls return at once when an init provider has already done the
 * work.
 */
public abstract class AppSetup {

    public static void install(Application application) {
        AppLogger.INSTANCE.configure();
        FirebaseApp.initializeApp(application);
        FacebookSdk.sdkInitialize(application);
    }
}
