package io.zenbedor.app.ui.schedule.scheduleinstagram;

import Z6.a_2;
import Z6.b_2;

/**
 * Static setter used by injection to fill the activity's package-visible presenterProvider. It
 * overwrites any earlier value.
 */
public abstract class ScheduleInstagramActivityInjector implements b_2 {
    public static void injectPresenterProvider(ScheduleInstagramActivity activity, a_2 presenterProvider) {
        activity.presenterProvider = presenterProvider;
    }
}
