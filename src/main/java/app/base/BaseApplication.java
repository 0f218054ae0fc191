package app.base;

import android.app.Application;

/**
 * Base of the app's Application class; the manifest names the subclass.
 */
public abstract class BaseApplication extends Application {
}
