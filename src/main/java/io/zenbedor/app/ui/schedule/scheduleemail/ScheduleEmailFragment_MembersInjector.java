package io.zenbedor.app.ui.schedule.scheduleemail;

import dagger.Lazy;
import dagger.MembersInjector;
import io.zenbedor.app.data.datasource.DataRepository;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class ScheduleEmailFragment_MembersInjector implements MembersInjector<ScheduleEmailFragment> {

    public static void injectPresenter(ScheduleEmailFragment instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectDataRepository(
        ScheduleEmailFragment instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }
}
