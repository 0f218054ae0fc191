package io.zenbedor.app;

/**
 * The application of every test: Robolectric starts a class named "Test" + the manifest's
 * application in its place. It does what a device does before Application.onCreate and
 * Robolectric leaves out (AppStart.onDevice), then MyApplication's own start.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        AppStart.onDevice(this);
        super.onCreate();
    }
}
