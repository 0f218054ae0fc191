/*
 * Static setter that writes the activity's package-visible presenterProvider field from outside
 * the class.
 */
package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import dagger.MembersInjector;
import dagger.Lazy;

public abstract class ScheduleWhatsAppActivityInjector implements MembersInjector {

    public static void injectPresenterProvider(ScheduleWhatsAppActivity target, Lazy presenterProvider) {
        target.presenterProvider = presenterProvider;
    }

}
