/*
 * Stores a lazy presenter holder in the activity's package-visible field, which createView later
 * resolves into the LocalPostPresenter.
 */
package io.zenbedor.app.ui.schedule.scheduleinstagram;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class ScheduleInstagramActivityInjector implements MembersInjector {
    public static void injectPresenterProvider(ScheduleInstagramActivity activity, Lazy presenterProvider) {
        activity.presenterProvider = presenterProvider;
    }
}
