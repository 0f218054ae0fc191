/*
 * Concrete subclass that lets the abstract AppModule be instantiated, adding nothing.
 */
package app.di3;

import android.app.Application;

public class AppModuleImpl extends AppModule {

    public AppModuleImpl(Application application) {
        super(application);
    }
}
