package app.events;

import app.scheduler4.SchedulerProvider;
import dagger.MembersInjector;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.ui.events.EventsActivity;

/**
 * Sets the device-calendar screen's injected fields (its public lateinit properties).
 */
public abstract class EventsActivityInjector implements MembersInjector<EventsActivity> {

    public static void injectDataRepository(EventsActivity instance, DataRepository dataRepository) {
        instance.mDataRepository = dataRepository;
    }

    public static void injectLocalDataSource(EventsActivity instance, LocalDataSource localDataSource) {
        instance.mLocalDataSource = localDataSource;
    }

    public static void injectSchedulerProvider(EventsActivity instance, SchedulerProvider schedulerProvider) {
        instance.mScheduleProvider = schedulerProvider;
    }
}
