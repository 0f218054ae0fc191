package io.zenbedor.app.ui.schedule.scheduleemail;

import dagger.Lazy;
import dagger.MembersInjector;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class ScheduleEmailActivity_MembersInjector implements MembersInjector<ScheduleEmailActivity> {

    public static void injectPresenter(ScheduleEmailActivity instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
