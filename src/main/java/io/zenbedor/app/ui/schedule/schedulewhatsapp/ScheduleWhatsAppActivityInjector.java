package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import di.Injector;
import di.PresenterProvider;

public abstract class ScheduleWhatsAppActivityInjector implements Injector {

    /**
     * Writes the package-private field directly. It must run before createView reads it.
     */
    public static void injectPresenterProvider(ScheduleWhatsAppActivity target, PresenterProvider presenterProvider) {
        target.presenterProvider = presenterProvider;
    }

}
